/*
 * Checks that on first start MainActivity offers the one-key install dialog with the server's
 * must-have apps, and that the dialog clears the first-login flag. Install must queue downloads
 * for exactly the apps left chosen. setUp fakes an active Wi-Fi network and sets the preference
 * flags before the activity reads them. The test unselects the first item, installs, and compares
 * the queued packages with the rest.
 */
package com.letv.tvos.appstore.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.downloadprovider.DownloadQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storeserver.StoreServer;

/** The first start offers the server's must-have apps; the install button queues the chosen ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
public class OneKeyInstallDialogTest {
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		// on Wi-Fi (the download log records the network's type)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so mTypeName is written through reflection for the
		// download log.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		// firstLogin4 set to true is the state in which the test expects the dialog to appear.
		// After the dialog shows, the flag reads false.
		AppPreferences.getInstance().setFirstLoading4(false);
		AppPreferences.setFirstLogin4(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstStartOffersTheMustHaveAppsAndQueuesTheChosenOnes() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = null;
		// The latest dialog is re-read after each settle, and the loop ends only once that dialog
		// is a OneKeyInstallDialog, up to 300 tries.
		for (int i = 0; i < 300 && !(dialog instanceof OneKeyInstallDialog); i++) {
			StoreTestSupport.settle(50);
			dialog = ShadowDialog.getLatestDialog();
		}
		assertTrue(dialog instanceof OneKeyInstallDialog);
		// offered once only
		assertFalse(AppPreferences.getFirstLogin4());

		ViewGroup items = (ViewGroup) dialog.findViewById(R.id.rl_main_push);
		// The server offers 4 must-have apps, one child view each.
		assertEquals(4, items.getChildCount());
		// the first app is left out, then the rest are installed
		List<String> chosen = new ArrayList<String>();
		// Packages of items 1 to 3 are read from each child's ItemViewHolder tag before item 0 is
		// clicked.
		for (int i = 1; i < items.getChildCount(); i++) {
			chosen.add(((ItemViewHolder) items.getChildAt(i).getTag()).model.getPkg());
		}
		// Clicking item 0 deselects it, leaving only the three recorded packages chosen.
		items.getChildAt(0).performClick();
		dialog.findViewById(R.id.updateRL).performClick();
		assertFalse(dialog.isShowing());

		List<String> queued = new ArrayList<String>();
		Cursor c = DownloadHelper.getDownloadManager().query(new DownloadQuery());
		while (c.moveToNext()) {
			queued.add(DownloadHelper.parsePackageName(c.getString(c.getColumnIndexOrThrow("user_id"))));
		}
		c.close();
		// Both lists are sorted because the download rows need not come back in the dialog's
		// order.
		Collections.sort(chosen);
		Collections.sort(queued);
		assertEquals(chosen, queued);
	}
}
