// Stand-in for Alipay's com.alipay.sdk.app.PayTask: takes no money; pay() answers unpaid (resultStatus 4000) unless a test set it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** Returns "resultStatus={4000};memo={订单支付失败};result={}" (unpaid); only after setPaidForTest(true) "resultStatus={9000};memo={};result={<orderInfo>}". */
	public String pay(String orderInfo) {
		// Returns at once, whereas Alipay's pay() blocks until the user finishes paying.
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	/** Test-only: makes the following payments answer paid (true) or unpaid (false, the default). */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}
}
