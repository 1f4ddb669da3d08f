package com.letv.tvos.appstore;


import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.letv.tvos.appstore.appmodule.TvResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import storeserver.StoreServer;

/**
 * Starts the program in its host: the store server stand-in, then the TV's launcher intent, the
 * screens it leads to, the texts of the last one and a picture of it (target/screen.png).
 * Run: mvn test -Dtest=RunProgram (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = TvResources.class)
public class RunProgram {

	@Test
	public void run() throws Exception {
		StoreServer server = StoreTestSupport.startServer();
		try {
			// a TV has no touch mode: focus moves as on the TV
			InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
			System.out.println("screen: " + activity.getClass().getName());
			Intent next;
			while ((next = StoreTestSupport.awaitNextActivity(activity)) != null) {
				screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				activity = Robolectric.buildActivity(screen, next).setup().get();
				System.out.println("screen: " + activity.getClass().getName());
				StoreTestSupport.settle(3000);
			}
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
