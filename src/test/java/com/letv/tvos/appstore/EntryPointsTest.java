/*
 * Robolectric tests of the ways into the store from outside its own screens: the two dispatch
 * activities, the external route broadcast, the boot and connectivity broadcasts that start update
 * services, the local HTTP service that takes phone recommendations, and the install-failure
 * broadcast. setUp starts a StoreServer and reports Wi-Fi as connected; tearDown stops the server.
 * The activity tests and the broadcast test share the ROUTES table, and assertRoute checks each
 * started intent against a row. dispatch and started read what Robolectric recorded as started
 * activities and services.
 */
package com.letv.tvos.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.PackageRecord;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.installnece.InstallNecessaryActivity;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.ranklist.RankListActivity;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductListActivity;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;
import com.letv.tvos.appstore.httpservice.HttpWebService;
import com.letv.tvos.appstore.service.ListenNetStateService;
import com.letv.tvos.appstore.service.PackageUpdateInfoService;
import com.letv.tvos.downloadprovider.DownloadAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import storeserver.StoreServer;

/** Entry points from outside: intent dispatch, boot and network broadcasts, phone recommendations. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
	private StoreServer server;
	private Application app;

	// extra "type", JSON "value", the screen, then one extra the screen reads and its value
	private static final Object[][] ROUTES = {
			{ 0, "{\"type\":0}", LoadingActivity.class, null, null },
			{ 1, "{\"type\":0,\"tab\":6}", MainActivity.class, "tab", 6 },
			{ 2, "{\"type\":0,\"category\":3}", ProductListActivity.class, "category", 3 },
			{ 2, "{\"type\":1,\"subjectId\":\"s1\"}", PurchaseSubjectActivity.class, "subjectId", "s1" },
			{ 2, "{\"type\":2,\"code\":\"p1\"}", ProductDetailActivity.class, "code", "p1" },
			{ 3, "{\"type\":0,\"pkg\":\"com.example.weather\"}", DetailActivity.class, "pkg", "com.example.weather" },
			{ 4, "{\"type\":0}", RankListActivity.class, null, null },
			{ 5, "{\"type\":0}", SubjectActivity.class, null, null },
			{ 5, "{\"type\":1,\"subjectId\":\"7\"}", SubjectDetailActivity.class, "subjectId", "7" },
			{ 6, "{\"type\":0}", InstallNecessaryActivity.class, null, null },
			{ 7, "{\"type\":1}", AppManageActivity.class, "type", 1 } };

	@Before
	public void setUp() throws Exception {
		server = StoreTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Cleared so that started() only sees services started during this test.
		shadowOf(app).clearStartedServices();
		// the TV is on Wi-Fi
		setNetwork(NetworkInfo.State.CONNECTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void setNetwork(NetworkInfo.State state) {
		// DetailedState is looked up by the same name as the State, which exists for both
		// CONNECTED and DISCONNECTED, the two states used here.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		// Set by reflection so the info reports WIFI as its type name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Earlier networks are cleared first, so a second call replaces the state instead of
		// adding to it.
		cm.clearAllNetworks();
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// A disconnected Wi-Fi stays registered for TYPE_WIFI but is no longer active, so
		// getActiveNetworkInfo returns null.
		cm.setActiveNetworkInfo(state == NetworkInfo.State.CONNECTED ? wifi : null);
	}

	private static Intent route(int type, String value) {
		// The same intent serves as an activity start and, once a package is set, as a broadcast.
		return new Intent("com.letv.tvos.appstore.external.new").putExtra("type", type).putExtra("value", value);
	}

	private static void assertRoute(Object[] r, Intent next) {
		assertNotNull("type " + r[0] + " " + r[1], next);
		assertEquals(((Class<?>) r[2]).getName(), next.getComponent().getClassName());
		// The flag is needed when the start comes from a broadcast receiver's context rather than
		// an activity's.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Rows with a null key only check the screen. For example, the type 1 row expects extra
		// tab to equal the Integer 6; equals compares the boxed type as well, so a Long 6 would
		// fail.
		if (r[3] != null) {
			assertEquals(r[4], next.getExtras().get((String) r[3]));
		}
	}

	private Intent dispatch(Class<? extends Activity> trampoline, Intent intent) {
		// create() alone runs the dispatch in onCreate. The trampoline must have finished itself
		// there, and the next started intent, or null, is what it routed to.
		Activity activity = Robolectric.buildActivity(trampoline, intent).create().get();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachDispatchTypeOpensItsScreenWithTheRouteData() {
		for (Object[] r : ROUTES) {
			// Each row is checked in turn; for example, type 2 with {"type":2,"code":"p1"} must
			// open ProductDetailActivity with extra code p1.
			assertRoute(r, dispatch(NewIntentDispatchActivity.class, route((Integer) r[0], (String) r[1])));
		}
	}

	@Test
	public void theExternalBroadcastRoutesTheSameWay() {
		for (Object[] r : ROUTES) {
			// setPackage limits the broadcast to this app's receivers.
			app.sendBroadcast(route((Integer) r[0], (String) r[1]).setPackage(app.getPackageName()));
			// Idling the main looper delivers the broadcast before the check.
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent it returns, so each row only sees its own
			// start.
			assertRoute(r, shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void aBadValueOrAnUnknownRouteStartsNothing() {
		// Invalid JSON, a missing value, a JSON type with no screen under route 3, and route 9
		// outside the table each start nothing, while dispatch still requires the activity to
		// finish.
		assertNull(dispatch(NewIntentDispatchActivity.class, route(3, "not json")));
		assertNull(dispatch(NewIntentDispatchActivity.class, route(3, null)));
		assertNull(dispatch(NewIntentDispatchActivity.class, route(3, "{\"type\":1}")));
		assertNull(dispatch(NewIntentDispatchActivity.class, route(9, "{\"type\":0}")));
		// The broadcast path also ignores malformed JSON.
		app.sendBroadcast(route(3, "{bad").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theDesktopOpensADetailOrASubject() {
		// type_id 101 opens the detail for package_name and marks the start with from DESKTOP.
		Intent detail = dispatch(IntentDispatchActivity.class,
				new Intent().putExtra("package_name", "com.example.weather").putExtra("type_id", "101"));
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("com.example.weather", detail.getStringExtra("pkg"));
		assertEquals("DESKTOP", detail.getStringExtra("from"));

		// type_id 102 takes the text after @Subject in package_name, so x@Subject42 gives
		// subjectId 42.
		Intent subject = dispatch(IntentDispatchActivity.class,
				new Intent().putExtra("package_name", "x@Subject42").putExtra("type_id", "102"));
		assertEquals(SubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals("42", subject.getStringExtra("subjectId"));

		// Nothing after @Subject, or no type_id at all, starts nothing.
		assertNull(dispatch(IntentDispatchActivity.class,
				new Intent().putExtra("package_name", "x@Subject").putExtra("type_id", "102")));
		assertNull(dispatch(IntentDispatchActivity.class, new Intent().putExtra("package_name", "a.b")));
	}

	/** The last start of the service, one with extras first. */
	private Intent started(Class<?> service) {
		// Walks the recorded starts in order. The first match is taken, and a later match replaces
		// it only if it has extras. So with starts A (no extras), B (extras) and C (no extras), B
		// is returned; with none having extras, the first match is returned.
		Intent found = null;
		for (Intent started : shadowOf(app).getAllStartedServices()) {
			if (service.getName().equals(started.getComponent().getClassName())
					&& (found == null || started.getExtras() != null)) {
				found = started;
			}
		}
		return found;
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
		// Idling the looper lets the receivers run before the caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsTheUpdateCheckWhichFindsUpdatesAndSetsTheBadge() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.weather";
		// An installed com.example.weather at versionCode 1, which the update check is expected to
		// list later in getAppDetails.
		installed.versionCode = 1;
		shadowOf(app.getPackageManager()).installPackage(installed);

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// Boot must start both the network listener and the update service.
		assertNotNull(started(ListenNetStateService.class));
		Intent check = started(PackageUpdateInfoService.class);
		// 0 is only the fallback for a missing extra; boot must pass 2.
		assertEquals(2, check.getIntExtra("type_start_update_service", 0));

		// Robolectric only records service starts, so the recorded intent is run on a real service
		// instance here.
		Robolectric.buildService(PackageUpdateInfoService.class, check).create().startCommand(0, 1);
		Intent badge = null;
		// Polls up to 200 times at 50 ms, about ten seconds, for a badge broadcast with a positive
		// msgCount; badges with 0 are skipped.
		for (int i = 0; i < 200 && badge == null; i++) {
			StoreTestSupport.settle(50);
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				if ("android.intent.action.LETV_BADGE_MESSAGE.UPDATE".equals(sent.getAction())
						&& sent.getIntExtra("msgCount", 0) > 0) {
					badge = sent;
				}
			}
		}
		// One update for the one installed package, with the badge pointing at LoadingActivity.
		assertEquals(1, badge.getIntExtra("msgCount", 0));
		assertEquals(LoadingActivity.class.getName(), badge.getStringExtra("className"));
		assertEquals("com.example.weather", AndroidApplication.instance.getAppDetails().get(0).pkg);
	}

	@Test
	public void aConnectedNetworkStartsTheUpdateCheckAndNoNetworkDoesNot() {
		// the application's network listener runs
		Robolectric.buildService(ListenNetStateService.class).create();
		// With Wi-Fi connected, the connectivity broadcast must start the update service.
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertNotNull(started(PackageUpdateInfoService.class));

		setNetwork(NetworkInfo.State.DISCONNECTED);
		// Cleared so the earlier start cannot satisfy the check below.
		shadowOf(app).clearStartedServices();
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertNull(started(PackageUpdateInfoService.class));
	}

	@Test
	public void aPhoneRecommendationDownloadsTheAppUnlessItIsInstalled() throws Exception {
		// Binding port 0 gets a free port from the system; it is closed again and passed to
		// HttpWebService through its system property.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		System.setProperty(HttpWebService.PORT_SETTING, String.valueOf(port));
		// The service is created and started on that port before any request is sent.
		ServiceController<HttpWebService> service = Robolectric.buildService(HttpWebService.class).create().startCommand(0, 1);
		String base = "http://127.0.0.1:" + port + "/download?appname=Phone&downloadurl="
				+ URLEncoder.encode(server.getUrl() + "/apk/com.example.snake.apk", "UTF-8") + "&packagename=";

		// A new package and the store's own package both get 200, while a request with no
		// packagename gets 400.
		assertEquals(200, get(base + "com.example.fromphone"));
		assertEquals(200, get(base + app.getPackageName()));
		assertEquals(400, get(base.replace("&packagename=", "")));
		// After the wait, only the phone's package is in the download list; the store's own
		// package was answered but not queued.
		StoreTestSupport.settle(200);
		assertTrue(DownloadHelper.getDownloadManager().getAppInfos().containsKey("com.example.fromphone"));
		assertFalse(DownloadHelper.getDownloadManager().getAppInfos().containsKey(app.getPackageName()));
		service.destroy();
	}

	private static int get(String url) throws Exception {
		// Only the status is read; disconnect in finally runs even if reading it throws.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void aLocalInstallFailureDropsTheQuietInstallAndItsDownload() {
		// getInstance(app) is called before getDownloadManager, whose map the next line fills.
		DownloadHelper.getInstance(app);
		DownloadHelper.getDownloadManager().getAppInfos().put("com.example.chess", new DownloadAppInfo());
		AppPackageUtil.getInstance().addQuietInstall("com.example.chess", new PackageRecord());

		// The failure is handled through the main looper, so it is idled before checking that both
		// the quiet-install record and the download entry are gone.
		AppPackageUtil.sendInstallFailure(app, "com.example.chess");
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(AppPackageUtil.getInstance().containsQuietInstall("com.example.chess"));
		assertFalse(DownloadHelper.getDownloadManager().getAppInfos().containsKey("com.example.chess"));
	}
}
