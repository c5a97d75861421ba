/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which is served
 * only as an AAR and so is not on the compile class path. It declares only what
 * ui.WXEntryActivity calls, under the SDK's own names. Nothing reaches WeChat: WXAPIFactory hands
 * out an IWXAPI that keeps the app id it was registered with and the last request sent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

	/** The request most recently passed to sendReq by any IWXAPI of this factory. */
	public static BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(appId);
	}

	static class WXApi implements IWXAPI {
		String appId;

		WXApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastRequest = req;
			return true;
		}
	}
}
