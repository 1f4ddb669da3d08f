/*
 * Extends Response with a long nextGetInfoPeriod that is read and set as is; its serialVersionUID
 * is fixed at 1.
 */
package com.letv.tvos.appstore.model;

public class PushInfoResponse extends Response {

    private static final long serialVersionUID = 1L;

    private long nextGetInfoPeriod;

    public long getNextGetInfoPeriod() {
        return nextGetInfoPeriod;
    }

    public void setNextGetInfoPeriod(long nextGetInfoPeriod) {
        this.nextGetInfoPeriod = nextGetInfoPeriod;
    }
}
