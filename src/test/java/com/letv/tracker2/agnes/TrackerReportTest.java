/*
 * Robolectric tests that send tracker click events through Agnes to a local ReportReceiver and
 * check the fields it records. setUp starts the receiver before Agnes gets the application
 * context, and tearDown stops it. await polls because reports arrive asynchronously. The second
 * test stops the receiver to check that an event sent while nothing was listening is still
 * delivered later.
 */
package com.letv.tracker2.agnes;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import reportserver.ReportReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerReportTest {
	private ReportReceiver receiver;

	@Before
	public void setUp() throws Exception {
		receiver = ReportReceiver.start();
		// The instance is created here with its byte argument and the application context;
		// report() then uses the no-argument getInstance.
		Agnes.getInstance((byte) 16).setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		receiver.stop();
	}

	private Map<String, String> await(String kind, String field, String value) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, for an item of this kind whose field
		// equals value; calling value.equals means an item that lacks the field never matches.
		for (int i = 0; i < 100; i++) {
			for (ReportReceiver.Item item : receiver.items(kind)) {
				if (value.equals(item.fields.get(field))) {
					return item.fields;
				}
			}
			Thread.sleep(100);
		}
		// The message lists everything received of that kind, to show what arrived instead.
		throw new AssertionError("no " + kind + " " + value + " in " + receiver.items(kind));
	}

	private void report(String widget, String packageName) {
		App app = Agnes.getInstance().getApp(AppType.LeTvStore);
		Event event = app.createWidget(widget).createEvent(EventType.Click);
		event.addProp(Key.PackageName, packageName);
		Agnes.getInstance().report(event);
	}

	@Test
	public void aTrackerEventReachesTheReportStandInWithItsProperties() throws Exception {
		report("search_keywords", "com.example.game");
		Map<String, String> event = await("event", "widget_id", "search_keywords");
		assertEquals("click", event.get("event_id"));
		assertEquals("LeTvStore", event.get("app_id"));
		assertEquals("user", event.get("trigger_source"));
		assertEquals("com.example.game", event.get("packageName"));
	}

	@Test
	public void aMessageThatCouldNotBeSentGoesOutOnTheNextPass() throws Exception {
		receiver.stop();
		report("offline_click", "com.example.first");
		// Waits a second with the receiver down before starting it again.
		Thread.sleep(1000);
		receiver = ReportReceiver.start();
		report("online_click", "com.example.second");
		// Waiting for the later event first and the earlier one second shows the earlier event
		// also arrives once the receiver is back, in whatever order the two came in.
		await("event", "widget_id", "online_click");
		assertEquals("com.example.first", await("event", "widget_id", "offline_click").get("packageName"));
	}
}
