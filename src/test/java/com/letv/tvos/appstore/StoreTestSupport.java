package com.letv.tvos.appstore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.letv.tvos.appstore.application.network.UrlSet;

import cn.gardario.voiceassistant.service.talk.ITalkService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

/**
 * The store server stand-in for the tests, and waiting for the app's answers: requests run on
 * real threads, their results reach the main looper.
 */
public final class StoreTestSupport {

	public static StoreServer startServer() throws Exception {
		// The TV's voice assistant is not installed here: binding to it fails, as on such a TV.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ITalkService.class.getName());
		StoreServer server = StoreServer.start(0);
		System.setProperty(UrlSet.SERVER_SETTING, server.getUrl());
		return server;
	}

	/** Runs the main looper until the activity starts another one, or 15 s have passed. */
	public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			settle(50);
		}
		return null;
	}

	/** Runs the main looper until the condition holds, or 15 s have passed, and asserts it. */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			settle(50);
		}
		assertTrue(done.call());
	}

	/** Lets queued main-thread work and the time of the given wait pass. */
	public static void settle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static ShadowApplication app() {
		return shadowOf(AndroidApplication.instance);
	}
}
