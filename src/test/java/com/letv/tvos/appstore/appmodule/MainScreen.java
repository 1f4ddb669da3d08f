package com.letv.tvos.appstore.appmodule;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.StoreTestSupport;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

import org.robolectric.Robolectric;

/** The main screen, for the browse tests: a tile of one tab opens their screen. */
public final class MainScreen {

	/** Starts the main screen, focuses the tab and the tile unitId of its page (a pageClass; null: of the screen itself) and presses OK. */
	public static Intent click(int tabId, Class<? extends Fragment> pageClass, int unitId) throws Exception {
		AppPreferences.getInstance().setFirstLoading4(false);
		AppPreferences.setFirstLogin4(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StoreTestSupport.settle(100);
		main.findViewById(tabId).requestFocus();
		for (int i = 0; i < 300; i++) {
			StoreTestSupport.settle(50);
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				View unit = pageClass == null ? main.findViewById(unitId)
						: pageClass.isInstance(f) && f.getView() != null ? f.getView().findViewById(unitId) : null;
				if (unit != null && unit.hasOnClickListeners() && unit.requestFocus()) {
					// the remote's OK on the focused tile
					StoreTestSupport.press(main, KeyEvent.KEYCODE_DPAD_CENTER);
					return shadowOf(main).getNextStartedActivity();
				}
			}
		}
		return null;
	}
}
