package com.letv.tvos.appstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.letv.tvos.appstore.application.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-xhdpi")
public class ZzMainShotTest {
	@Test
	public void shot() throws Exception {
		StoreServer server = StoreTestSupport.startServer();
		AppPreferences.getInstance().setFirstLoading4(false);
		AppPreferences.setFirstLogin4(false);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		for (int page : new int[] {3, 1, 4, 5, 6}) {
			main.tabViews.get(page).requestFocus();
			for (int i = 0; i < 40; i++) StoreTestSupport.settle(50);
			View root = main.getWindow().getDecorView();
			System.out.println("XX before " + page + " item=" + main.viewPager.getCurrentItem() + " scroll=" + main.viewPager.getScrollX());
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			System.out.println("XX after1 scroll=" + main.viewPager.getScrollX());
			StoreTestSupport.settle(50);
			root.draw(new Canvas(bitmap));
			System.out.println("XX after2 scroll=" + main.viewPager.getScrollX());
			FileOutputStream out = new FileOutputStream("/tmp/shot/page" + page + ".png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		server.stop();
	}
}
