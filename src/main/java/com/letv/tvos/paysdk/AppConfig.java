package com.letv.tvos.paysdk;

/**
 * SDK 的全局设置和状态 (静态字段)
 */
public final class AppConfig {

	/** 调试模式: 使用测试服务器 */
	public static boolean debugMode;
	/** 打印请求日志 */
	public static boolean isDebug;
	/** 是否装有 com.stv.tvos.gamecenter, 决定读取哪组 meta-data 和服务器 */
	public static boolean isStv;
	/** libchecktime.so 已拷贝到 files 目录 */
	public static boolean soReady;
	/** 当前架构的 libchecktime.so 路径 */
	public static String checkTimeSoPath;
	/** 64 位设备上 armeabi 版本的路径, 加载失败时使用 */
	public static String armeabiSoPath;
	public static boolean soFileExists;
	public static String soFilePath;

	/**
	 * 错误码. errorDesc 是服务器返回的 errorCode 字符串 (见 HadesErrorEnum), errorCode 是回调给接入方的数字.
	 */
	public enum ErrorInfo {
		STATE_CODE_USER_GIVEUP(10001, "user.giveup"),
		STATE_CODE_INVALID_USER(10002, "invalid.user"),
		STATE_CODE_APPKEY_EMPTY(10003, "appKey.empty"),
		STATE_CODE_INVALID_ITEM_QUANTITY(10004, "invalid.item.quantity"),
		STATE_CODE_APPKEY_NOT_FOUND(10005, "appKey.not.found"),
		STATE_CODE_INVALID_SKU(10006, "invalid.sku"),
		STATE_CODE_INVALID_PRODUCT_STATUS(10007, "invalid.product.status"),
		STATE_CODE_INVALID_PAYMENT(10008, "invalid.payment"),
		STATE_CODE_INVALID_TIME(10009, "invalid.time");

		private final int errorCode;
		private final String errorDesc;

		ErrorInfo(int errorCode, String errorDesc) {
			this.errorCode = errorCode;
			this.errorDesc = errorDesc;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorDesc() {
			return errorDesc;
		}
	}
}
