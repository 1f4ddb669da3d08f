package cn.gardario.voiceassistant.service.talk;

/**
 * A scene type that was added, and whether it is still in force.
 */
public class FullVoiceElement {
    private Object object;
    private boolean mStatus;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean ismStatus() {
        return mStatus;
    }

    public void setmStatus(boolean mStatus) {
        this.mStatus = mStatus;
    }
}
