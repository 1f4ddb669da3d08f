package com.telledex.sdk.statistics.network.config;

/**
 * 统计上报接口
 */
public class NetConfig {

	/** 服务器地址设置: the system property "store.server" points the reports at that server */
	public static final String SERVER_SETTING = "store.server";

	private static final String URL_STATISTICS = "http://report.market.example";

	private static final String PATH = "/sdk/statistics/";

	public static String getBaseUrl() {
		String server = System.getProperty(SERVER_SETTING);
		return (server != null ? server : URL_STATISTICS) + PATH;
	}

	/** 每个上报都以 json 数组 POST 到 基地址 + 名称 */
	public enum NetAction {
		appLaunched, clicked, crashReport, appActiveTime;

		public String getUrl() {
			return getBaseUrl() + name();
		}
	}
}
