/*
 * Holds the endpoint URLs, each built by appending a path to the base returned by
 * getBasicServiceUrl. The URLs are computed once when the class initialises, so setting the
 * report.server property after that has no effect on them.
 */
package com.letv.tvos.statistics.application.network;

/**
 * 服务器接口地址设置
 */
public class UrlSet {

    public static final String URL_BASIC_SERVICE = "http://sdk-report.example";

    /**
     * 批量数据上报
     */

    public static String URL_BATCH_LOG_UPLOADING = getBasicServiceUrl() + "/log/batch";

    // 服务器地址设置: the system property "report.server" (e.g. http://127.0.0.1:8090) takes the
    // place of the fixed host.
    public static final String SERVER_SETTING = "report.server";

    /**
     * Returns the report.server system property whenever it is set, even if it is empty; otherwise
     * it returns the fixed base URL.
     */
    public static String getBasicServiceUrl() {
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING);
        }
        return URL_BASIC_SERVICE;
    }

    /**
     * 发送crash上报
     */
    public static String URL_CRASH_LOG_REPORT = getBasicServiceUrl() + "/log/sdk/error";

    /**
     * 校时
     */

    public static String URL_TIME_CALIBRATION = getBasicServiceUrl() + "/log/time";

    /**
     * 动态接口地址发送
     */

    public static String URL_CONFIGURATION_PORT = getBasicServiceUrl() + "/log/config";
}
