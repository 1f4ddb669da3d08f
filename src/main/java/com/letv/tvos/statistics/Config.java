/*
 * Keeps the statistics upload settings, a report policy and a report time interval, in a private
 * SharedPreferences file under separate local and server keys, and mirrors the values in use in
 * static fields. Each read prefers the server key, then the local key, then a built-in default.
 * init copies those resolved values into the static fields. updateConfig fetches a configuration
 * asynchronously and, on success, stores the server interval and updates the field at once.
 * DEBUG_MODE is also read by CrashHandler.
 */
package com.letv.tvos.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.letv.tvos.statistics.application.HttpRequestManager;
import com.letv.tvos.statistics.application.network.IRequest;
import com.letv.tvos.statistics.application.network.OnNetworkCompleteListener;
import com.letv.tvos.statistics.application.network.RequestMaker;
import com.letv.tvos.statistics.application.network.UrlSet;
import com.letv.tvos.statistics.model.ConfigurationModel;

import java.util.HashMap;

public class Config {
	/**
	 * Holds REPORT_POLICY_REAL_TIME only until init runs; after that, with nothing saved, it
	 * becomes REPORT_POLICY_INTERVAL.
	 */
	public static int reportPolicy = LetvEventAgent.REPORT_POLICY_REAL_TIME;
	public static final String CONFIG_REPOR_TTIME_INTERVAL_LOCAL = "reportTimeIntervalLocals";
	public static final String CONFIG_FILE_NAME = "com_letv_statistics_config.xml";
	public static final String CONFIG_REPORT_POLICY_LOCAL = "localReportPolicy";
	public static final String CONFIG_REPORT_POLICY_SERVER = "serverReportPolicy";
	public static final String CONFIG_REPOR_TTIME_INTERVAL_SERVER = "reportTimeIntervalServer";
	public static boolean DEBUG_MODE = false;

	/**
	 * Last fallback for the interval lookups, and overwritten by init and by a successful
	 * updateConfig.
	 */
	public static long reportTimeInterval = 300000L;

	/**
	 * Example: with nothing saved this gives 300000; with only a local value of 60000 it gives
	 * 60000; once a server value exists, that value wins.
	 */
	public static long getServerReportTimeInterval(Context context) {
		SharedPreferences Preferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		if (null != Preferences) {
			return Preferences.getLong(CONFIG_REPOR_TTIME_INTERVAL_SERVER,
					getLocalReportTimeInterval(context));
		}
		// Reached only when no preferences object is returned; this fixed value then skips the
		// local and default fallbacks.
		return 2l;
	}

	public static long getLocalReportTimeInterval(Context context) {
		SharedPreferences Preferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		if (null != Preferences) {
			return Preferences.getLong(CONFIG_REPOR_TTIME_INTERVAL_LOCAL,
					Config.reportTimeInterval);
		}
		return 2l;
	}

	public static int getLocalReportPolicy(Context context) {
		SharedPreferences Preferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		if (null != Preferences) {
			return Preferences.getInt(CONFIG_REPORT_POLICY_LOCAL,
					LetvEventAgent.REPORT_POLICY_INTERVAL);
		}
		return LetvEventAgent.REPORT_POLICY_INTERVAL;
	}

	/**
	 * A null context only logs an error. commit writes synchronously, and its boolean result is
	 * ignored.
	 */
	public static void saveLocalReportTimeInterval(Context context,
			long reportTimeInterval) {
		if (context != null) {
			SharedPreferences Preferences = context.getSharedPreferences(
					CONFIG_FILE_NAME, Context.MODE_PRIVATE);
			if (null != Preferences) {
				SharedPreferences.Editor editor = Preferences.edit();
				editor.putLong(CONFIG_REPOR_TTIME_INTERVAL_LOCAL,
						reportTimeInterval);
				editor.commit();
			}
		} else {
			Logger.e("LetvEventAgent", "context should not be null");
		}
	}

