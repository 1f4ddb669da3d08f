/*
 * Unchecked exception that carries only a detail message, so methods that throw it need not
 * declare it.
 */
package com.letv.tvos.statistics.exception;

/**
 * 作用：SDK 非法参数异常
 */
public class LetvSdkIllageArgumentException extends RuntimeException {


    public LetvSdkIllageArgumentException(String detailMessage) {
        super(detailMessage);
    }

}
