package com.letv.tvos.appstore.application.util;

/**
 * Listener type held by ScanFileUtil; it declares no methods.
 */
public interface ScanCallback {
}
