/*
 * Owns one FullVoiceSDK and forwards scene, view, command and prompt calls to it, along with the
 * stored Context. It registers itself as the SDK's exit listener, so an error the SDK reports
 * leads to exitScene. Separately, it switches the system setting hot_wakeup_enable off and back
 * on, sending a broadcast each time, to block and later restore far-field wake-up. clearData tears
 * the SDK down and sets it to null, so no forwarding method may be called after it.
 */
package letv.voice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import cn.gardario.voiceassistant.service.talk.FullVoiceSDK;

public class VoiceManager {

    /**
     * Field initializers run in order before the constructor body, so this listener and mSdk both
     * exist when the constructor registers the listener.
     */
    private BaseSdk.OnExitSceneListener mOnExitSceneListener = new BaseSdk.OnExitSceneListener() {

        @Override
        public void onExitScene() {
            exitScene();
        }
    };
    /**
     * Records that blockFarTalk switched wake-up off. unblockFarTalk restores the setting only
     * when this is set, so it never turns on a setting the user already had off.
     */
    private boolean mShouldBlocked = false;

    private Context mContext;

    public VoiceManager(Context context) {
        mSdk.setOnExitSceneListener(mOnExitSceneListener);
        mContext = context;
    }

    private BaseSdk mSdk = new FullVoiceSDK();

    public void enterScene() {
        mSdk.enterScene(mContext);
    }

    public void exitScene() {
        mSdk.exitScene(mContext);
    }

    public void updateScene() {
        mSdk.updateScene(mContext);
    }

    public void addView(View view, String... tags) {
        mSdk.addView(view, tags);
    }

    public void updateView(View view, String... tags) {
        mSdk.addView(view, tags);
    }

    public void removeView(View view, String... tags) {
        mSdk.removeView(view, tags);
    }

    public void setOnEnterSceneListener(OnEnterSceneListener l) {
        mSdk.setOnEnterSceneListener(l);
    }

    public void setOnSceneCodeListener(OnSceneCodeListener l) {
        mSdk.setOnSceneCodeListener(l);
    }

    public void addCustomCommands(String... commands) {
        mSdk.addCustomCommands(commands);
    }

    public void removeCustomCommands(String... commands) {
        mSdk.removeCustomCommands(commands);
    }

    /**
     * The steps run in order: the SDK clears its data, the exit listener is detached so no later
     * error reaches this object, and the reference is dropped. Any forwarding call after this
     * throws NullPointerException.
     */
    public void clearData() {
        mSdk.clearData();
        mSdk.setOnExitSceneListener(null);
        mOnExitSceneListener = null;
        mSdk = null;
    }

    public void setScenePrompt(String... prompt) {
        mSdk.setScenePrompt(prompt);
    }

    public void addSceneType(SceneType type) {
        mSdk.addSceneType(type);
    }

    public void removeSceneType(SceneType type) {
        mSdk.removeSceneType(type);
    }

    private void setCustomCommandsListener(CustomCommandsListener l) {
        mSdk.setCustomCommandsListener(l);
    }

    public void clearAllCustomCommands() {
        mSdk.clearAllCustomCommands();
    }

    public void inEditState() {
        mSdk.setEditState(true);
    }

    public void outEditState() {
        mSdk.setEditState(false);
    }

    /**
     * Reads hot_wakeup_enable with a default of 1, so a missing setting counts as on. When it is
     * on, this writes 0, sends the com.letv.wakeup.enable broadcast and records the change.
     * hideVoice is sent in either case.
     */
    public void blockFarTalk() {
        boolean farTalkIsOpen = Settings.System.getInt(
                mContext.getContentResolver(), "hot_wakeup_enable", 1) == 1;
        Log.d("VoiceManager", "blockFarTalk : " + farTalkIsOpen);
        if (farTalkIsOpen) {
            mShouldBlocked = true;
            Settings.System.putInt(mContext.getContentResolver(),
                    "hot_wakeup_enable", 0);
            Intent intent = new Intent();
            intent.setAction("com.letv.wakeup.enable");
            mContext.sendBroadcast(intent);
        }
        hideVoice();
    }

    /**
     * Writes 1 only if this instance switched the setting off, sending the same broadcast action
     * used for disabling. A second call, or a call without an earlier block, does nothing.
     */
    public void unblockFarTalk() {
        if (mShouldBlocked) {
            Settings.System.putInt(mContext.getContentResolver(),
                    "hot_wakeup_enable", 1);
            Intent intent = new Intent();
            intent.setAction("com.letv.wakeup.enable");
            mContext.sendBroadcast(intent);
            mShouldBlocked = false;
        }
    }

    /**
     * Broadcast only; no reply is read.
     */
    private void hideVoice() {
        Intent intent = new Intent();
        intent.setAction("com.letv.hidevoice");
        mContext.sendBroadcast(intent);
    }

    public void addSceneAnswer(String check) {
        mSdk.addSceneAnswer(check);
    }

}
