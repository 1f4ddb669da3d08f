/*
 * Event for a caller-defined statistic: an event ID, a duration, a parent ID, a count and extra
 * key-value parameters. The extra parameters are held twice, as the map and as its Gson JSON text.
 * The constructors and setExtraParameterMap keep the two in step, while setExtraParameter changes
 * only the text.
 */
package com.letv.tvos.statistics.model;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 作用：自定义事件模型
 */
public class CustomEvent extends Event {

    // EventID 统计ID
    private String eventID;
    // 结束时间-开始时间
    private long duration;
    // 父节点(如果有)
    private String perEventID = "root";
    // 扩展字段 格式：{"k1":"v1","k2":"v2",...}
    private String extraParameter;
    // 扩展字段 HashMap类型
    private Map<String, String> extraParameterMap;
    //cevent内指定数量
    private int count = 1;

    public CustomEvent() {
    }

    public CustomEvent(long proofTime, String sessionID, String eventID, long duration, String perEventID, Map<String, String> extraParameterMap) {
        super(proofTime, sessionID);
        this.eventID = eventID;
        this.duration = duration;
        // A null parent keeps the default root; setPerEventID, by contrast, stores null as given.
        if (perEventID != null) {
            this.perEventID = perEventID;
        }
        this.extraParameterMap = extraParameterMap;
        // The JSON text is computed from the map at this moment, so later edits to the same map
        // object do not update it.
        this.extraParameter = new Gson().toJson(extraParameterMap);
    }

    /**
     * Same as the constructor above but also sets count, which otherwise stays at 1.
     */
    public CustomEvent(long proofTime, String sessionID, String eventID, long duration, String perEventID, Map<String, String> extraParameterMap, int count) {
        super(proofTime, sessionID);
        this.eventID = eventID;
        this.duration = duration;
        if (perEventID != null) {
            this.perEventID = perEventID;
        }
        this.extraParameterMap = extraParameterMap;
        this.extraParameter = new Gson().toJson(extraParameterMap);
        this.count = count;
    }

    @Override
    public String toString() {
        return "CustomEvent [eventID=" + eventID + ", duration=" + duration + ", perEventID="
                + perEventID + ", extraParameter=" + extraParameter + ", toString()="
                + super.toString() + "]";
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Values of zero or less become 1, so setDuration(-5) stores 1. The constructors store
        // duration without this check, so 0 can still arrive that way.
        if (duration <= 0) {
            this.duration = 1;
        }
    }

    public String getPerEventID() {
        return perEventID;
    }

    public void setPerEventID(String perEventID) {
        this.perEventID = perEventID;
    }

    public String getExtraParameter() {
        return extraParameter;
    }

    public void setExtraParameter(String extraParameter) {
        // Replaces only the text, and extraParameterMap keeps its old contents, so the two can
        // disagree.
        this.extraParameter = extraParameter;
    }

    public Map<String, String> getExtraParameterMap() {
        return extraParameterMap;
    }

    public void setExtraParameterMap(Map<String, String> extraParameterMap) {
        this.extraParameterMap = extraParameterMap;
        this.extraParameter = new Gson().toJson(extraParameterMap);
    }
}
