/*
 * Hides the floating window when BACK is pressed down, and returns false for every key so the
 * event stays unconsumed for other handlers.
 */
package com.letv.tvos.appstore.application.util;

import android.view.KeyEvent;
import android.view.View;

final class WindowKeyListener implements View.OnKeyListener{
	final UpdateWindowManager owner;
	
	WindowKeyListener(UpdateWindowManager owner){
		this.owner = owner;
	}
	
	public final boolean onKey(View v, int key, KeyEvent keyEvent) {
		if(keyEvent.getAction()==KeyEvent.ACTION_DOWN){
			if(key == KeyEvent.KEYCODE_BACK){
				owner.hide();
				return false;
			}
		}
		return false;
	}

}
