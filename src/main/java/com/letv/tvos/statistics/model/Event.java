package com.letv.tvos.statistics.model;

import java.util.UUID;

/**
 * Base for all recorded events, carrying an id, the raw device time, a corrected time, a session
 * ID and a random UUID string. The argument constructor stamps id, device time and uid at
 * creation, while the no-argument constructor leaves every field for the caller to fill.
 */
public class Event {

    //由当前时间和uid生成
    private long id;
    //当前时间
    private long deviceTime;
    //同步时间
    private long proofTime;
    //sessionID
    private String sessionID;
    //uid资源
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "Event [id=" + id + ", deviceTime=" + deviceTime + ", proofTime="
                + proofTime + ", sessionID=" + sessionID + "]";
    }

    public Event() {
    }

    public Event(long proofTime, String sessionID) {
        this.deviceTime = System.currentTimeMillis();
        this.uid = UUID.randomUUID().toString();
        // id is the clock plus the UUID string's int hash. The hash can be negative, so id can
        // fall below the time, e.g. 1000 + (-200) = 800.
        this.id = System.currentTimeMillis() + uid.hashCode();
        this.proofTime = proofTime;
        this.sessionID = sessionID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeviceTime() {
        return deviceTime;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public long getProofTime() {
        return proofTime;
    }

    public void setProofTime(long proofTime) {
        this.proofTime = proofTime;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
