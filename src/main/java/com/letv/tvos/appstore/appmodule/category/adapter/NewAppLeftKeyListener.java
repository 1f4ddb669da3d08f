/*
 * Key listener for first-column new-app cells that hands the D-pad left key to NewListActivity.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.category.NewListActivity;

final class NewAppLeftKeyListener implements View.OnKeyListener {

    final NewAppAdapter adapter;

    NewAppLeftKeyListener(NewAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only key-down of the left key is consumed; key-up and every other key return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The adapter's context must be a NewListActivity, or this cast throws.
                    NewListActivity c = (NewListActivity) adapter.context;
                    c.notifyInputModeChanged();
                    consumed = true;
                    break;
            }
        }
        return consumed;
    }

}
