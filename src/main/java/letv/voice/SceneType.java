/*
 * Scene kinds passed to addSceneType and removeSceneType on a voice SDK.
 */
package letv.voice;

public enum SceneType {
    TYPE_VIDEO,
    TYPE_TV,
    TYPE_LIVE,
    TYPE_LIST,
    TYPE_EPISODE,
    TYPE_SEARCH,

    TYPE_GRID
}
