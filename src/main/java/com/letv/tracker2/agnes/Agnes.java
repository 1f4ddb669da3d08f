package com.letv.tracker2.agnes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.msg.recorder.MessageUtil;
import com.letv.tracker.msg.sbean.Env;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.AppType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 上报入口: apps and their events are reported here and handed to the MessageProcessor thread,
 * which sends them (app and environment at priority 0, events at 1) or keeps them on disk.
 * setContext starts it; what is reported before waits in the processor's queues.
 */
public final class Agnes {
	private static final String TAG = "AgnesTracker_Agnes";
	private static final int PRI_APP = 0;
	private static final int PRI_EVENT = 1;
	private static final int OPR_SEND = 0;
	private static final int OPR_CACHED = 2;
	private static Agnes instance;

	private Context context;
	private Environment env;
	private final Configuration config = new Configuration();
	private final MessageProcessor processor = new MessageProcessor();
	private final Map<AppType, App> apps = new HashMap<AppType, App>();

	private Agnes() {
	}

	public static synchronized Agnes getInstance() {
		if (instance == null) {
			instance = new Agnes();
		}
		return instance;
	}

	/**
	 * @param cloudType 硬件类型: 0..15 phone, 16..31 TV
	 */
	public static synchronized Agnes getInstance(byte cloudType) {
		RequestBuilder.setHWType(cloudType);
		return getInstance();
	}

	/**
	 * Starts the tracker once: the message store under the app's files, the processor thread, the
	 * environment report, then what was stored or queued before.
	 */
	public synchronized void setContext(Context ctx) {
		if (context != null) {
			return;
		}
		context = ctx.getApplicationContext();
		env = new Environment(context);
		MessageUtil.init(new File(context.getFilesDir(), "agnes").getAbsolutePath());
		RequestBuilder.setStartId(UUID.randomUUID().toString());
		processor.start();
		while (processor.mHandler == null) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				break;
			}
		}
		processor.saveQueMsg();
		EnvironmentRequest er = RequestBuilder.build(env);
		if (er != null) {
			post(PRI_APP, new Env(er), OPR_SEND);
		}
		post(PRI_APP, null, OPR_CACHED);
	}

	public Environment getEnv() {
		return env;
	}

	public Configuration getConfig() {
		return config;
	}

	public synchronized App getApp(AppType type) {
		App app = apps.get(type);
		if (app == null) {
			app = new App(type.getAppId());
			apps.put(type, app);
		}
		return app;
	}

	public void report(Event event) {
		try {
			post(PRI_EVENT, new com.letv.tracker.msg.sbean.Event(ext(), event.build()), OPR_SEND);
		} catch (Exception e) {
			TrackerLog.error(TAG, "", "report event failed", e);
		}
	}

	public void report(App app) {
		try {
			post(PRI_APP, new com.letv.tracker.msg.sbean.App(ext(), app.build()), OPR_SEND);
		} catch (Exception e) {
			TrackerLog.error(TAG, "", "report app failed", e);
		}
	}

	public boolean canSendHigh() {
		return getNetwork() != null;
	}

	public boolean canSendMedium() {
		return getNetwork() != null;
	}

	/**
	 * Low priority waits for a network that costs nothing (not mobile data).
	 */
	public boolean canSendLow() {
		NetworkInfo info = getNetwork();
		return info != null && info.getType() != ConnectivityManager.TYPE_MOBILE;
	}

	private NetworkInfo getNetwork() {
		if (context == null) {
			return null;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	private int ext() {
		return config.getReportServer().ordinal();
	}

	private void post(int pri, Message msg, int opr) {
		Handler handler = processor.mHandler;
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(pri, opr, 0, msg));
		} else if (msg != null) {
			try {
				processor.putQueue(pri, msg);
			} catch (TrackerException e) {
				TrackerLog.error(TAG, "", "queue full", e);
			}
		}
	}
}
