/*
 * Key listener for first-column category cells that hands the D-pad up key to CategoryActivity.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.category.CategoryActivity;

final class CategoryUpKeyListener implements View.OnKeyListener {

    final CategoryAdapter adapter;

    CategoryUpKeyListener(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the key-down event is consumed; the matching key-up and all other keys return
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The adapter's context must be a CategoryActivity, otherwise this cast
                    // throws.
                    CategoryActivity c = (CategoryActivity) adapter.context;
                    c.notifyInputModeChanged();
                    consumed = true;
                    break;
            }
        }
        return consumed;
    }

}
