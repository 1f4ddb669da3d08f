/*
 * Records analytics events (page starts and ends, custom and timed events, errors, and per-session
 * startup and stay-duration events) and buffers them in an in-memory list. The list is moved to
 * the database when it grows past 50, on a 15-second timer, or by later timer runs. Uploads read
 * up to 500 rows for the current session, turn them into key maps off the main thread, and delete
 * them after a parsed reply. Setup runs lazily on the first call that passes a context, and most
 * work goes through one main-looper handler. The isFinishReport flag allows only one upload at a
 * time.
 */
package com.letv.tvos.statistics;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.tvos.statistics.application.AsyncTaskCallBack;
import com.letv.tvos.statistics.application.HttpRequestManager;
import com.letv.tvos.statistics.application.TimeConsumingAsyncTask;
import com.letv.tvos.statistics.application.data.db.DBOperetor;
import com.letv.tvos.statistics.application.network.IRequest;
import com.letv.tvos.statistics.application.network.OnNetworkCompleteListener;
import com.letv.tvos.statistics.application.network.RequestMaker;
import com.letv.tvos.statistics.exception.LetvSdkIllageArgumentException;
import com.letv.tvos.statistics.model.BatchReportModel;
import com.letv.tvos.statistics.model.CrashEvent;
import com.letv.tvos.statistics.model.CustomEvent;
import com.letv.tvos.statistics.model.Event;
import com.letv.tvos.statistics.model.RedirectEvent;
import com.letv.tvos.statistics.model.StartupDurEvent;
import com.letv.tvos.statistics.model.StartupEvent;
import com.letv.tvos.statistics.task.TaskManager;
import com.letv.tvos.statistics.util.Common;
import com.letv.tvos.statistics.util.TimeSyncUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * Implements the time-proof listener so that TimeSyncUtil can call onTimeProofed, which back-fills
 * proofed times on events recorded before a proofed time was known.
 */
class EventManager implements TimeSyncUtil.TimeProofListener {

	/** The Constant SESSION. */
	public static final String SESSION = "sid";

	/** The Constant PAGE_NAME. */
	public static final String PAGE_NAME = "pgn";

	/** The Constant PRE_PAGE_NAME. */
	public static final String PRE_PAGE_NAME = "ppn";

	/** The Constant PAGE_TYPE. */
	public static final String PAGE_TYPE = "pgt";

	/** The Constant PROVEN_TIME. */
	public static final String PROVEN_TIME = "pvt";

	/** The Constant DEVICE_TIME. */
	public static final String DEVICE_TIME = "dvt";

	/** The Constant STAY_TIME. */
	public static final String STAY_TIME = "st";

	/** The Constant STAYDUR. */
	public static final String STAYDUR = "dur";

	/** The Constant EVENT_ID. */
	public static final String EVENT_ID = "eid";

	/** The Constant CUSTOM_DUR. */
	public static final String CUSTOM_DUR = "edur";
	
	/**
	 * Upload key for the previous event ID of a custom event; only the custom-event maps in
	 * sendEvents use it.
	 */
	public static final String PRE_EVENT_ID = "peid";
	
	/** The Constant EVENT_PARAMS. */
	public static final String EVENT_PARAMS = "ep";

	/** The Constant EXCEPTION_NAME. */
	public static final String EXCEPTION_NAME = "en";

	/** The Constant EXCEPTION_STACK. */
	public static final String EXCEPTION_STACK = "es";

	/** The Constant MAX_REPORT_LENGTH. */
	private static final int MAX_REPORT_LENGTH = 500;

	/** The Constant TAG. */
	private static final String TAG = "EventManager";

	/** The Constant MESSAGE_NETWORK_RETURN_SUCCESS. */
	private static final int MESSAGE_NETWORK_RETURN_SUCCESS = 100;

	/** The Constant MESSAGE_NETWORK_RETURN_FAILE. */
	private static final int MESSAGE_NETWORK_RETURN_FAILE = 101;

	/** The is initialized. */
	private boolean isInitialized = false;

	/** The associated handler. */
	private Handler handler;

	/** The associated application context. */
	private Context applicationContext;

	/** The network error time. */
	private int networkErrorTime = 0;
	
