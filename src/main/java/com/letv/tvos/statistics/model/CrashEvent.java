/*
 * Event that records an exception's name and stack text on top of the time and session fields kept
 * by Event. The argument constructor stamps id, device time and uid through Event, while the
 * no-argument constructor leaves them zero or null.
 */
package com.letv.tvos.statistics.model;

public class CrashEvent extends Event {

    /*异常类名*/
    private String exceptionName;
    /*异常栈*/
    private String exceptionStack;

    public CrashEvent() {
    }

    public CrashEvent(long proofTime, String sessionID, String exceptionName, String exceptionStack) {
        super(proofTime, sessionID);
        this.exceptionName = exceptionName;
        this.exceptionStack = exceptionStack;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public String getExceptionStack() {
        return exceptionStack;
    }

    public void setExceptionStack(String exceptionStack) {
        this.exceptionStack = exceptionStack;
    }

    @Override
    public String toString() {
        return "CrashEvent [exceptionName=" + exceptionName + ", exceptionStack=" + exceptionStack
                + ", toString()=" + super.toString() + "]";
    }
}
