/*
 * Callback that deferred SDK work waits on; the flag tells whether the native library is ready.
 */
package com.letv.tvos.paysdk;

interface LibraryReadyCallback {
    void onLibraryReady(boolean libReady);
}
