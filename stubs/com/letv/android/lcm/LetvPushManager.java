/*
 * Stand-in for the outside push service client (com.letv.android.lcm.LetvPushManager). There is
 * no push service here: register() hands back a registration id made on this device for the
 * app id, and nothing is ever pushed.
 */
package com.letv.android.lcm;

import android.content.Context;

import java.util.UUID;

public class LetvPushManager {
	private static LetvPushManager instance;
	private final Context context;

	private LetvPushManager(Context context) {
		this.context = context;
	}

	public static synchronized LetvPushManager getInstance(Context context) {
		if (instance == null) {
			instance = new LetvPushManager(context.getApplicationContext());
		}
		return instance;
	}

	public String register(String appId, String accessKey) throws PushException {
		if (appId == null || appId.length() == 0 || accessKey == null || accessKey.length() == 0) {
			throw new PushException(1, "app id and access key are required");
		}
		return UUID.nameUUIDFromBytes((appId + "/" + context.getPackageName()).getBytes()).toString();
	}
}
