/*
 * Key listener for MyAppAdapter cells outside the left column; it returns false for every key, so
 * default focus handling applies.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.view.KeyEvent;
import android.view.View;

final class MyAppNoOpKeyListener implements View.OnKeyListener {
    final MyAppAdapter adapter;

    MyAppNoOpKeyListener(MyAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
