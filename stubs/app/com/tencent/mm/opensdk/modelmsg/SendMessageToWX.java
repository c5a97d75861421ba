/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which is served
 * only as an AAR and so is not on the compile class path. It declares only what
 * ui.WXEntryActivity calls, under the SDK's own names. Nothing reaches WeChat: WXAPIFactory hands
 * out an IWXAPI that keeps the app id it was registered with and the last request sent.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
