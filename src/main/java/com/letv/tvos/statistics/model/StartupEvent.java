/*
 * Event subclass that adds a stay time to the proof time and session ID that Event stores.
 */
package com.letv.tvos.statistics.model;

/**
 * 作用：启动事件
 */
public class StartupEvent extends Event {

    private long stayTime;

    public StartupEvent() {
        super();
    }

    @Override
    public String toString() {
        return "StartupDurEvent [stayTime=" + stayTime + ", toString()=" + super.toString() + "]";
    }

    /**
     * Stores stayTime exactly as given, skipping the clamp that setStayTime applies.
     */
    public StartupEvent(long proofTime, String sessionID, long stayTime) {
        super(proofTime, sessionID);
        this.stayTime = stayTime;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
        // Non-positive values become 1, so setStayTime(0) and setStayTime(-5) both store 1.
        if (stayTime <= 0) {
            this.stayTime = 1;
        }
    }
}
