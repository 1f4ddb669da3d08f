/*
 * Integer codes passed to OnSceneCodeListener.onSceneCode, and BaseSdk's name mapping produces a
 * subset of them. The values run from 0x000000 to 0x000025 with none repeated. The last six are
 * declared out of numeric order, so code that handles them should go by name rather than assume
 * contiguous ranges.
 */
package letv.voice;

/**
 * Holds only constants. BaseSdk's mapping produces BACK, MENU, CHANNEL_UP, CHANNEL_DOWN,
 * CHANNEL_NUM, MEDIA_PLAY, MEDIA_PAUSE, MEDIA_REPLAY, MEDIA_FFW, MEDIA_REW, MEDIA_SEEK,
 * MEDIA_PREVIOUSE_EPISODE, MEDIA_NEXT_EPISODE, CHOOSE_EPISODE, SKIP_START, SKIP_END, PAGE_UP,
 * PAGE_DOWN, TYPE_LIST, CUSTOM and TEXT.
 */
public class VoiceEvent {
    // 未知
    public static final int VOICECODE_UNKNOWN = 0x000000;
    // 返回
    public static final int VOICECODE_BACK = 0x000001;
    // 首页
    public static final int VOICECODE_HOME = 0x000002;
    // 菜单
    public static final int VOICECODE_MENU = 0x000003;
    // 设置
    public static final int VOICECODE_SETTING = 0x000004;
    // 静音
    public static final int VOICECODE_MUTE = 0x000005;
    // 乐视
    public static final int VOICECODE_LETV = 0x000006;
    // 信息
    public static final int VOICECODE_INFO = 0x000007;
    // 切换
    public static final int VOICECODE_SWAP = 0x000008;
    // 列表
    public static final int VOICECODE_LIST = 0x000009;
    // 信号
    public static final int VOICECODE_SIGNAL = 0x00000a;
    // 电源
    public static final int VOICECODE_POWER = 0x00000b;
    // 频道增加
    public static final int VOICECODE_CHANNEL_UP = 0x00000c;
    // 频道减少
    public static final int VOICECODE_CHANNEL_DOWN = 0x00000d;
    // 频道切换
    public static final int VOICECODE_CHANNE_SWITCH = 0x00000e;
    // 音量增加
    public static final int VOICECODE_VOLUME_UP = 0x00000f;
    // 音量减少
    public static final int VOICECODE_VOLUME_DOWN = 0x000010;
    // 媒体-开始播放
    public static final int VOICECODE_MEDIA_PLAY = 0x000011;
    // 媒体-暂停播放
    public static final int VOICECODE_MEDIA_PAUSE = 0x000012;
    // 媒体-重新播放
    public static final int VOICECODE_MEDIA_REPLAY = 0x000013;
    // 媒体-多种启动
    public static final int VOICECODE_MEIDA_MUTIPLE_PLAY = 0x000014;
    // 媒体-停止播放
    public static final int VOICECODE_MEDIA_STOP = 0x000015;
    // 媒体-快进
    public static final int VOICECODE_MEDIA_FFW = 0x000016;
    // 媒体-回退
    public static final int VOICECODE_MEDIA_REW = 0x000017;
    // 媒体-快进指定
    public static final int VOICECODE_MEDIA_SEEK = 0x000018;
    // 媒体-上一集
    public static final int VOICECODE_MEDIA_PREVIOUSE_EPISODE = 0x000019;
    // 媒体-下一集
    public static final int VOICECODE_MEDIA_NEXT_EPISODE = 0x00001a;
    // 媒体-选集-数字
    public static final int VOICECODE_MEDIA_CHOOSE_EPISODE = 0x00001b;
    // 上一页
    public static final int VOICECODE_PAGE_UP = 0x00001c;
    // 下一页
    public static final int VOICECODE_PAGE_DOWN = 0x00001d;
    // 切换到列表模式
    public static final int VOICECODE_TYPE_LIST = 0x00001e;
    // 切换到网格模式
    public static final int VOICECODE_TYPE_GRID = 0x00001f;

    // 选集
    public static final int VOICECODE_CHOOSE_EPISODE = 0x000023;
    // 跳过片头
    public static final int VOICECODE_SKIP_START = 0x000024;
    // 跳过片尾
    public static final int VOICECODE_SKIP_END = 0x000025;
    // 选择频道
    public static final int VOICECODE_CHANNEL_NUM = 0x000021;
    // 自定义点击事件
    public static final int VOICECODE_CUSTOM = 0x000020;
    // 文本
    public static final int VOICECODE_TEXT = 0x000022;

}
