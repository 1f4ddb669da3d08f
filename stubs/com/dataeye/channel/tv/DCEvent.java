package com.dataeye.channel.tv;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the DataEye event API (a third-party service, not served): events go to the log
 * when debug mode is on, nowhere else.
 */
public final class DCEvent {

	public static void onEvent(String eventId) {
		onEvent(eventId, null);
	}

	public static void onEvent(String eventId, Map<String, String> params) {
		if (DCChannelAgent.debugMode) {
			Log.d("DCEvent", eventId + (params == null ? "" : " " + params));
		}
	}
}
