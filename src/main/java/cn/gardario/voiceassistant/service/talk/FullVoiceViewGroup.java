package cn.gardario.voiceassistant.service.talk;

/**
 * A group of views that answers voice commands as one.
 */
public interface FullVoiceViewGroup {
}
