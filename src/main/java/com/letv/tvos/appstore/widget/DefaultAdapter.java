/*
 * Base adapter whose static helpers return fixed defaults: a scale of 1, a position of 0 and an
 * offset of 0.
 */
package com.letv.tvos.appstore.widget;

import android.widget.BaseAdapter;

public abstract class DefaultAdapter extends BaseAdapter {

    public static float getUnitScale() {
        return 1f;
    }

    public static int getInitialPosition() {
        return 0;
    }

    public static int getNoOffset() {
        return 0;
    }
}
