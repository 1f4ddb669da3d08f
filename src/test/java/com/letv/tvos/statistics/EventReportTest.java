/*
 * Robolectric tests check that the statistics agent's page jumps, startups and custom events reach
 * a local ReportReceiver in batches. They also check that an event whose batch cannot be sent
 * stays in the database until a later batch goes through, and when a time difference is taken as
 * the proof time. Each test starts with a fresh EventManager in the agent and a new receiver, and
 * tearDown stops whichever receiver the field holds last. awaitBatch drives the agent by idling
 * the main looper and calling flush, and stored reads the saved custom events.
 */
package com.letv.tvos.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.letv.tvos.statistics.application.data.db.DBOperetor;
import com.letv.tvos.statistics.model.CustomEvent;
import com.letv.tvos.statistics.model.Event;
import com.letv.tvos.statistics.util.Common;
import com.letv.tvos.statistics.util.TimeSyncUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import reportserver.ReportReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReportTest {
	private ReportReceiver receiver;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// A fresh agent, as in a new process: an upload that a previous test left in flight ends on
		// a main looper that Robolectric has since reset.
		ReflectionHelpers.setStaticField(LetvEventAgent.class, "eventMangaer", new EventManager());
		// The second test stops this receiver and puts a new one in this field, so tearDown stops
		// the new one.
		receiver = ReportReceiver.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		receiver.stop();
	}

	/** Idles the main thread and flushes while events wait in the database, until the kind arrives. */
	private List<ReportReceiver.Item> awaitBatch(String kind, String field, String value) throws Exception {
		// 250 rounds with 200 ms of sleep each give about 50 s before the AssertionError, which
		// lists the items of that kind that did arrive.
		for (int i = 0; i < 250; i++) {
			// Runs the work queued on the main looper before each check.
			ShadowLooper.idleMainLooper();
			for (ReportReceiver.Item item : receiver.items(kind)) {
				if (value.equals(item.fields.get(field))) {
					// Returns every item of the kind, not just the match, so callers can look at
					// the last or first item of the batch.
					return receiver.items(kind);
				}
			}
			// Flushes on rounds 0, 10, 20 and so on, so about every 2 s.
			if (i % 10 == 0) {
				LetvEventAgent.flush(activity);
			}
			Thread.sleep(200);
		}
		throw new AssertionError("no " + kind + " " + value + " in " + receiver.items(kind));
	}

	private boolean stored(String eventId) {
		// Only the first 100 stored custom events are read, so an event past them counts as not
		// stored.
		List<CustomEvent> rows = DBOperetor.getInstance(activity).selectCevents(100, null);
		if (rows != null) {
			for (CustomEvent row : rows) {
				if (eventId.equals(row.getEventID())) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pageStartAndEventOfAScreenReachTheStandInInABatch() throws Exception {
		LetvEventAgent.onResume(activity);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packageName", "com.example.game");
		LetvEventAgent.onEvent(activity, "click_choice", params);

		// cached, then stored by the SDK's timer, then sent
		List<ReportReceiver.Item> events = awaitBatch("cevents", "eid", "click_choice");
		// The event's params arrive inside the ep field, so the package name put in the map must
		// appear in the last item's text.
		assertTrue(events.get(events.size() - 1).fields.get("ep").contains("com.example.game"));
		List<ReportReceiver.Item> pages = awaitBatch("pjumps", "pgn", Activity.class.getName());
		assertEquals("0", pages.get(0).fields.get("pgt"));
		assertFalse(receiver.items("startups").isEmpty());
	}

	@Test
	public void aFailedBatchKeepsItsEventsForTheNextBatch() throws Exception {
		LetvEventAgent.onResume(activity);
		// The resume is handled while the receiver is still up; only then is it stopped, so the
		// flushes below cannot deliver.
		ShadowLooper.idleMainLooper();
		receiver.stop();
		// The event goes straight into the database with the current session id, without going
		// through the agent's onEvent.
		DBOperetor.getInstance(activity).saveEvents(Collections.<Event>singletonList(new CustomEvent(
				TimeSyncUtil.currentProofedTimeMillis(), Common.common_sessionId, "kept_event", 0, null, null)));
		// 15 flushes about 200 ms apart give roughly 3 s of failed sends.
		for (int i = 0; i < 15; i++) {
			LetvEventAgent.flush(activity);
			ShadowLooper.idleMainLooper();
			Thread.sleep(200);
		}
		assertTrue(stored("kept_event"));

		receiver = ReportReceiver.start();
		assertNotNull(awaitBatch("cevents", "eid", "kept_event"));
		// The row can still be there just after the batch arrives, so this waits up to 50 × 100 ms
		// = 5 s for it to go.
		for (int i = 0; i < 50 && stored("kept_event"); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		assertFalse(stored("kept_event"));
	}

	@Test
	public void timeIsProofedOnlyFromHalfAnHourOff() {
		long now = System.currentTimeMillis();
		// With 20 minutes of difference PROOF_TIME must stay 0; with 40 minutes it must become the
		// full 2,400,000 ms.
		TimeSyncUtil.resetProofTime(now + 20 * 60 * 1000, now);
		assertEquals(0, TimeSyncUtil.PROOF_TIME);
		TimeSyncUtil.resetProofTime(now + 40 * 60 * 1000, now);
		assertEquals(40 * 60 * 1000, TimeSyncUtil.PROOF_TIME);
		TimeSyncUtil.resetProofTime(now, now);
	}
}