	/**
	 * Needs a non-null context, because getSharedPreferences is called on it directly.
	 */
	public static void saveServerReportTimeInterval(Context context,
			long reportTimeInterval) {
		SharedPreferences Preferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		if (null != Preferences) {
			SharedPreferences.Editor editor = Preferences.edit();
			editor.putLong(CONFIG_REPOR_TTIME_INTERVAL_SERVER,
					reportTimeInterval);
			editor.commit();
		}
	}

	/**
	 * Saving does not change Config.reportPolicy until init runs again, and any stored server
	 * policy still takes precedence over this value.
	 */
	public static void saveLocalReoprtPolicy(Context context, int reportPolicy) {
		if (context != null) {
			SharedPreferences Preferences = context.getSharedPreferences(
					CONFIG_FILE_NAME, Context.MODE_PRIVATE);
			if (null != Preferences) {
				SharedPreferences.Editor editor = Preferences.edit();
				editor.putInt(CONFIG_REPORT_POLICY_LOCAL, reportPolicy);
				editor.commit();
			}
		} else {
			Logger.e("LetvEventAgent", "context should not be null");
		}
	}

	/**
	 * Falls back to the local policy, and that falls back to REPORT_POLICY_INTERVAL.
	 */
	public static int getServerReportPolicy(Context context) {
		SharedPreferences Preferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		if (null != Preferences) {
			return Preferences.getInt(CONFIG_REPORT_POLICY_SERVER,
					getLocalReportPolicy(context));
		}
		return LetvEventAgent.REPORT_POLICY_INTERVAL;
	}

	public static void saveServerReoprtPolicy(Context context, int reportPolicy) {
		SharedPreferences Preferences = context.getSharedPreferences(
				CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		if (null != Preferences) {
			SharedPreferences.Editor editor = Preferences.edit();
			editor.putInt(CONFIG_REPORT_POLICY_SERVER, reportPolicy);
			editor.commit();
		}
	}

	/**
	 * Call with the application context before the fields are read; both lookups go through the
	 * server-then-local-then-default chain.
	 */
	public static void init(Context applicationContext) {
		Config.reportPolicy = Config.getServerReportPolicy(applicationContext);
		Config.reportTimeInterval = Config
				.getServerReportTimeInterval(applicationContext);
	}

	public static boolean isDebugMode() {
		return DEBUG_MODE;
	}

	/**
	 * The request carries the three UrlSet values under the keys config, batch and time, and the
	 * result arrives later through the callback below.
	 */
	public static void updateConfig(final Context context) {
		if (context != null) {
			HashMap<String, String> para = new HashMap<String, String>();
			para.put("config", UrlSet.URL_CONFIGURATION_PORT);
			para.put("batch", UrlSet.URL_BATCH_LOG_UPLOADING);
			para.put("time", UrlSet.URL_TIME_CALIBRATION);
			IRequest<ConfigurationModel> request = RequestMaker.getInstance()
					.getConfigurationRequest(para);
			HttpRequestManager.getInstance().start(request,
					new OnNetworkCompleteListener<ConfigurationModel>() {

						@Override
						public void onNetworkCompleteSuccess(
								IRequest<ConfigurationModel> request,
								String responseString) {
							// If the response object or its entity is null, nothing is saved and
							// the current interval is kept.
							if (request.getResponseObject() != null) {
								ConfigurationModel result = request
										.getResponseObject().getEntity();
								if (result != null) {
									// Scales the log interval by 1000 in long arithmetic, so 60
									// becomes 60000, the same scale as the 300000 default. Saving
									// it makes the next init pick it up, and the field assignment
									// applies it now; the policy is left unchanged.
									saveServerReportTimeInterval(context,
											result.getLogInterval() * 1000L);
									Config.reportTimeInterval = result
											.getLogInterval() * 1000L;
								}
							}
						}

						@Override
						public void onNetworkCompleteFailed(
								IRequest<ConfigurationModel> request,
								String responseString) {
							// On failure it only logs, so the stored and current values stay as
							// they were.
							Logger.w("LetvEventAgent", "load config file failed");
						}
					});
		} else {
			Logger.e("LetvEventAgent", "context should not be null");
		}
	}
}
