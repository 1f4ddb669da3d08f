/*
 * Callback told when work starts and when it fails, with text.
 */
package com.letv.tvos.appstore.callback;

public interface StatusListener {

    void onStart();

    void onError(String error);
}
