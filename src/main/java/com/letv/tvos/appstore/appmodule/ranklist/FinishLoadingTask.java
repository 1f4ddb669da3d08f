/*
 * Closes the owning fragment's loading dialog when run; it is posted after a successful rank list
 * load.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

class FinishLoadingTask implements Runnable {
    final RankListLoadCallback callback;

    FinishLoadingTask(RankListLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.dismissLoadingDialog();
    }
}
