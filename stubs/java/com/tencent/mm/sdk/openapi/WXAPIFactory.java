// Stand-in for WeChat's com.tencent.mm.sdk.openapi.WXAPIFactory: makes an IWXAPI that talks to no WeChat app; its payments answer unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				// WeChat's own sendReq only reports that the request was sent.
				return paid;
			}
		};
	}

	/** Test-only: makes the following pay requests answer paid (true) or unpaid (false, the default). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}
}
