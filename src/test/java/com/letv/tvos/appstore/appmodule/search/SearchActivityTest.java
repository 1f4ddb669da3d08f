/*
 * Drives the search screen under Robolectric against a local store server, pressing on-screen
 * keyboard keys and remote D-pad keys and checking the right-hand result fragment. setUp starts
 * the server, builds the activity and waits until the fragment has loaded its hot words, so every
 * test starts from a filled default pane. The helpers press and type find keys by their label, and
 * awaitResult blocks until the fragment shows results. tearDown stops the server, so each test
 * gets its own.
 */
package com.letv.tvos.appstore.appmodule.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.MainScreen;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import storeserver.StoreServer;

/** Typing initials on the keyboard, a query without matches, a hot word, clearing the query. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class SearchActivityTest {
	private StoreServer server;
	private SearchActivity activity;
	/**
	 * Looked up by tag rather than held by the activity's API, because the tests read its fields
	 * (counts, adapters, hot words) directly.
	 */
	private SearchRightFragment right;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		right = (SearchRightFragment) activity.getSupportFragmentManager().findFragmentByTag(SearchRightFragment.TAG);
		// The hot words come from the server asynchronously; the hot-word test reads hotWordTexts,
		// so they must be in place before any test body runs.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return right.hotWords != null;
			}
		});
		StoreTestSupport.settle(100);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks the keyboard key labelled text. */
	private boolean press(View view, String text) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// A matching group is clicked without searching its own children.
			if (group.getChildCount() > 0 && group.getChildAt(0) instanceof TextView && group.isClickable()
					&& text.equals(((TextView) group.getChildAt(0)).getText().toString())) {
				// Returns performClick's result, so a matching key with no click listener reports
				// false and the search carries on with the parent's later children.
				return group.performClick();
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				if (press(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Presses one key per character, so "TCS" presses T, C and S in order; assertTrue fails the
	 * test at the first character that has no key.
	 */
	private void type(String keys) {
		for (char c : keys.toCharArray()) {
			assertTrue(press(activity.findViewById(R.id.fullKeyBoardRL), String.valueOf(c)));
		}
	}

	/**
	 * Waits until the fragment has switched to its result view.
	 */
	private void awaitResult() throws Exception {
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return right.isShowingResult();
			}
		});
		StoreTestSupport.settle(100);
	}

	@Test
	public void theMainScreensSearchButtonOpensTheSearchWhereTypedInitialsFindTheApp() throws Exception {
		// The main screen's search button must produce an intent naming this activity; the search
		// itself runs on the activity built in setUp.
		Intent intent = MainScreen.click(R.id.rl_main_tab_game, null, R.id.mv_main_search);
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		type("TCS");
		awaitResult();
		// Exactly one match, and the recommended-apps header stays hidden when there are matches.
		assertEquals("1", right.innerAppCountText.getText().toString());
		assertEquals("贪吃蛇", ((AppDetailsModel) right.searchResult.apps.get(0)).name);
		assertEquals(View.GONE, right.hotPushAppText.getVisibility());
		// the remote: right past the keyboard's two tabs to the result, OK
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		// The detail screen receives the chosen app's package in the "pkg" extra.
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.snake", next.getStringExtra("pkg"));
	}

	@Test
	public void noMatchShowsTheRecommendedApps() throws Exception {
		// No match gives a count of "0", shows the recommended header, and the adapter then holds
		// the six recommended apps.
		type("XQZ");
		awaitResult();
		assertEquals("0", right.innerAppCountText.getText().toString());
		assertEquals(View.VISIBLE, right.hotPushAppText.getVisibility());
		assertEquals(6, right.appAdapter.getItemCount());
	}

	@Test
	public void aHotWordSearchesItsCategoryAndClearingGoesBack() throws Exception {
		// the third hot word: the 棋牌 games
		assertEquals("棋牌", right.hotWordTexts.get(2).getText().toString());
		// the remote: RIGHT past the keyboard's two tabs along the first row of hot words, OK
		for (int i = 0; i < 5; i++) {
			// Five presses: two to pass the keyboard's tabs, three along the hot words, landing on
			// the third, whose id is asserted next.
			StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertEquals(R.id.mv_hotword_1_3, StoreTestSupport.focusedId(activity));
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		awaitResult();
		// The hot word's category search returns two apps.
		assertEquals("2", right.innerAppCountText.getText().toString());
		// The clear key is found by its label from the string resources, not by a literal.
		assertTrue(press(activity.findViewById(R.id.fullKeyBoardRL), activity.getString(R.string.keyboard_clear)));
		// Waits on the negation: clearing brings back the default layout, which is checked once
		// the result view is gone.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return !right.isShowingResult();
			}
		});
		assertEquals(View.VISIBLE, right.defaultLayout.getVisibility());
	}
}
