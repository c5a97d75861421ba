package com.neusoft.ruidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherFromManifestOpensLoginWithoutStoredCredentials() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.neusoft.ruidao");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);

		Activity loading = Robolectric.buildActivity(launcher, main).setup().get();
		for (int i = 0; i < 50 && Shadows.shadowOf(loading).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		}

		Intent next = Shadows.shadowOf(loading).getNextStartedActivity();
		assertNotNull("Loading opens its next screen", next);
		assertEquals(Login.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
		assertNotNull(login.findViewById(R.id.login_button));
	}
}
