package com.letv.tvos.appstore.widget;

/**
 * Marker-style interface with no declared methods or constants.
 */
public interface OnRankStateListener {
}
