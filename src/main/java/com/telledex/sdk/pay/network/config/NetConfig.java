package com.telledex.sdk.pay.network.config;

import com.telledex.sdk.pay.entity.Recharge;

/**
 * 支付接口：每个接口的参数是一个 p_ 枚举，请求以表单 POST 到 基地址 + 接口名
 */
public class NetConfig {

	/** 服务器地址设置: the system property "store.server" points the pay requests at that server */
	public static final String SERVER_SETTING = "store.server";

	private static final String URL_PAY = "https://pay.market.example";

	private static final String PATH = "/sdk/pay/";

	public static String getBaseUrl() {
		String server = System.getProperty(SERVER_SETTING);
		return (server != null ? server : URL_PAY) + PATH;
	}

	public interface NetParam {
		String getKey();

		String getValue();

		void setValue(String value);
	}

	public enum NetAction {
		cancelOrder(p_cancelOrder.values(), null),
		recharge(p_recharge.values(), Recharge.class);

		private NetParam[] params;
		private Class<?> resultType;

		/** resultType 为 null 时结果按文字返回 */
		private NetAction(NetParam[] params, Class<?> resultType) {
			this.params = params;
			this.resultType = resultType;
		}

		public String getUrl() {
			return getBaseUrl() + name();
		}

		public NetParam[] getParams() {
			return params;
		}

		public Class<?> getResultType() {
			return resultType;
		}
	}
}
