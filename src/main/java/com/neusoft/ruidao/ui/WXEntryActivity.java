/*
 * Shares one web page to WeChat from a screen that shows two choices at its bottom edge. onCreate
 * creates the WeChat API object and registers the app id before anything is sent. sendWXMessage
 * builds the page from the intent extras, sends it to the scene it is given and then closes the
 * screen.
 */
package com.neusoft.ruidao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享. Opened by CourseShareClickListener with the extras "title", "description", "url" and
 * "thumbData" (PNG bytes); the first item shares the course page to a WeChat chat, the second to
 * the WeChat timeline.
 */
public class WXEntryActivity extends Activity {

	/** The app id registered with WeChat's open platform. */
	static final String APP_ID = "";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.pushActivity(this);
		// The third argument asks the SDK to check WeChat's signature; the app id is registered
		// right after.
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity puts both items at the bottom of the screen.
		root.setGravity(Gravity.BOTTOM);
		root.addView(createItem("微信好友", new FirstTabClickListener(this)));
		root.addView(createItem("微信朋友圈", new SecondTabClickListener(this)));
		setContentView(root);
	}

	private TextView createItem(String text, android.view.View.OnClickListener listener) {
		TextView item = new TextView(this);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setBackgroundColor(getResources().getColor(android.R.color.white));
		item.setTextColor(getResources().getColor(R.color.babyblue));
		// Each item is as tall as the title bar.
		item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.title_layout_height)));
		item.setOnClickListener(listener);
		return item;
	}

	/**
	 * 发送到微信
	 * 
	 * @param scene
	 *            0 聊天, 1 朋友圈
	 */
	void sendWXMessage(int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The extras are read at send time; a missing one leaves that field null.
		webpage.webpageUrl = getIntent().getStringExtra("url");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = getIntent().getStringExtra("title");
		msg.description = getIntent().getStringExtra("description");
		msg.thumbData = getIntent().getByteArrayExtra("thumbData");

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time keeps the transaction strings of separate sends apart.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// 0 goes to a chat, and any other value goes to the timeline.
		req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		// The screen closes after a single send.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.popActivity(this);
		api = null;
	}
}
