package com.letv.tvos.statistics;

import android.content.Context;

import com.letv.tvos.statistics.util.Common;

import java.util.HashMap;
import java.util.Map;

/**
 * Static facade: every call forwards to one shared EventManager.
 */
public class LetvEventAgent {
	private static Context context;
	private static String appKey;
	private static EventManager eventMangaer = new EventManager();
	public final static String TAG = "LetvEventAgent";
	private static boolean isInitSuccess;

	/**
	 * These values are persisted by Config. Changing them changes the meaning of policies already
	 * saved on devices.
	 */
	public final static int REPORT_POLICY_REAL_TIME = 1;
	public final static int REPORT_POLICY_INTERVAL = 2;
	public final static int REPORT_POLICY_LAUNCH = 3;


	/**
	 * 开启Activity的运行时间打印
	 * 
	 * @param activityDurationTrack
	 */
	public static void openActivityDurationTrack(boolean activityDurationTrack) {
		EventManager.activityDurationTrack = activityDurationTrack;
	}

	/**
	 * 设置debug模式，true打印调试信息，false不打印调试信息，默认为false
	 * 
	 * @param enable
	 */
	public static void setDebugMode(boolean enable) {
		Config.DEBUG_MODE = enable;
	}

	/**
	 * 默认为REPORT_POLICY_INTERVAL
	 * 
	 * @param context
	 * @param value
	 */
	public static void setDefaultReportPolicy(Context context, int value) {
		// Saves the local policy only, and Config.init reads it. A saved server policy takes
		// precedence. The context must be non-null because getApplicationContext runs before
		// Config's null check.
		Config.saveLocalReoprtPolicy(context.getApplicationContext(), value);
	}

	/**
	 * 在activity生命周期中使用接口，在activity的onPause中调用
	 * 
	 * @param context
	 */
	public static void onPause(Context context) {
		eventMangaer.onPageEnd(context);
	}

	/**
	 * 在activity生命周期中使用接口，在activity的onRresume中调用
	 * 
	 * @param context
	 */
	public static void onResume(Context context) {
		eventMangaer.onPageStart(context);
	}

	/**
	 * 若Config.DEBUG_MODE为true，需要使用此接口替换onResume
	 * 
	 * @param pageName
	 */
	public static void onPageStart(String pageName) {
		eventMangaer.onPageStart(pageName);
	}

	/**
	 * 若Config.DEBUG_MODE为true，需要使用此接口替换onPause
	 * 
	 * @param pageName
	 */
	public static void onPageEnd(String pageName) {
		eventMangaer.onPageEnd(pageName);
	}

	/**
	 * 上传应用程序中异常信息msg，注意这里与crash不同
	 * 
	 * @param context
	 * @param msg
	 */
	public static void reportError(Context context, String msg) {
		eventMangaer.onError(context, msg);
	}

	/**
	 * 上传应用程序中的异常信息
	 * 
	 * @param context
	 * @param e
	 */
	public static void reportError(Context context, Exception e) {
		eventMangaer.onError(context, e);
	}

	/**
	 * 触发log上传
	 * @param context
	 */
	public static void flush(Context context) {
		// The context argument is not used.
		eventMangaer.flush();
	}

	/**
	 * Event接口说明 若开发者使用此统计接口，需要检查DEBUG_MODE是否为false; 若DEBUG_MODE为true，需要使用相应的onPageStart和PageEnd接口. 请用户确保start和end配对使用;
	 * 若可以确保start和end配对存在，使用onResume和onPause即可
	 */

	/**
	 * 用于统计某一事件发生的次数
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEvent(Context context, String eventId) {
		// Duration 0 and no map mark a plain count event.
		eventMangaer.onEvent(context, eventId, 0, null, null);

	}

	/**
	 * 事件次数统计
	 * 
	 * @param context
	 * @param eventId
	 * @param acc
	 */
	public static void onEvent(Context context, String eventId, int acc) {
		eventMangaer.onEvent(context, eventId, 0, null, null, acc);

	}

	/**
	 * 事件次数统计
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 * @param acc
	 */
	public static void onEvent(Context context, String eventId, String label, int acc) {

		HashMap<String, String> map = new HashMap<String, String>();
		// The label is stored under the key TAG, so every label overload uses the same map key.
		map.put(TAG, label);
		eventMangaer.onEvent(context, eventId, 0, null, map, acc);

	}

