/*
 * Declares no methods, so implementing it only tags a class.
 */
package com.letv.tvos.appstore.callback;

public interface MarkerCallback {
}
