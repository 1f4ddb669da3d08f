/*
 * Callback pair told when something is shown and when hidden.
 */
package com.letv.tvos.appstore.callback;

public interface LifecycleListener {

    void onShow();

    void onHide();
}