	/**
	 * Counts pages started through onPageStart(Context) but not yet ended through
	 * onPageEnd(Context). Reaching zero marks the app as gone to the background, and the periodic
	 * stay-duration save runs only while this is above zero.
	 */
	private int startedPageCount = 0;
	
	/**
	 * Gap in milliseconds after which a return from the background starts a new session. With the
	 * default of 30,000 ms, a return 31 s after the last page ended calls reset, while a return
	 * after 20 s keeps the old session.
	 */
	protected static long startTimeInterval = 30 * 1000;
	
	/**
	 * When true, the context-based page calls also record page events named after the class name
	 * of the context.
	 */
	protected static boolean activityDurationTrack = true;
	
	/**
	 * Starts at 0, so on the first onPageStart(Context) the elapsed time (the current time minus
	 * 0) always exceeds startTimeInterval, and that first call always opens a session.
	 */
	private long appToBackgroundTimePoint = 0;
	
	/**
	 * Name of the most recently started page, stored as the previous page in the next page's
	 * events; it is "root" until any page has started.
	 */
	private String perPageName = "root";
	
	
	/**
	 * Both session events are created together in reset. The startup event is saved to the
	 * database right away, while the duration event's stay time is refreshed by the timer and
	 * again when the last page ends.
	 */
	private StartupEvent appStartUpEvent;
	private StartupDurEvent appStartupDurEvent;

	/** The is finish report. */
	private boolean isFinishReport = true;

	/** The un send events. */
	private List<Event> unSendEvents = new LinkedList<Event>();

	/** The un finshed events. */
	private HashMap<String, Event> unFinshedEvents = new HashMap<String, Event>();

	/** The view event hash map. */
	private HashMap<String, Event> viewEventHashMap = new HashMap<String, Event>();

	/** The manager. */
	private TaskManager manager = TaskManager.getInstance();

	/** The un send crash events. */
	private List<CrashEvent> unSendCrashEvents = new LinkedList<CrashEvent>();
	
	/**
	 * Used only to format the background time point for logging.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 

	/**
	 * Instantiates a new event manager.
	 */
	public EventManager() {

	}


