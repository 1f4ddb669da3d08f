/*
 * Drives the subject screens. It covers the quality tab's subject grid and a subject's app grid
 * with its one-key install and install progress. It also covers a special subject's apps with
 * their download buttons, and the retry dialog when the server is down. Tests edit the server's
 * JSON data before building an activity, wait until its RecyclerView has laid-out children, then
 * press remote keys and read the next started activity. The grid counts and focus moves asserted
 * here assume the fixed 1280x720 landscape screen from the Config.
 */
package com.letv.tvos.appstore.appmodule.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.broadcast.InstallReceiver;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.appmodule.MainScreen;
import com.letv.tvos.appstore.appmodule.TvResources;
import com.letv.tvos.appstore.appmodule.good.GoodFragment;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import com.letv.tvos.downloadprovider.DownloadQuery;

import storeserver.StoreServer;

/** The subject list, a subject's apps and a special subject's apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi", shadows = TvResources.class)
public class SubjectActivityTest {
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
	public void theQualityTabOpensTheSubjectsWhichOpenOne() throws Exception {
		// MainScreen.click yields the intent started from the good fragment's third title unit,
		// and that intent must target SubjectActivity.
		Intent intent = MainScreen.click(R.id.rl_main_tab_good, GoodFragment.class, R.id.rl_title_unit3_light);
		assertEquals(SubjectActivity.class.getName(), intent.getComponent().getClassName());
		final SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
		// The wait needs both the adapter and at least one laid-out child, because the asserts
		// below read child views by index.
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null && activity.recyclerView.getChildCount() > 0;
			}
		});
		// three subjects, the last row padded with a hidden card
		assertEquals(4, activity.getSubjectCount());
		assertEquals("影音娱乐", activity.subjectList.get(1).getName());
		// The padding card sits at child 3 and is INVISIBLE rather than GONE, so it still takes
		// its place in the row.
		assertEquals(View.INVISIBLE, activity.recyclerView.getChildAt(3).getVisibility());
		// Subject cards get view ids of codeOffset60000 plus their index. Offset + 1 is the card
		// for subjectList.get(1), whose subject id is "2".
		activity.recyclerView.findViewById(ActionCodes.codeOffset60000 + 1).performClick();
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(SpecialSubjectDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("subjectId"));
	}

	@Test
	public void aSubjectShowsItsAppsAndOpensTheDetailPage() throws Exception {
		// a subject of 17 apps: the catalogue's 11 and 6 more
		JsonArray apps = server.data().getAsJsonArray("apps"), subjectApps = new JsonArray();
		// The first six catalogue apps are copied under package names more0 to more5, growing the
		// catalogue from 11 to 17. deepCopy keeps the originals' pkg unchanged.
		for (int i = 0; i < 6; i++) {
			JsonObject more = apps.get(i).getAsJsonObject().deepCopy();
			more.addProperty("pkg", "com.example.more" + i);
			apps.add(more);
		}
		// Snake goes first, and the loop skips it so it is not listed twice: 1 + 16 others = 17
		// apps.
		subjectApps.add("com.example.snake");
		for (JsonElement app : apps) {
			if (!"com.example.snake".equals(app.getAsJsonObject().get("pkg").getAsString())) {
				subjectApps.add(app.getAsJsonObject().get("pkg"));
			}
		}
		// The list replaces the apps of the first subject on the server, the one opened as subject
		// "1".
		server.data().getAsJsonArray("subjects").get(0).getAsJsonObject().add("apps", subjectApps);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class).putExtra("subjectId", "1");
		final SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null && activity.recyclerView.getChildCount() > 0;
			}
		});
		// the grid's last row is filled with hidden copies of the first app
		assertEquals(20, activity.allApps.size());
		TextView name = (TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.tv_subject_detail_item_name);
		// Child 0 is snake because the subject's list was built with it first.
		assertEquals("贪吃蛇", name.getText().toString());
		// the remote: down from 一键安装 to the first app, OK
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.snake", next.getStringExtra("pkg"));

		// 一键安装 (up to the button, OK): the subject's 17 apps are queued once each, 0 of 17
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
		// The progress reads installed count over total: 0 installed of the 17 queued.
		assertEquals("0", activity.currentNumText.getText().toString());
		assertEquals("17", activity.maxNumText.getText().toString());
		List<String> queued = new ArrayList<String>();
		// An unfiltered DownloadQuery returns every download row. Each row's user_id column is
		// passed to parsePackageName to recover the app's package.
		Cursor c = DownloadHelper.getDownloadManager().query(new DownloadQuery());
		while (c.moveToNext()) {
			queued.add(DownloadHelper.parsePackageName(c.getString(c.getColumnIndexOrThrow("user_id"))));
		}
		c.close();
		// Exactly 17 rows: a duplicate queueing would show as more.
		assertEquals(17, queued.size());
		// Spot checks cover the first app, an original catalogue app and the last added copy.
		assertTrue(queued.containsAll(Arrays.asList("com.example.snake", "com.example.racing", "com.example.more5")));

		// one of them installed: the progress moves to 1 of 17
		new InstallReceiver().onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.racing")));
		// The test settles before reading, so the progress update has reached the view.
		StoreTestSupport.settle(50);
		assertEquals("1", activity.currentNumText.getText().toString());
	}

	@Test
	public void aSpecialSubjectShowsItsAppsWithTheirButtons() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialSubjectDetailActivity.class).putExtra("subjectId", "2");
		final SpecialSubjectDetailActivity activity = Robolectric.buildActivity(SpecialSubjectDetailActivity.class, intent).setup().get();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null && activity.recyclerView.getChildCount() > 0;
			}
		});
		assertEquals(3, activity.allApps.size());
		// Positions follow the subject's order, so musicbox, the second app, is at index 1.
		assertEquals(1, activity.findPositionByPackage("com.example.musicbox"));
		TextView button = (TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.tv_spsubject_detail_downloadbtn);
		// Every app shows its download button with the special_subject_downloadbtn label.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.special_subject_downloadbtn), button.getText().toString());
		// the remote: right from the first app, which has the focus, past its button to the second
		// app, OK opens it
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent next = StoreTestSupport.awaitNextActivity(activity);
		assertNotNull(next);
		assertEquals("com.example.musicbox", next.getStringExtra("pkg"));
		// left to the first app's button: OK downloads it and hands it to the installer
		StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		// The downloaded package is handed to the installer through an ACTION_VIEW intent, which
		// is what the test checks.
		assertEquals(Intent.ACTION_VIEW, StoreTestSupport.awaitNextActivity(activity).getAction());
	}

	@Test
	public void aFailedRequestOffersARetry() throws Exception {
		// Stopping the server before the activity is built makes its first request fail. The test
		// passes once the latest dialog is a ConfirmDialog2.
		server.stop();
		Robolectric.buildActivity(SubjectActivity.class).setup();
		StoreTestSupport.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ConfirmDialog2;
			}
		});
	}
}
