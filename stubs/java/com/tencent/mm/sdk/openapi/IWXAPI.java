// Stand-in for WeChat's com.tencent.mm.sdk.openapi.IWXAPI: registering the app, and a pay request that answers unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Returns true only when the payment went through; the stand-in answers false (unpaid) unless a test called WXAPIFactory.setPaidForTest(true). */
	boolean sendReq(PayReq req);
}
