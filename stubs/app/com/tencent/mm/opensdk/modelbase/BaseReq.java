/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk:wechat-sdk-android), which is served
 * only as an AAR and so is not on the compile class path. It declares only what
 * ui.WXEntryActivity calls, under the SDK's own names. Nothing reaches WeChat: WXAPIFactory hands
 * out an IWXAPI that keeps the app id it was registered with and the last request sent.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
