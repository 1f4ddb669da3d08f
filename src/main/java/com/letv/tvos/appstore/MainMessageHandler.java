/*
 * Handler that switches the main screen's current tab when it is sent a message whose what field
 * is a negative tab code. Each handled code records the tab in the activity's currentTab, clears
 * selected state on the video, app, game, children, shopping and setting tabs, then requests focus
 * on the target tab. Built with the no-argument Handler constructor, it is bound to the Looper of
 * the thread that creates it, so handleMessage runs on that thread and touches views there.
 */
package com.letv.tvos.appstore;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {

    final MainActivity activity;
    
    /**
     * The constructing thread must have a Looper, since Handler() throws otherwise; creating the
     * handler on the main thread keeps the view calls below on the UI thread.
     */
    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }
    
    // Each message clears the tab selection and moves focus to one tab
    @Override
    public final void handleMessage(Message msg) {
        // Codes map to tabs as follows: -101 setting, -102 game, -103 video, -104 app, -105 good,
        // -106 shopping, -107 children. Any other code is ignored.
        switch (msg.what) {
            // currentTab is assigned before focus moves, so anything run synchronously by the
            // focus change already sees the new tab.
            case -102:
                activity.currentTab = activity.gameTab;

                // setSelected(false) runs on all six listed tabs, including the target, so focus
                // rather than selection marks the target; for example, code -102 clears gameTab
                // too and then focuses it.
                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);

                activity.gameTab.requestFocus();
                break;
            // Same sequence as -102 with videoTab as the target; every case repeats the six-tab
            // reset, so adding a tab means updating each case.
            case -103:
                activity.currentTab = activity.videoTab;

                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);

                activity.videoTab.requestFocus();
                break;
            case -104:
                activity.currentTab = activity.appTab;

                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);
                activity.appTab.requestFocus();
                break;
            case -107:
                activity.currentTab = activity.childrenTab;
                
                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);

                activity.childrenTab.requestFocus();
                break;
            case -106:
                activity.currentTab = activity.shoppingTab;
                
                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);
                
                activity.shoppingTab.requestFocus();
                break;

            case -101:
                activity.currentTab = activity.settingTab;
                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);
                activity.settingTab.requestFocus();
                break;

            case -105:
                activity.currentTab = activity.goodTab;
                activity.videoTab.setSelected(false);
                activity.appTab.setSelected(false);
                activity.gameTab.setSelected(false);
                activity.childrenTab.setSelected(false);
                activity.shoppingTab.setSelected(false);
                activity.settingTab.setSelected(false);

                activity.goodTab.requestFocus();
                break;
        }
    }
    
}
