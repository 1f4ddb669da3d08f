/*
 * Posted by KeyboardCallback.onNegative with a 500 ms delay to clear SearchActivity's back-blocked
 * flag, ending the window in which back presses are ignored.
 */
package com.letv.tvos.appstore.appmodule.search;

final class ResumeSearchRunnable implements Runnable {
    private final KeyboardCallback callback;

    ResumeSearchRunnable(KeyboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((SearchActivity) callback.fragment.getActivity()).setBackBlocked(false);
    }
}
