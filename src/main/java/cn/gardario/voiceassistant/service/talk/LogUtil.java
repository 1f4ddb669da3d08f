package cn.gardario.voiceassistant.service.talk;

import android.util.Log;

/**
 * Debug log of the voice SDK.
 */
final class LogUtil {
    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
