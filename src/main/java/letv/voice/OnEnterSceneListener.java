/*
 * Called by BaseSdk.onEnterSceneSucess after a subclass enters a scene.
 */
package letv.voice;

public interface OnEnterSceneListener {
    void onEnterSceneSuccess();
}
