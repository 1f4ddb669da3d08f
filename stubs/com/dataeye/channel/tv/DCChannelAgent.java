package com.dataeye.channel.tv;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the DataEye channel analytics SDK (a third-party service, not served): it keeps
 * the settings it is given and sends nothing.
 */
public final class DCChannelAgent {
	static boolean debugMode;
	static boolean pageTrack;
	static String appId;
	static String channel;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void openPageTrack(boolean open) {
		pageTrack = open;
	}

	public static void initConfig(Context context, String id, String channelId) {
		appId = id;
		channel = channelId;
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
