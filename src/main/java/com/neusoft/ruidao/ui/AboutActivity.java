/*
 * Shows the about screen. onCreate registers the activity with AppState, looks up its views and
 * the link captions, and starts a GET request whose callback object receives this activity.
 * bindLinks reads servicePhone, so servicePhone must be set before bindLinks runs. bindLinks hides
 * the loading layout, labels and wires the link views, and renders the phone number as a tel:
 * link. onDestroy pops the activity from AppState and nulls its view references.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.LoadingLayout;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.AboutApi;
import com.neusoft.ruidao.util.AppUtil;

/**
 * 关于
 */
public class AboutActivity extends Activity {
    
    private TextView link1, link2,link3, clientPhone, clientBuild, version;
    LoadingLayout loadingLayout;
    String[] linkTexts;
    String[] unusedTexts;
    private HttpRequest request;
    String servicePhone;
    
    /**
     * One listener serves all three link views. link1 and link2 carry Integer tags 0 and 1 so the
     * listener can tell them apart.
     */
    private View.OnClickListener clickListener = new AboutItemClickListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        AppState.pushActivity(this);
        initViews();
        // The request is started after initViews, so every view field is already assigned when its
        // response is handled.
        loadServicePhone();
    }
    
    /**
     * 获取系统联系方式
     */
    final void loadServicePhone() {
        // The HttpRequest is kept in a field and is replaced on each call.
        request = new HttpRequest();
        request.get(AboutApi.getAboutUrl(), AboutApi.createParams(),
                new AboutInfoCallback(this));
    }
    
    /**
     * 初始化视图
     */
    private void initViews(){
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The array must hold at least two entries, because bindLinks reads indexes 0 and 1.
        linkTexts = getResources().getStringArray(R.array.about_link_text_items);
        
        link1 = (TextView) findViewById(R.id.link1);
        link2 = (TextView) findViewById(R.id.link2);
        link3 = (TextView) findViewById(R.id.link3);
        clientPhone = (TextView) findViewById(R.id.client_phone);
        clientBuild = (TextView) findViewById(R.id.client_build);
        // clientBuild and version get their text here but stay hidden.
        clientBuild.setVisibility(View.GONE);
        clientBuild.setText(R.string.client_build);
        version = (TextView) findViewById(R.id.version);
        version.setVisibility(View.GONE);
        // If reading the version name throws, the stack trace is printed and the version view
        // keeps its layout text.
        try {
            version.setText(AppUtil.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 更新视图 
     */
    final void bindLinks(){
        // The null check lets a second call skip releasing the loading layout; the first call
        // releases it and clears the field.
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.release();
            loadingLayout = null;
        }
        
        link1.setText(linkTexts[0]);
        link2.setText(linkTexts[1]);
        link1.setTag(Integer.valueOf(0));
        link2.setTag(Integer.valueOf(1));
        link1.setOnClickListener(clickListener);
        link2.setOnClickListener(clickListener);
        link3.setOnClickListener(clickListener);
        // The tel: href and the visible text both use servicePhone, e.g. "123" gives the label
        // followed by <a href="tel:123">123</a>.
        clientPhone.setText(Html.fromHtml(getResources().getString(R.string.custom_service_tel)
            + "<a href=\"tel:" + servicePhone+ "\">" + servicePhone + "</a>"));
        // LinkMovementMethod is what makes the anchor respond to taps; without it the link is
        // drawn but inert.
        clientPhone.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        linkTexts = null;
        unusedTexts = null;
        link1 = null;
        link2 = null;
        link3 = null;
        clientPhone = null;
        clientBuild = null;
        version = null;
        // loadingLayout is already null here if bindLinks ran, so it is released at most once.
        if(loadingLayout != null) {
            loadingLayout.release();
            loadingLayout = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.d.a.f.b(AboutActivity.class.getSimpleName());
        com.d.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.d.a.f.a(AboutActivity.class.getSimpleName());
        com.d.a.f.b(this);
    }
    
}
