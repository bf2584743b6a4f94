// Stand-in for WeChat's com.tencent.mm.sdk.modelpay.PayReq: the fields of a WeChat pay request, sent with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
