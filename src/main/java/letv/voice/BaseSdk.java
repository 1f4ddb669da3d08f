/*
 * Abstract base for a voice-scene engine. Subclasses implement scene lifecycle, view registration
 * and custom commands, while this class holds the listeners and turns results into events. Action
 * names from a subclass go through the string form of responstVoiceCode, which maps them to
 * VoiceEvent codes. The integer form then posts onto a Handler, so OnSceneCodeListener runs on the
 * thread that created this object. Enter-scene success, custom commands and error exits go to
 * their listeners synchronously, and each is skipped when no listener is set.
 */
package letv.voice;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public abstract class BaseSdk {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so an instance must
     * be created on a thread that has one.
     */
    private Handler mHandler = new Handler();

    /**
     * Receives the mapped integer codes. It can be replaced or cleared at any time, which is why
     * the posted Runnable reads it again.
     */
    private OnSceneCodeListener mOnSceneCodeListener;

    private OnEnterSceneListener mListener;

    private CustomCommandsListener mCustomCommandsListener;

    public interface OnExitSceneListener {
        void onExitScene();
    }

    /**
     * Notified by exitSceneIfError; VoiceManager sets this so that an error leads to exitScene.
     */
    private OnExitSceneListener mOnExitSceneListener;

    public void setOnExitSceneListener(OnExitSceneListener l) {
        mOnExitSceneListener = l;
    }

    public abstract void enterScene(Context context);

    public abstract void exitScene(Context context);

    public abstract void updateScene(Context context);

    public abstract void clearData();

    public abstract void addView(View view, String... tags);

    public abstract void updateView(View view, String... tags);

    public abstract void removeView(View view, String... tags);

    /**
     * For subclasses to call once a scene has been entered; does nothing when no listener is set.
     */
    protected void onEnterSceneSucess() {
        if (mListener != null)
            mListener.onEnterSceneSuccess();
    }

    public void setOnEnterSceneListener(OnEnterSceneListener l) {
        mListener = l;
    }

    public void setOnSceneCodeListener(OnSceneCodeListener l) {
        mOnSceneCodeListener = l;
    }

    /**
     * Sends both parameters as empty strings; used for the channel and episode step codes.
     */
    protected void responstVoiceCode(int voiceCode) {
        responstVoiceCode(voiceCode, "", "");
    }

    protected void responstVoiceCode(final int voiceCode, final String param1,
            final String param2) {
        // Checked before posting so nothing is queued without a listener, and checked again inside
        // run() because the listener can be cleared or replaced before the post runs. The listener
        // current at run time receives the event.
        if (mOnSceneCodeListener != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    OnSceneCodeListener listener = mOnSceneCodeListener;
                    if (listener != null) {
                        listener.onSceneCode(voiceCode, param1, param2);
                    }
                }
            });
        }
    }

    /**
     * Ints become decimal strings, so 30 and 0 are passed on as "30" and "0".
     */
    protected void responstVoiceCode(String voiceCode, int param1, int param2) {
        responstVoiceCode(voiceCode, param1 + "", param2 + "");
    }

    protected void responstVoiceCode(String voiceCode, String param1) {
        responstVoiceCode(voiceCode, param1, "");
    }

    /**
     * Maps an action name to a VoiceEvent code. Step actions (channel up and down, previous and
     * next) drop both parameters. The four *_TO actions all become VOICECODE_MEDIA_SEEK.
     */
    protected void responstVoiceCode(String voiceCode, String param1,
            String param2) {
        if ("ACT_VOICE_CALL_BACK_CHANNEL_INCREASE".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_CHANNEL_UP);
        }
        else if ("ACT_VOICE_CALL_BACK_CHANNEL_DECREASE".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_CHANNEL_DOWN);
        }
        else if ("ACT_VOICE_CALL_BACK_PREV".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_PREVIOUSE_EPISODE);
        }
        else if ("ACT_VOICE_CALL_BACK_NEXT".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_NEXT_EPISODE);
        }
        else if ("ACT_FASTF".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_FFW, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_FAST".equals(voiceCode)) {
            // Same code as ACT_FASTF, but param1 is replaced with "-1" and param2 is kept, so
            // ("ACT_VOICE_CALL_BACK_MOVIE_FAST", "10", "x") posts (VOICECODE_MEDIA_FFW, "-1",
            // "x"). ACT_VOICE_CALL_BACK_MOVIE_REFUND does the same for VOICECODE_MEDIA_REW.
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_FFW, "-1", param2);
        }
        else if ("ACT_FASTB".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_REW, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_REFUND".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_REW, "-1", param2);
        }
        else if ("ACT_FASTF_TO".equals(voiceCode)
                || "ACT_FASTB_TO".equals(voiceCode)
                || "ACT_VOICE_CALL_BACK_MOVIE_REFUND_TO".equals(voiceCode)
                || "ACT_VOICE_CALL_BACK_MOVIE_FAST_TO".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_SEEK, param1, param2);
        }
        else if ("ACT_VOICE_SELECT_CLICK".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_TYPE_LIST, param1, param2);
        }
        else if ("ACT_VOICE_CLICK".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_CUSTOM, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_PAUSE".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_PAUSE, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_START".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_PLAY, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_BACK".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_BACK, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MENU".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MENU, param1, param2);
        }
        else if ("ACT_VOICE_SELECT_CHANNEL".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_CHANNEL_NUM, param1, param2);
        }
        else if ("ACT_VOICE_SELECT_EPISODE".equals(voiceCode)) {
            // Uses VOICECODE_CHOOSE_EPISODE (0x23), not VOICECODE_MEDIA_CHOOSE_EPISODE (0x1b).
            responstVoiceCode(VoiceEvent.VOICECODE_CHOOSE_EPISODE, param1,
                    param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_BEGINE".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_SKIP_START, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_END".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_SKIP_END, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_PAGE_UP".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_PAGE_UP, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_PAGE_DOWN".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_PAGE_DOWN, param1, param2);
        }
        else if ("ACT_VOICE_CALL_BACK_MOVIE_PLAY_FIRST".equals(voiceCode)) {
            responstVoiceCode(VoiceEvent.VOICECODE_MEDIA_REPLAY, param1, param2);
        }
        else {
            // Any other name becomes VOICECODE_TEXT with the parameters unchanged, and the name
            // itself is not passed on. A null voiceCode also lands here, because equals is always
            // called on the literals.
            responstVoiceCode(VoiceEvent.VOICECODE_TEXT, param1, param2);
        }

    }

    public void setCustomCommandsListener(CustomCommandsListener l) {
        mCustomCommandsListener = l;
    }

    /**
     * Runs on the caller's thread, unlike scene codes, which go through the Handler.
     */
    public void onCustomCommands(String command) {
        if (mCustomCommandsListener != null) {
            mCustomCommandsListener.onCustomCommands(command);
        }
    }

    public abstract void addCustomCommands(String... commands);

    public abstract void removeCustomCommands(String... commands);

    public abstract void setScenePrompt(String... prompt);

    public abstract void setEditState(boolean isEdit);

    public abstract void clearAllCustomCommands();

    public abstract void addSceneAnswer(String check);

    public abstract void addSceneType(SceneType type);

    public abstract void removeSceneType(SceneType type);

    /**
     * Lets a subclass report a failure. VoiceManager's listener answers by calling exitScene on
     * this same SDK.
     */
    public void exitSceneIfError() {
        if (mOnExitSceneListener != null)
            mOnExitSceneListener.onExitScene();
    }
}
