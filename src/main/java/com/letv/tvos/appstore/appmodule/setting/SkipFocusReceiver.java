/*
 * Receiver for ManageFragment that handles left and right skip broadcasts. Every broadcast first
 * stores its line_type extra (0 if absent) in tvManagerFlag, whatever its action. A skip.right
 * with tab_type 105 calls host.onSizeChanged(105, 200) and focuses clearView for line type 300 or
 * netTestView for 301. A skip.left with tab_type 100 calls host.onSizeChanged(100, 201) and moves
 * no focus.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SkipFocusReceiver extends BroadcastReceiver {
    final ManageFragment fragment;

    SkipFocusReceiver(ManageFragment manageFragment) {
        super();
        this.fragment = manageFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.fragment.tvManagerFlag = intent.getIntExtra("line_type", 0);
        if(intent.getAction().equals("com.letv.tvos.appstore.skip.right")) {
            if(intent.getIntExtra("tab_type", 0) == 105 && this.fragment.host != null) {
            	fragment.host.onSizeChanged(105, 200);
                // Line types other than 300 and 301 leave focus where it is.
                if(this.fragment.tvManagerFlag != 300) {
                    if(this.fragment.tvManagerFlag == 301) {
                        this.fragment.netTestView.requestFocus();
                    }
                }
                else {
                    this.fragment.clearView.requestFocus();
                }
            }
        }
        else if(intent.getAction().equals("com.letv.tvos.appstore.skip.left") && intent.getIntExtra("tab_type", 0) == 100) {
            if(this.fragment.host != null) {
            	fragment.host.onSizeChanged(100, 201);
            }
            if(this.fragment.tvManagerFlag != 300) {
                int flag = this.fragment.tvManagerFlag;
            }
        }
    }
}
