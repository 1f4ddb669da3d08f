package com.letv.tvos.appstore;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.appmodule.TvResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import storeserver.StoreServer;

/**
 * Starts the program in its host, as strict as a TV: the store server stand-in, then the TV's
 * launcher intent and the screens it leads to (on a first run the guide, whose pages the remote's
 * OK turns), then a later start, the texts of its last screen and a picture of it
 * (target/screen.png).
 * Run: mvn test -Dtest=RunProgram (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = TvResources.class)
public class RunProgram {

	@Test
	public void run() throws Exception {
		// a host as strict as a TV: manifest checked, no touch mode, free storage
		StoreServer server = StoreTestSupport.startServer();
		try {
			System.out.println("first start:");
			Activity activity = follow(launch());
			if (activity instanceof GuideActivity) {
				// the remote's OK turns the guide's pages; the last one leads to the main screen
				StoreTestSupport.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER,
						KeyEvent.KEYCODE_DPAD_CENTER);
				activity = follow(activity);
			}
			System.out.println("later start:");
			activity = follow(launch());
			System.out.println("boot image: " + DownloadFileUtil.getInstance(activity).getFilePath(
					AppPreferences.getInstance().getAdUrl(), AppPreferences.getInstance().getAdTime()));
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			// the first draw lets scrolling pages settle (computeScroll), the second one is kept
			root.draw(new Canvas(bitmap));
			root.draw(new Canvas(bitmap));
			File file = new File("target/screen.png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("picture: " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** The launcher's intent, started as the TV's launcher starts it. */
	private static Activity launch() throws Exception {
		Activity activity = StoreTestSupport.open(StoreTestSupport.launcher());
		System.out.println("screen: " + activity.getClass().getName());
		return activity;
	}

	/** Follows the screens that the activity leads to; returns the last one. */
	private static Activity follow(Activity activity) throws Exception {
		Intent next;
		while ((next = StoreTestSupport.awaitNextActivity(activity)) != null) {
			activity = StoreTestSupport.open(next);
			System.out.println("screen: " + activity.getClass().getName());
			StoreTestSupport.settle(3000);
		}
		return activity;
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