	/**
	 * Runs once per instance, guarded by isInitialized in prepare. It builds the handler first,
	 * because the network callbacks, flush and the timer tasks all post to it.
	 */
	private void init(final Context context) {
		applicationContext = context.getApplicationContext();
		// The handler is bound to the main looper, so upload results and every posted send or save
		// run on the main thread, one at a time.
		handler = new Handler(applicationContext.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MESSAGE_NETWORK_RETURN_SUCCESS:
					// A parsed reply resets the error counter. Under the launch policy it asks for
					// the next batch at once, so the database drains in batches of up to 500 until
					// selectEvents returns nothing.
					networkErrorTime = 0;
					if (Config.reportPolicy == LetvEventAgent.REPORT_POLICY_LAUNCH) {
						Logger.w(TAG, "Handler  MESSAGE_NETWORK_RETURN_SUCCESS");
						sendEvents(true);
					}
					break;

				case MESSAGE_NETWORK_RETURN_FAILE:
					// Failures retry only under the launch policy and only while the counter stays
					// below 3. The first failure (count 1) and the second (count 2) retry, and the
					// third (count 3) stops until a later success resets the count.
					networkErrorTime++;
					if (Config.reportPolicy == LetvEventAgent.REPORT_POLICY_LAUNCH && networkErrorTime < 3) {
						Logger.w(TAG, "Handler  REPORT_POLICY_LAUNCH");
						sendEvents(true);
					}
					break;
				}

			}
		};
		// These set up the session ID holder, the report policy and the crash handler before any
		// event reads them.
		Common.init(applicationContext);
		Config.init(applicationContext);
		new CrashHandler().init(applicationContext);

		NetWorkState.init(applicationContext);
		// If the connectivity receiver cannot be registered, the exception is dropped and setup
		// goes on without it.
		try {
			applicationContext.registerReceiver(new NetWorkState(), new IntentFilter(
					"android.net.conn.CONNECTIVITY_CHANGE"));
		} catch (Exception e) {
		}
		
		TimeSyncUtil.init(applicationContext);
		// The listener is registered before proofTime runs in the posted block, so a proofed
		// result reaches onTimeProofed.
		TimeSyncUtil.setTimeProofListener(this);
		// The slower setup is posted rather than run inline, so init returns at once and
		// isInitialized is set before this block runs.
		handler.post(new Runnable() {

			@Override
			public void run() {
				TimeSyncUtil.proofTime();
				Config.updateConfig(applicationContext);
				new TimeConsumingAsyncTask<List<Event>>().start(new AsyncTaskCallBack<List<Event>>() {

					@Override
					public List<Event> doInBackground() {
						DBOperetor operetor = DBOperetor.getInstance(applicationContext);
						// The cut-off is the current time minus 2 × 24 × 60 × 60 × 1000 =
						// 172,800,000 ms (two days), passed to the delete as a string.
						operetor.deleteOutDate(TimeSyncUtil.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000 + "");
						return null;
					}

					// The timers and the first send are scheduled only after the old rows have
					// been deleted, so the first batch does not select them.
					@Override
					public void onPostExecute(List<Event> t) {
						// 发送消息

						if (Config.reportPolicy == LetvEventAgent.REPORT_POLICY_INTERVAL) {
							// The task has no initial delay and repeats every
							// Config.reportTimeInterval. Each run checks the policy and
							// connectivity again, then posts sendEvents to the main thread.
							manager.registerTask(0, Config.reportTimeInterval, new Runnable() {

								@Override
								public void run() {

									if (Config.reportPolicy == LetvEventAgent.REPORT_POLICY_INTERVAL
											&& NetWorkState.networkInfo != null
											&& NetWorkState.networkInfo.isConnected()) {
										handler.post(new Runnable() {

											@Override
											public void run() {
												Logger.i("EventManager", "===REPORT_POLICY_INTERVAL==sendEvents==Config.reportTimeInterval===="+ Config.reportTimeInterval);
												sendEvents(false);
											}
										});
									}
								}
							});
						} else if (Config.reportPolicy == LetvEventAgent.REPORT_POLICY_LAUNCH) {
							Logger.i("EventManager", "===REPORT_POLICY_LAUNCH==sendEvents======");
							// The launch policy sends once here, including startup events. Later
							// sends are chained by the handler's success and failure messages.
							sendEvents(true);
						}
						/*
						 * Save the app stay duration every 15 seconds
						 */
						manager.registerTask(20 * 1000, 15 * 1000, new Runnable() {
							@Override
							public void run() {
								if (startedPageCount > 0 && appStartupDurEvent != null) {
									appStartupDurEvent.setStayTime(System.currentTimeMillis()- appStartupDurEvent.getDeviceTime());
									DBOperetor operetor = DBOperetor.getInstance(applicationContext);
									operetor.saveStartupDurEvent(appStartupDurEvent);
									Logger.w(TAG, "saveStartupDurEvent");
								}
								
							}
						});
						
						// Every 15 s, starting at 15 s, this moves the memory buffer into the
						// database through the main thread.
						manager.registerTask(15 * 1000, 15 * 1000, new Runnable() {
							@Override
							public void run() {
								// This reads the list without the lock; the copy-and-clear in
								// saveEventToDatBase takes the lock itself.
								if (!unSendEvents.isEmpty()) {
									handler.post(new Runnable() {
										@Override
										public void run() {
											Logger.w(TAG, "saveEventToDatBase");
											saveEventToDatBase();
										}
									});
								}
							}
						});
						
					}

				});

			}
		});
		// The flag is set before the posted setup has run, so a second prepare does not call init
		// again.
		isInitialized = true;
		Logger.i("LetvEventAgent", "Agent init");
	}

	/**
	 * A null context throws, whether or not setup has already run; otherwise init runs only on the
	 * first call.
	 */
	private void prepare(Context context) {
		if (context == null) {
			throw new LetvSdkIllageArgumentException("Context must not be null");
		}
		if (!isInitialized) {
			init(context);
		
		}
	}
	
	/**
	 * Under the real-time policy every recorded event posts an upload. Separately, a buffer
	 * holding more than 50 events is moved to the database: the 51st event (size 51 > 50) triggers
	 * the move.
	 */
	public void captureEvent(Context context) {
		if (Config.reportPolicy == LetvEventAgent.REPORT_POLICY_REAL_TIME) {
			flush();
		}
		if (unSendEvents.size() > 50) {
			saveEventToDatBase();
		}
	}



	/**
	 * Two page events are built with the same proofed time and the current session. The type 0
	 * start event is buffered now, and the type 1 end event waits in unFinshedEvents, keyed by
	 * page name, for onPageEnd. That map also holds pending custom events by event ID, and
	 * starting the same name twice replaces the earlier pending end.
	 */
	public void onPageStart(String name) {
		Logger.i("EventManager", "onPageStart" + name);
		
		if (applicationContext == null) {
			throw new IllegalStateException("you must call onPause(Context) in your activity first ");
		}
		if (name != null) {
			RedirectEvent pageStartEvent = new RedirectEvent(TimeSyncUtil.currentProofedTimeMillis(),
					Common.common_sessionId, name, 0, 1, perPageName);
			RedirectEvent pageEndEvent = new RedirectEvent(TimeSyncUtil.currentProofedTimeMillis(),
					Common.common_sessionId, name, 1, 1, perPageName);
			
			unFinshedEvents.put(pageEndEvent.getPageName(), pageEndEvent);
			
			// The previous page is updated only after both events are built, so both record the
			// page that came before this one.
			perPageName = name;
			
			saveEventToCache(pageStartEvent);
		} else {
			Logger.e("LetvEventAgent", "pageName must not be null or empty");
		}
	}

	/**
	 * Finishes the pending end event for this name. Its stay time is the current time minus its
	 * device time, which was set when the page started: a start at 1,000,000 ms and an end at
	 * 1,045,000 ms give 45,000 ms. A name with no pending start only logs an error.
	 */
	public void onPageEnd(String name) {
		Logger.i("EventManager", "onPageEnd" + name);
			
		if (applicationContext == null) {
			throw new IllegalStateException("you must call onPause(Context) in your activity first ");
		}
		if (name != null) {
			RedirectEvent pageEndEvent = (RedirectEvent) unFinshedEvents.get(name);

			if (pageEndEvent != null) {
				pageEndEvent.setType(1);
				pageEndEvent.setStayTime(System.currentTimeMillis() - pageEndEvent.getDeviceTime());
				
				unFinshedEvents.remove(pageEndEvent.getPageName());
				saveEventToCache(pageEndEvent);
			} else {
				Logger.e("LetvEventAgent", "you must call onPause(String) first ");
			}
		} else {
			Logger.e("LetvEventAgent", "pageName must not be null or empty");
		}
	}

	
	/**
	 * onEvent with a null event only runs prepare and captureEvent, so nothing is buffered. The
	 * session check comes before the page event, so a page that opens a new session records the
	 * new session ID.
	 */
	public void onPageStart(Context context) {
		
		Logger.i("EventManager", "onPageStart"+context+"  context.getClass().getName():  "+context.getClass().getName());
		
		onEvent(context,null);
		

		// Example: if the app went to the background at 100,000 ms and returns at 140,000 ms, the
		// gap is 40,000 ms, more than 30,000, so a new session starts. A return at 120,000 ms
		// gives 20,000 ms and keeps the session.
		if(System.currentTimeMillis() - appToBackgroundTimePoint > startTimeInterval){
			Logger.i("EventManager", "appToBackgroundTimePoint: "+simpleDateFormat.format(new Date(appToBackgroundTimePoint)) );
			reset(context);
		}
		
		
		startedPageCount++;
		if(activityDurationTrack){
			onPageStart(context.getClass().getName());
		}
	}
	
	/**
	 * Starts a session with a random UUID. The duration event (stay 0) and the startup event share
	 * one proofed time. The startup event goes straight to the database rather than the buffer,
	 * and flush then posts an upload.
	 */
	private void reset(Context context) {
		Common.common_sessionId = UUID.randomUUID().toString();
		appStartupDurEvent = new StartupDurEvent(TimeSyncUtil.currentProofedTimeMillis(),Common.common_sessionId,0);
		appStartUpEvent = new StartupEvent(appStartupDurEvent.getProofTime(),Common.common_sessionId,0);
		Logger.i("EventManager", "create StartupEvent "+context.getClass().getName()+"  appStartUpEvent  "+appStartUpEvent);
		DBOperetor operetor = DBOperetor.getInstance(applicationContext);
		operetor.saveStartupEvent(appStartUpEvent);
		flush();
	}
	
	/**
	 * When the last started page ends, this stores the background time point and buffers the
	 * session's duration event with its total stay time.
	 */
	public void onPageEnd(Context context) {
		
		Logger.i("EventManager", "===onPageEnd==="+context.getClass().getName());
		
		onEvent(context,null);
		
		if (context == null) {
			throw new LetvSdkIllageArgumentException("context must not be null");
		}
		if(activityDurationTrack){
			onPageEnd(context.getClass().getName());
		}
		
		startedPageCount--;
		Logger.i("EventManager", "    onPageEnd  startedPageCount "+startedPageCount+"   context.getClass().getName(): "+context.getClass().getName());
		
		if(startedPageCount == 0){
			appToBackgroundTimePoint = System.currentTimeMillis();
			Logger.i("EventManager", "=end==appToBackgroundTimePoint==="+appToBackgroundTimePoint+"   classname: "+context.getClass().getName());
			// appStartupDurEvent is set by reset, which the first onPageStart(Context) always
			// calls, so this relies on a matching start having come first.
			appStartupDurEvent.setStayTime(System.currentTimeMillis() - appStartupDurEvent.getDeviceTime());
			saveEventToCache(appStartupDurEvent);
		}
	}

	/**
	 * A null or empty ID logs an error and records nothing. Otherwise a custom event is stamped
	 * with the proofed time and the current session, then passed to onEvent to be buffered.
	 */
	public void onEvent(Context context, String eventID, long duration, String perEventID, Map<String, String> map){
		if(eventID == null || "".equals(eventID)){
			Log.e("LetvEventAgent","eventID must not be null");
			return;
		}
		
		CustomEvent event = new CustomEvent(TimeSyncUtil.currentProofedTimeMillis(),
				Common.common_sessionId, eventID, duration, perEventID, map);
		Logger.i("EventManager", "onEvent"+event.getClass().getName());
		onEvent(context,event);
	}

	/**
	 * Same as the overload above, but the event also carries the times count.
	 */
	public void onEvent(Context context, String eventID, long duration, String perEventID, Map<String, String> map, int times) {
		if(eventID == null || "".equals(eventID)){
			Log.e("LetvEventAgent","eventID must not be null");
			return;
		}
		CustomEvent event = new CustomEvent(TimeSyncUtil.currentProofedTimeMillis(),
				Common.common_sessionId, eventID, duration, perEventID, map, times);
		Logger.i("EventManager", "onEvent"+event.getClass().getName());
		onEvent(context, event);
	}

	/**
	 * Nothing is buffered yet: the event waits in unFinshedEvents under its ID until onEventEnd.
	 * Starting the same ID again replaces the pending one, and the context is not used.
	 */
	public void onEventStart(Context context, String eventID, String per, Map<String, String> map) {
		if(eventID == null || "".equals(eventID)){
			Log.e("LetvEventAgent","eventID must not be null");
			return;
		}
		CustomEvent event = new CustomEvent(TimeSyncUtil.currentProofedTimeMillis(),
				Common.common_sessionId, eventID, 0, per, map);
		unFinshedEvents.put(eventID, event);
		Logger.i("EventManager", "onEventStart"+event.getClass().getName());
	}
	
	/**
	 * The duration is the current time minus the start event's device time. The previous-event ID
	 * and the parameter map replace the start values only when they are non-null. The event leaves
	 * the pending map before onEvent buffers it, and an ID with no pending start only logs.
	 */
	public void onEventEnd(Context context, String eventID, String per, Map<String, String> map) {
		if(eventID == null || "".equals(eventID)){
			Log.e("LetvEventAgent","eventID must not be null");
			return;
		}
		
		CustomEvent event = (CustomEvent) unFinshedEvents.get(eventID);

		if (event != null) {
			event.setDuration(System.currentTimeMillis() - event.getDeviceTime());

			if (per != null) {
				event.setPerEventID(per);
			}
			
			if (map != null) {
				event.setExtraParameterMap(map);
			}

			unFinshedEvents.remove(eventID);
			onEvent(context, event);
			
			Logger.i("LetvEventAgent", eventID + "end" + event.toString());
		} else {
			Logger.e("LetvEventAgent", eventID + " end error，have you call onEventBegin（） before this");
		}
	
	}

	/**
	 * The exception name is the fixed text "unknowException". This stamps the time with
	 * TimeSyncUtil.currentTimeMillis, where the other event builders use currentProofedTimeMillis.
	 */
	public void onError(Context context, String error) {
		Logger.i("EventManager", "onError"+error);
		CrashEvent event = new CrashEvent(TimeSyncUtil.currentTimeMillis(), Common.common_sessionId, "unknowException",
				error);
		onEvent(context, event);
	}

	/**
	 * The stack trace is printed into an in-memory stream and stored as text, with the exception's
	 * class name as the event name. If building the event throws, the original exception's trace
	 * is printed instead, and the finally block closes the print stream either way.
	 */
	public void onError(Context context, Exception e) {
		Logger.i("EventManager", "onError"+e.toString());
		PrintStream ps = null;
		try {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			ps = new PrintStream(bao);
			e.printStackTrace(ps);
			CrashEvent event = new CrashEvent(TimeSyncUtil.currentTimeMillis(), Common.common_sessionId,
					e.getClass().getName(), bao.toString());
			onEvent(context, event);
		} catch (Exception err) {
			e.printStackTrace();
		} finally {
			if (ps != null) {
				ps.close();
			}
		}

	}

	/**
	 * Common entry point for recorded events. A null context logs and drops the event; a null
	 * event only initializes and applies the size and real-time rules in captureEvent.
	 */
	public void onEvent(Context context, Event event) {
		if (event != null) {
			Logger.i("EventManager", "onEvent"+event.toString());
		} else {
			Logger.i("EventManager", "onEvent");
		}
		if(context != null){
			prepare(context);
			if(event != null){
				saveEventToCache(event);
			}
			captureEvent(context);
		}else{
			Logger.e("EventManager", "context should not be null");
		}
	}

	/**
	 * Posts an upload without startup events to the main thread. Before init the handler is null,
	 * so this does nothing.
	 */
	public void flush() {
		Logger.i("EventManager", "==强制发送=flush()===");
		if (handler != null) {

			handler.post(new Runnable() {
				@Override
				public void run() {
					sendEvents(false);
				}
			});
		}
	}

	@Override
	public void onTimeProofed(long proofTime, long timeDifference) {
		Logger.i("LetvEventAgent", "Time Proofed proofTime :" + proofTime + "timeDifference :" + timeDifference);
		final List<Event> updateEvents = new ArrayList<Event>();
		for (Event event : unSendEvents) {
			if (event.getProofTime() == 0) {
				event.setProofTime(event.getDeviceTime() + timeDifference);
				updateEvents.add(event);
			}
		}
		Iterator<Entry<String, Event>> iterator = unFinshedEvents.entrySet().iterator();
		while (iterator.hasNext()) {
			Event event = iterator.next().getValue();
			if (event.getProofTime() == 0) {
				event.setProofTime(event.getDeviceTime() + timeDifference);
			}
		}
		if (updateEvents.size() > 0) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					new TimeConsumingAsyncTask<Boolean>().start(new AsyncTaskCallBack<Boolean>() {

						@Override
						public Boolean doInBackground() {
							DBOperetor.getInstance(applicationContext).updateEvents(updateEvents);
							return null;
						}

						@Override
						public void onPostExecute(Boolean t) {

						}

					});
				}
			});
		}

	}
	
	/**
	 * Selects up to 500 rows for the current session, passing the startup-event choice on to
	 * selectEvents. It continues only when rows exist and no upload is in flight, and it clears
	 * isFinishReport so that sends in between are skipped until the reply is handled.
	 */
	private void sendEvents(final boolean includeStartAppEvent) {
		
		Logger.i("EventManager", "Common.common_sessionId: "+ Common.common_sessionId);
		final List<Event> sendingEvents = DBOperetor.getInstance(applicationContext).selectEvents(MAX_REPORT_LENGTH, Common.common_sessionId, includeStartAppEvent);
		if (!sendingEvents.isEmpty() && isFinishReport) {
			isFinishReport = false;
			Logger.i(TAG, "Pending send events:" + sendingEvents.size());

			// This loop only logs the startup events in the batch; the real sorting happens in the
			// background task below.
			for (int i = 0; i < sendingEvents.size(); i++) {
				Event event = sendingEvents.get(i);
				if (event instanceof StartupEvent) {
					Logger.i(TAG, "StartupEvent : " + event);
				}
			}

			final ArrayList<Map<String, String>> startups = new ArrayList<Map<String, String>>();
			final ArrayList<Map<String, String>> durs = new ArrayList<Map<String, String>>();
			final ArrayList<Map<String, String>> pjumps = new ArrayList<Map<String, String>>();
			final ArrayList<Map<String, Object>> cevents = new ArrayList<Map<String, Object>>();
			final ArrayList<Map<String, String>> crashs = new ArrayList<Map<String, String>>();
			// The five lists are filled on a background thread, one map per event, each keyed by
			// the short field codes. They are read in onPostExecute only after that work has
			// finished.
			new TimeConsumingAsyncTask<Event>().start(new AsyncTaskCallBack<Event>() {

				@Override
				public Event doInBackground() {  // Perform the operation in the non-UI thread
					for (int i = 0; i < sendingEvents.size(); i++) {
						Event event = sendingEvents.get(i);
						if (event instanceof StartupEvent) {
							Logger.i(TAG, "StartupEvent report: " + event);
							Map<String, String> startupEventMap = new HashMap<String, String>();
							startupEventMap.put(SESSION, event.getSessionID());
							startupEventMap.put(DEVICE_TIME, Long.toString(event.getDeviceTime()));
							startupEventMap.put(PROVEN_TIME, Long.toString(event.getProofTime()));
							startupEventMap.put("seq", event.getUid());
							startups.add(startupEventMap);
							
						} else if (event instanceof StartupDurEvent) {
							StartupDurEvent event2 = ((StartupDurEvent) sendingEvents.get(i));
							Map<String, String> startupDurEventMap = new HashMap<String, String>();
							startupDurEventMap.put(SESSION, event2.getSessionID());
							startupDurEventMap.put(STAYDUR, Long.toString(event2.getStayTime()));
							startupDurEventMap.put(DEVICE_TIME, Long.toString(event2.getDeviceTime()));
							startupDurEventMap.put(PROVEN_TIME, Long.toString(event2.getProofTime()));
							startupDurEventMap.put("seq", event2.getUid());
							durs.add(startupDurEventMap);
							
						} else if (event instanceof RedirectEvent) {
							RedirectEvent event2 = ((RedirectEvent) sendingEvents.get(i));
							Map<String, String> pageJumpEventMap = new HashMap<String, String>();
							pageJumpEventMap.put(SESSION, event2.getSessionID());
							pageJumpEventMap.put(PAGE_NAME, event2.getPageName());
							pageJumpEventMap.put(PRE_PAGE_NAME, event2.getPerPageName());
							pageJumpEventMap.put(PAGE_TYPE, Integer.toString(event2.getType()));
							pageJumpEventMap.put(STAY_TIME, Long.toString(event2.getStayTime()));
							pageJumpEventMap.put(DEVICE_TIME, Long.toString(event2.getDeviceTime()));
							pageJumpEventMap.put(PROVEN_TIME, Long.toString(event2.getProofTime()));
							pageJumpEventMap.put("seq", event2.getUid());
							pjumps.add(pageJumpEventMap);
							
						} else if (event instanceof CustomEvent) {
							CustomEvent event2 = (CustomEvent) sendingEvents.get(i);
							Map<String, Object> customEventMap = new HashMap<String, Object>();
							customEventMap.put(SESSION, event2.getSessionID());
							customEventMap.put(EVENT_ID, event2.getEventID());
							customEventMap.put(PRE_EVENT_ID, event2.getPerEventID());
							
							if(event2.getExtraParameter() != null && !"null".equals(event2.getExtraParameter())){
							}
							customEventMap.put(EVENT_PARAMS, event2.getExtraParameter());
							customEventMap.put(CUSTOM_DUR, Long.toString(event2.getDuration()));
							customEventMap.put(DEVICE_TIME, Long.toString(event2.getDeviceTime()));
							customEventMap.put(PROVEN_TIME, Long.toString(event2.getProofTime()));
							customEventMap.put("seq", event2.getUid());
							cevents.add(customEventMap);
							
						} else if (event instanceof CrashEvent) {
							CrashEvent event2 = (CrashEvent) sendingEvents.get(i);
							Map<String, String> crashEventMap = new HashMap<String, String>();
							crashEventMap.put(SESSION, event2.getSessionID());
							crashEventMap.put("en", event2.getExceptionName());
							crashEventMap.put("es", event2.getExceptionStack());
							crashEventMap.put(DEVICE_TIME, Long.toString(event2.getDeviceTime()));
							crashEventMap.put(PROVEN_TIME, Long.toString(event2.getProofTime()));
							crashEventMap.put("seq", event2.getUid());
							crashs.add(crashEventMap);
						}
					}
					return null;

				}

				@Override
				public void onPostExecute(Event t) { // Perform the operation in the UI thread
					Logger.i("EventManager", "===onPostExecute===== ");
					IRequest<BatchReportModel> request = RequestMaker.getInstance().getBatchReportRequest(startups,
							durs, pjumps, cevents, crashs); 
					// The selected list rides on the request tag, so the callback deletes exactly
					// the rows that were sent.
					request.setTag(sendingEvents); //Store sending data in Tag
					HttpRequestManager.getInstance().start(request, new OnNetworkCompleteListener<BatchReportModel>() {
						@SuppressWarnings("unchecked")
						@Override
						public void onNetworkCompleteSuccess(IRequest<BatchReportModel> result, String resultString) {
							Logger.i("EventManager", "===onNetworkCompleteSuccess===== ");
									
							// When a reply entity is parsed, the batch is deleted whether the code
							// is 0 or not, and deleteEvents later resets the flag and sends the
							// success message. Without a parsed entity nothing is deleted, so
							// those rows can be selected again.
							if (result.getResponseObject()!=null) {
								BatchReportModel batchReportModel = result.getResponseObject().getEntity();
								if (batchReportModel != null) {
									List<Event> events = (List<Event>) result.getTag(); //Return the sending data values
									if (batchReportModel.getCode() == 0) {
										Logger.i(TAG, "成功上报" + events.size() + "条数据");
										deleteEvents(events);
									} else {
										Logger.w(TAG, "数据上报失败 失败原因" + batchReportModel.getDesc());
										deleteEvents(events);
									}
									return;
								}
							}
							handler.sendEmptyMessage(MESSAGE_NETWORK_RETURN_SUCCESS);
							isFinishReport = true;
						}

						@Override
						public void onNetworkCompleteFailed(IRequest<BatchReportModel> result, String resultString) {
							Logger.w("LetvEventAgent", "数据上报失败可能是网络出错" + resultString);
							// The rows stay in the database, and the failure message counts toward
							// the three-attempt limit under the launch policy.
							handler.sendEmptyMessage(MESSAGE_NETWORK_RETURN_FAILE);
							isFinishReport = true;
						}

					});
				}

			});

		}
	}
	/**
	 * Locks the list with the same lock that saveEventToDatBase uses for its copy-and-clear, so an
	 * add cannot land between the copy and the clear.
	 */
	public void saveEventToCache(Event event) {
		synchronized (unSendEvents) {
			unSendEvents.add(event);
		}
		
	}

	/**
	 * Save event to dat base.
	 */
	public void saveEventToDatBase() {
		// A snapshot is taken and the buffer cleared under the lock, so events added later go to
		// the next save. The database write then runs as a background task posted through the
		// handler, and an empty buffer writes nothing.
		final List<Event> events = new ArrayList<Event>();
		synchronized (unSendEvents) {
			events.addAll(unSendEvents);
			unSendEvents.clear();
		}
		if (events.size() > 0) {
			handler.post(new Runnable() {

				@Override
				public void run() {

					new TimeConsumingAsyncTask<Event>().start(new AsyncTaskCallBack<Event>() {

						@Override
						public Event doInBackground() {
							DBOperetor.getInstance(applicationContext).saveEvents(events);
							return null;
						}

						@Override
						public void onPostExecute(Event t) {

						}

					});

				}
			});
		}
	}


	/**
	 * Delete events.
	 *
	 * @param events
	 *            the events
	 */
	public void deleteEvents(final List<Event> events) {
		// The database delete runs as an async task, not on the caller's thread; the next send
		// starts only after it, so the deleted rows are not selected again.
		new TimeConsumingAsyncTask<Void>().start(new AsyncTaskCallBack<Void>() {
			@Override
			public Void doInBackground() {
				DBOperetor.getInstance(applicationContext).deleteEvents(events);
				return null;
			}

			@Override
			public void onPostExecute(Void t) {
				// Under the launch policy this message triggers the next batch, and the flag is
				// cleared only after the delete has finished.
				handler.sendEmptyMessage(MESSAGE_NETWORK_RETURN_SUCCESS);
				isFinishReport = true;
			}

		});
	}


}
