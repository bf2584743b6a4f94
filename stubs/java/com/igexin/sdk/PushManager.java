// Stand-in for Getui's com.igexin.sdk.PushManager: no push service; gives this install a client id.
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {

	private static final PushManager sInstance = new PushManager();

	private final String mClientId = UUID.randomUUID().toString().replace("-", "");

	public static PushManager getInstance() {
		return sInstance;
	}

	public void initialize(Context context) {
	}

	public void turnOnPush(Context context) {
	}

	/**
	 * Never null here; Getui's client id can be null before registration finishes.
	 */
	public String getClientid(Context context) {
		return mClientId;
	}
}
