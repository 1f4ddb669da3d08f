package com.letv.tvos.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.broadcast.MobileRecommendDownloadInfoReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryDebugTest {
	@Test
	public void dbg() throws Exception {
		storeserver.StoreServer server = StoreTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MobileRecommendDownloadInfoReceiver.class);
		intent.putExtra("appname", "W");
		intent.putExtra("packagename", "com.example.weather");
		intent.putExtra("downloadurl", server.getUrl() + "/apk/x.apk");
		app.sendBroadcast(intent);
		StoreTestSupport.settle(100);
		System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast());
		DownloadHelper.getInstance(app);
		System.out.println("DBG tasks=" + DownloadHelper.getDownloadManager().getTasks() + " infos=" + DownloadHelper.getDownloadManager().getAppInfos());
		server.stop();
	}
}
