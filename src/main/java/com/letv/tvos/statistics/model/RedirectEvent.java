package com.letv.tvos.statistics.model;

/**
 * 作用：页面遍历事件
 */
public class RedirectEvent extends Event {

    // 页面名称
    private String pageName;
    // 页面类型
    private int type;
    // 停留时间
    private long stayTime;
    // 前一页面名称
    private String perPageName;

    public RedirectEvent() {
    }

    /**
     * Stores stayTime as given; only setStayTime applies the clamp.
     */
    public RedirectEvent(long proofTime, String sessionID, String pageName, int type, long stayTime, String perPageName) {
        super(proofTime, sessionID);
        this.pageName = pageName;
        this.type = type;
        this.stayTime = stayTime;
        this.perPageName = perPageName;
    }


    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStayTime() {
        return stayTime;
    }

    public void setStayTime(long stayTime) {
        this.stayTime = stayTime;
        // Any value of zero or less is stored as 1, so setStayTime(0) stores 1 and a value set
        // through here is always positive.
        if (stayTime <= 0) {
            this.stayTime = 1;
        }
    }

    public String getPerPageName() {
        return perPageName;
    }

    public void setPerPageName(String perPageName) {
        this.perPageName = perPageName;
    }

    @Override
    public String toString() {
        return "RedirectEvent [pageName=" + pageName + ", type=" + type + ", stayTime=" + stayTime
                + ", perPageName=" + perPageName + ", toString()=" + super.toString() + "]";
    }
}
