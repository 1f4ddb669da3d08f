package com.letv.tvos.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.update.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
	public void firstRunLeadsFromTheLauncherToTheGuide() throws Exception {
		assertSame(RuntimeEnvironment.getApplication(), AndroidApplication.instance);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		Intent next = StoreTestSupport.awaitNextActivity(loading);

		assertNotNull(next);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(false, AppPreferences.getInstance().getFirstLoading4());
	}

	@Test
	public void anUpdateOfferedByTheServerLeadsToTheUpdateScreen() throws Exception {
		server.data().getAsJsonObject("store").addProperty("versionCode", 99);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		Intent next = StoreTestSupport.awaitNextActivity(loading);

		assertNotNull(next);
		assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
	}
}
