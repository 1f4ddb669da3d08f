/*
 * Drives the ad page opened from a tile of the children tab in a Robolectric activity, against a
 * store server started before each test and stopped after it. One test follows the click's Intent
 * into AdActivity and reads the WebView's shadow for the first loaded URL. It then feeds two links
 * to the page's WebViewClient: a server page must load in the web view, and the upclient search
 * link must start SearchActivity. The other test presses keys to check that only BACK finishes the
 * activity.
 */
package com.letv.tvos.appstore.appmodule.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.appmodule.MainScreen;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.children.ChildrenFragment;
import com.letv.tvos.appstore.appmodule.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import storeserver.StoreServer;

/** The ad page that a tile opens: its links load in place, the store's search link opens the search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class AdActivityTest {
	/**
	 * Started in setUp and stopped in tearDown, so each test has its own server; its getUrl()
	 * prefixes every page URL the web view is expected to load.
	 */
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theChildrenTabOpensTheAdPage() throws Exception {
		// The Intent the tile's click produced is checked for its target and then handed to
		// buildActivity, so the activity starts with what the click put into it.
		Intent intent = MainScreen.click(R.id.rl_main_tab_children, ChildrenFragment.class, R.id.mv_children_3);
		assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		ShadowWebView page = shadowOf(web);
		assertEquals(server.getUrl() + "/page/kids", page.getLastLoadedUrl());

		// Calling the client's shouldOverrideUrlLoading directly is how a followed link reaches
		// the page here; a link on the server must end up as the last loaded URL instead of
		// leaving the activity.
		page.getWebViewClient().shouldOverrideUrlLoading(web, server.getUrl() + "/page/spring");
		assertEquals(server.getUrl() + "/page/spring", page.getLastLoadedUrl());
		// The upclient scheme is not loaded in the web view; the activity must start
		// SearchActivity instead, which its shadow records as the next started activity.
		page.getWebViewClient().shouldOverrideUrlLoading(web, "upclient://search");
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyBackClosesTheAdPage() throws Exception {
		Intent intent = MainScreen.click(R.id.rl_main_tab_children, ChildrenFragment.class, R.id.mv_children_3);
		AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		// DOWN then OK on the page must not finish it; BACK, pressed next, must.
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(activity.isFinishing());
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}
}
