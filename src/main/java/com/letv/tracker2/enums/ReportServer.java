/*
 * Gives each of three server constants, PROD, DEV and TEST, a fixed host string and port, read
 * through getIp and getPort.
 */
package com.letv.tracker2.enums;

public enum ReportServer {
    PROD("report.tracker.example", 80), DEV("10.150.144.32", 9999), TEST("10.58.28.194", 9999);

    private String serverIp;
    private int serverPort;

    private ReportServer(String ip, int port) {
        serverIp = ip;
        serverPort = port;
    }

    public String getIp() {
        return serverIp;
    }

    public int getPort() {
        return serverPort;
    }
}
