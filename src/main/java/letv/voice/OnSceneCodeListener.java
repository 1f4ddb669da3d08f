package letv.voice;

/**
 * Called by BaseSdk with the code of a recognised voice command and its two parameters.
 */
public interface OnSceneCodeListener {
    void onSceneCode(int voiceCode, String param1, String param2);
}