	/**
	 * 事件次数统计
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 */
	public static void onEvent(Context context, String eventId, String label) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TAG, label);
		eventMangaer.onEvent(context, eventId, 0, null, map);

	}
	/**
	 * 事件次数统计
	 *
	 * @param context
	 * @param eventId
	 * @param map
	 */
	public static void onEvent(Context context, String eventId,
			Map<String, String> map) {

		// The caller's map is passed on as given.
		eventMangaer.onEvent(context, eventId, 0, null, map);

	}
	/**
	 * 对于类似播放时长，停留时长是直接获取持续时间的，直接将持续时间当参数传进来，单位为毫秒
	 * 
	 * @param context
	 * @param eventId
	 * @param duration
	 */
	public static void onEventDuration(Context context, String eventId,
			long duration) {
		eventMangaer.onEvent(context, eventId, duration, null, null);

	}

	/**
	 * 事件持续时间统计
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 * @param duration
	 */
	public static void onEventDuration(Context context, String eventId,
			String label, long duration) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TAG, label);
		eventMangaer.onEvent(context, eventId, duration, null, map);

	}

	/**
	 * 事件持续时间统计
	 * 
	 * @param context
	 * @param eventId
	 * @param map
	 * @param duration
	 */
	public static void onEventDuration(Context context, String eventId,
			Map<String, String> map, long duration) {
		eventMangaer.onEvent(context, eventId, duration, null, map);

	}

	/**
	 * 用于标记事件开始，和onEventEnd配合使用，中间为事件持续时间. onEventBegin和onEventEnd接口为不推荐使用接口，请使用上面封装的onEvent接口进行统计
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventBegin(Context context, String eventId) {
		eventMangaer.onEventStart(context, eventId, null, null);
	}

	/**
	 * 用于标记事件结束，和onEventBegin配合使用，中间为事件持续时间. onEventBegin和onEventEnd接口为不推荐使用接口，请使用上面封装的onEvent接口进行统计
	 * 
	 * @param context
	 * @param eventId
	 */
	public static void onEventEnd(Context context, String eventId) {
		eventMangaer.onEventEnd(context, eventId, null, null);
	}

	/**
	 * 用于标记事件开始，和onEventEnd配合使用，中间为事件持续时间. onEventBegin和onEventEnd接口为不推荐使用接口，请使用上面封装的onEvent接口进行统计
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 */
	public static void onEventBegin(Context context, String eventId,
			String label) {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TAG, label);
		eventMangaer.onEventStart(context, eventId, null, map);

	}

	/**
	 * 用于标记事件结束，和onEventBegin配合使用，中间为事件持续时间. onEventBegin和onEventEnd接口为不推荐使用接口，请使用上面封装的onEvent接口进行统计
	 * 
	 * @param context
	 * @param eventId
	 * @param label
	 */
	public static void onEventEnd(Context context, String eventId, String label) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TAG, label);
		eventMangaer.onEventEnd(context, eventId, null, map);
	}

	/**
	 * 用于标记事件开始，和onEventEnd配合使用，中间为事件持续时间. onEventBegin和onEventEnd接口为不推荐使用接口，请使用上面封装的onEvent接口进行统计
	 * 
	 * @param context
	 * @param eventId
	 * @param map
	 */
	public static void onKVEventBegin(Context context, String eventId,
			Map<String, String> map) {
		eventMangaer.onEventStart(context, eventId, null, map);

	}

	/**
	 * 用于标记事件结束，和onEventBegin配合使用，中间为事件持续时间. onEventBegin和onEventEnd接口为不推荐使用接口，请使用上面封装的onEvent接口进行统计
	 * 
	 * @param context
	 * @param eventId
	 * @param map
	 */
	public static void onKVEventEnd(Context context, String eventId,
			Map<String, String> map) {
		eventMangaer.onEventEnd(context, eventId, null, map);

	}

	/**
	 * 取得参数值, 始终返回空字符串
	 * 
	 * @param context
	 * @param paramName
	 *            参数名称
	 * @return 参数值
	 */
	public static String getConfigParams(Context context, String paramName) {
		return "";
	}

	/**
	 * 从服务器更新配置
	 *
	 * @param context
	 */
	public static void updateOnlineConfig(Context context) {
		Config.updateConfig(context);
	}

	/**
	 * 事件区分session的间隔时间
	 * 
	 * @param continueSessionMillis
	 */
	public void setSessionContinueMillis(long continueSessionMillis) {
		// Not static, unlike the other setters, so the caller needs an instance. The value still
		// applies to every caller because the field is static.
		EventManager.startTimeInterval = continueSessionMillis;

	}

	/**
	 * 设置上传log的时间间隔
	 * 
	 * @param context
	 * @param reportTimeInterval
	 */
	public static void setReportTimeInterval(Context context,
			long reportTimeInterval) {
		// Saves the local interval only. It takes effect at the next Config.init, and a server
		// interval saved by updateConfig takes precedence. The in-memory interval is not changed
		// here.
		Config.saveLocalReportTimeInterval(context,
				reportTimeInterval);
	}

	/**
	 * 设置appkey
	 * 
	 * @param AppKey
	 */
	public static void setAppKey(String AppKey) {
		// Stored in a shared global with no check, so null is accepted.
		Common.common_appkey = AppKey;
	}

	/**
	 * set channel
	 * @param channel
	 */
	public static void setChannel(String channel) {
		Common.common_channel = channel;
	}

}
