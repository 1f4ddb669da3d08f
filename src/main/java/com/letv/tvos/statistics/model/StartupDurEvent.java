package com.letv.tvos.statistics.model;

/**
 * Event that adds one stay duration. The setter turns values of zero or less into 1, e.g. -3
 * becomes 1, but the constructor stores the value as given.
 */
public class StartupDurEvent extends Event {

    private long stayTime;

    public StartupDurEvent() {
    }

    @Override
    public String toString() {
        return "StartupDurEvent [stayTime=" + stayTime + ", toString()=" + super.toString() + "]";
    }

    public StartupDurEvent(long proofTime, String sessionID, long stayTime) {
        super(proofTime, sessionID);
        this.stayTime = stayTime;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
        if (stayTime <= 0)
            this.stayTime = 1;
    }
}
