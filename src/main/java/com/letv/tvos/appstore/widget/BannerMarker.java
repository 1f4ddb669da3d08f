package com.letv.tvos.appstore.widget;

/**
 * Marker interface; declares no methods.
 */
public interface BannerMarker {
}
