/*
 * Unchecked exception raised when no app key is found; its message says where to declare the key.
 */
package com.letv.tvos.statistics.exception;

/**
 * 作用：没有找到appkey (meta-data LetvSDKAppKey, or LetvEventAgent.setAppKey)
 */
public class LetvSdkAppkeyNotFoundException extends RuntimeException {

    public LetvSdkAppkeyNotFoundException() {
        super("LetvSDKAppKey not found, add it to AndroidManifest.xml as meta-data");
    }

}
