/*
 * Callback receiving a surface view's new width and height.
 */
package com.letv.tvos.appstore.callback;

/**
 * Size change callback.
 */
public interface DimensionListener {

    void onSizeChanged(int surfaceViewWidth, int surfaceViewHeight);
}
