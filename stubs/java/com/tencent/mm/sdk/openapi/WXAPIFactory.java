// Stand-in for the WeChat SDK's factory: its API answers false to every call, as when WeChat is
// not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}
		};
	}
}
