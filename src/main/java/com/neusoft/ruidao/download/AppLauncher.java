/*
 * Finds installed activities that answer ACTION_MAIN with the category "com.neusoft.ruidao.app"
 * and wraps each in an AppInfo keyed by package name, in display-label order; startApp then
 * launches one of them. Before launching, the target is checked against this app's signing
 * certificate, and only a matching package receives the current user's id, token and server URL as
 * extras. The target package comes from the intent's component, or else from its package, and an
 * intent naming neither gets no extras.
 */
package com.neusoft.ruidao.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.AppInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppLauncher {
    /**
     * 描述：获取当前手机上声明了本应用分类、可用来启动的app，以包名为键
     */
    public static Map loadApps(Context context) {
        // A LinkedHashMap keeps the label order set by the sort; if one package has two such
        // activities, the later one replaces the earlier entry but keeps its place in the order.
        Map map = new LinkedHashMap();
        AppInfo app = null;
        PackageManager pManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory("com.neusoft.ruidao.app");
        List apps = pManager.queryIntentActivities(intent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pManager));
        for (Iterator<ResolveInfo> iterator = apps.iterator(); iterator
                .hasNext(); ) {
            ResolveInfo info = iterator.next();
            // 主界面Activity的类名
            String name = info.activityInfo.name;
            // 应用的包名
            String packageName = info.activityInfo.packageName;
            // 应用的名字
            String label = (String) info.loadLabel(pManager);
            // 应用的图标
            Drawable icon = info.loadIcon(pManager);
            // 启动应用的Intent
            Intent launchIntent = new Intent();
            // The explicit component makes the launch reach exactly this activity rather than
            // whatever else resolves the category.
            launchIntent.setComponent(new ComponentName(packageName, name));

            app = new AppInfo();
            // subtitle为应用的名字
            app.subtitle = label;
            // packageName为应用的包名

            app.packageName = packageName;
            // the package name is also the app's id (its download and its row in the app list)
            app.title = packageName;
            // version为主界面Activity的类名
            app.version = name;
            // 应用的图标
            app.icon = icon;
            app.intent = launchIntent;
            app.type = 3;
            map.put(app.packageName, app);

        }
        return map;
    }

    public static void startApp(Context context, AppInfo info) {
        Intent intent = info.intent;
        // The extras are put on the stored intent object itself, so they stay on it for later
        // launches of the same AppInfo.
        if (isSignedLikeSelf(context, intent)) {
            intent.putExtra("userID", AppState.getUserInfo()
                    .userId);
            intent.putExtra("token", AppState.getUserInfo()
                    .token);
            intent.putExtra("hostURL",
                    StoragePaths.getServerUrl());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }

    private static boolean isSignedLikeSelf(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        // An explicit component wins over the intent's package setting.
        String target = component != null ? component.getPackageName() : intent.getPackage();
        if (target == null) {
            return false;
        }
        PackageManager pManager = context.getPackageManager();
        // checkSignatures yields SIGNATURE_MATCH only when both packages are installed and signed
        // with matching certificates; any other result, such as an unknown package, gives false.
        return pManager.checkSignatures(context.getPackageName(), target)
                == PackageManager.SIGNATURE_MATCH;
    }
}
