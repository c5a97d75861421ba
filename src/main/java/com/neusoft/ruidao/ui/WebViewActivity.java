/*
 * Shows a web page under a title bar, both taken from the launching intent. onCreate builds the
 * layout in code and loads the page; onDestroy destroys the WebView.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.d.a.f;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.Title;

/**
 * 公告详情: the title bar shows the extra "title", and the page at the extra "url" loads below it.
 */
public class WebViewActivity extends Activity {
	private Title titleBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.pushActivity(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new Title(this, null);
		titleBar.setTitle(getIntent().getStringExtra("title"));
		// The title bar has a fixed height, and the WebView below takes the rest through weight 1.
		root.addView(titleBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_layout_height)));
		webView = new WebView(this);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		root.addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		String url = getIntent().getStringExtra("url");
		// Without a "url" extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		if (webView != null) {
			// Destroying the WebView frees its resources when the screen goes away.
			webView.destroy();
			webView = null;
		}
		titleBar = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		f.b("WebViewActivity");
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a("WebViewActivity");
		f.b(this);
	}
}
