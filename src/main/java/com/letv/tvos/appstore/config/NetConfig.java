/*
 * Gathers the remote service endpoints: two base URLs that differ only in scheme, per-area
 * prefixes built from them, and separate report and log hosts. NetAction pairs each endpoint with
 * an HTTPS flag and a POST flag behind the Action interface, so the transport and method can be
 * read from the constant alone. ErrorInfo implements NetStatus by pairing numeric codes with
 * Chinese descriptions. Negative codes cover network, parse, unknown and timeout failures, and
 * positive ones cover account results. NetParam describes request parameters as key/value pairs.
 */
package com.letv.tvos.appstore.config;

public class NetConfig {

	/**
	 * Both bases share the host and path. The auth, user center and pay prefixes build on the
	 * HTTPS one, and the rest build on HTTP.
	 */
	private static final String URL_HTTP = "http://service.market.example/tvstore-tv-service/api/tvservice/";
	private static final String URL_HTTPS = "https://service.market.example/tvstore-tv-service/api/tvservice/";

	private static final String URL_AUTH = URL_HTTPS + "auth/";
	private static final String URL_CORE = URL_HTTP + "core/";
	private static final String URL_UC = URL_HTTPS + "usercenter/";
	private static final String URL_PAY = URL_HTTPS + "paycenter/";
	private static final String URL_HOME = URL_HTTP + "home/";
	private static final String URL_SEARCH = URL_HTTP + "search/";
	private static final String URL_PUSH = URL_HTTP + "appPush/";
	private static final String URL_update = URL_HTTP + "manage/";
	private static final String UPLOAD_DATA = "http://report.market.example/sdk/";
	public static final String URL_UPLOAD = "http://report.market.example/";
	/**
	 * Statistics use the report host at port 9080, so endpoints built on this prefix do not pass
	 * through the tvservice path.
	 */
	public static final String URL_STATISTICS = "http://report.market.example:9080/tvstore-tv-statistics/api/statistics/";

	// 日志上报
	private static final String URL_LOG = "http://log.market.example/rest-api/api/log/tvos/appmarket/";
	public static final String LOG_HOST_HTTP_URL = "http://log.market.example";

	public interface Action {
		public boolean isHttps();

		public String getUrl();

		public boolean isPost();
	}

	/**
	 * Pairs a key with a settable value, and getValues lets an implementing enum expose all of its
	 * parameters as one array.
	 */
	public interface NetParam {
		public String getKey();

		public String getValue();

		public void setValue(String value);

		public NetParam[] getValues();
	}

	public interface NetStatus {
		public int getErrorCode();

		public String getErrorDesc();
	}

	public enum ErrorInfo implements NetStatus {
		NETWORK(-1, "网络错误"), PARSE_EPT(-2, "解析异常"), UNKNOWN(-3, "未知错误"), TIMEOUT(
				-4, "请求超时"),

		ACCOUNT_EXIST(1402, "用户名已经存在"), INAVAID_NAME_OR_PASS(2401, "无效的用户名或者密码"),

		/**
		 * This lone semicolon closes the constant list after a trailing comma, so new codes can be
		 * appended above it.
		 */
		;

		private int code;
		private String description;

		private ErrorInfo(int code, String description) {
			this.code = code;
			this.description = description;
		}

		@Override
		public int getErrorCode() {
			return code;
		}

		@Override
		public String getErrorDesc() {
			return description;
		}

	}

	/**
	 * Each constant reads (ishttps, isPost, url). In every constant here the HTTPS flag matches
	 * the scheme of its prefix: LOGIN is true/true on the HTTPS auth URL, and GETHOMEFLASH is
	 * false/false on the HTTP home URL.
	 */
	public enum NetAction implements Action {

		// 用户认证

		VERIFYTOKEN(true, false, URL_AUTH + "verifyToken"), LOGIN(true, true,
				URL_AUTH + "login"), REGISTER(true, true, URL_AUTH
				+ "registerWithMobile"),

		// 用户中心

		ISUSEREXISTING(true, false, URL_UC + "isUserExisting"), CHECKPHONEEXIST(
				true, false, URL_UC + "checkPhoneExist"), GENSMSCODE(true, false,
				URL_UC + "generateSMSCode"), VERIFYSMSCODE(true, false, URL_UC
				+ "verifySMScode"),

		// pay

		BALANCE(true, false, URL_PAY + "queryLedianAccount"), RECHARGE(true,
				false, URL_PAY + "recharge"), ALLRECHARGE(true, false, URL_PAY
				+ "rechargeHistory"), CONSUMPTION(true, false, URL_PAY
				+ "consumptionHistory"), DOBUY(true, false, URL_PAY
				+ "payForApp"),

		// 首页

		GETHOMEFLASH(false, false, URL_HOME + "newHomeApp"), GETRECOMMEND(
				false, false, URL_HOME + "newPosBlock"),

				GETRANKINGAPP(false, false, URL_HOME + "rankApps"), GETALLSUBJECTS(
				false, false, URL_HOME + "allSubjects"), GETSUBJECTAPPS(false,
				false, URL_HOME + "subjectApp"),

		// \u65b0\u4e0a\u6a21\u5757
		GETNEWESTAPP(false, false, URL_HOME + "newestApp"),

		// 增值接口
		GETDEVICEAPPS(false, false, URL_HOME + "deviceApps"),

		//分类

		GETRANKINGLIST(false, false, URL_CORE + "appRankCategory"), GETCATEGORY(
				false, false, URL_CORE + "category"), GETCATEGORYAPP(false,
				false, URL_CORE + "categoryApp"), GETCATEGORYRECOMMENDAPP(false,
				false, URL_CORE + "selectedApp"),

		// 详情

		GETAPPDETAIL(false, false, URL_CORE + "getAppDetail"),

		/**
		 * The mixed-case name must be referenced exactly as spelled. Its path differs from
		 * GETAPPDETAIL's only by the ByPackage suffix.
		 */
		GETAPPDEtAILBYPACKAGE(false, false, URL_CORE + "getAppDetailByPackage"),

		GETAPPCOMMENT(false, false, URL_CORE + "getAppComments"), APPCOMMENT(
				false, true, URL_CORE + "addAppComment"), GETRELATIVEAPPS(false,
				false, URL_CORE + "relativeApps"),

		// 我的

		GETAPPCOLLECTION(false, false, URL_CORE + "getAppCollections"), ADDAPPCOLLECTION(
				false, true, URL_CORE + "addAppCollection"), DELETEAPPCOLLECTION(
				false, false, URL_CORE + "deleteAppCollection"),

		ADDTVSUGGESTION(false, true, URL_CORE + "addTVSuggestion"),

		APPDOWNLOAD(false, false, URL_CORE + "appDownload"),

		APPPAYMENTSTATUS(false, false, URL_CORE + "appPaymentStatus"),

		//搜索

		SEARCH(false, false, URL_SEARCH + "appSearch"), GETHOTWORDS(false,
				false, URL_SEARCH + "hotAppTags"), APPSEARCHBYHOTTAG(false,
				false, URL_SEARCH + "appSearchByHotTag"),

		//推送
		GETPUSHINFO(false,false, URL_PUSH + "getPushInfo" ),

		// 发现标签
		DISCOVER_TAG(false, false, URL_HOME + "allOperatingAppTags"),

		// 发现标签应用列表
		DISCOVER_TAG_INFO(false, false, URL_HOME + "operatingTagApp"),

		/**
		 * All of the statistics reports use POST over plain HTTP to the port 9080 host. The
		 * install and uninstall paths end in .json, while the other three do not.
		 */
		INSTALL(false, true, URL_STATISTICS + "install.json"), UNINSTALL(
				false, true, URL_STATISTICS + "uninstall.json"), DOWNLOAD(false,
				true, URL_STATISTICS + "appDownload"), APPINSTALL(false, true,
				URL_STATISTICS + "appInstall"), TERMINALACTIVIATED(false, true,
				URL_STATISTICS + "terminalActiviated"),

		//应用商店自更新
		APPUPDATE(false, false, URL_update + "batchUpgrade"),
		/**
		 * CHECKUNPDATE, UPDATE and APPUPDATE share the manage prefix but hit different paths:
		 * appVersion, userSuggest and batchUpgrade.
		 */
		CHECKUNPDATE(false, false, URL_update + "appVersion"),
		UPDATE(false, false, URL_update + "userSuggest"),
		DEVICEINFO(false,true,URL_update + "deviceInformation"),

		//抽奖
		CHECKLOTTERYACTIVITY(false, false, URL_update + "isFailure"),

		//上报安装成功
		REPORTAPPINSTALLSUCCESS(false, true, URL_update + "reportInstall"),

		//积分签到
		USERSIGNIN(false, true, URL_update + "rewardSignIn"),

		// 获取开屏广告图片资源
		GETADINFOLIST(false,false, URL_HOME + "startUpInfo/"),
		// 汇报曝光信息
		REPORTEXPOSUREINFO(false, true, URL_STATISTICS + "exposure"),
		;

		private boolean ishttps;
		private String url;
		private boolean isPost;

		/**
		 * The parameter order is (ishttps, isPost, url), which differs from the field order.
		 * Swapping the two booleans in a constant silently flips HTTPS and POST.
		 */
		NetAction(boolean ishttps, boolean isPost, String url) {
			this.ishttps = ishttps;
			this.url = url;
			this.isPost = isPost;
		}

		@Override
		public boolean isHttps() {
			return ishttps;
		}

		@Override
		public String getUrl() {
			return url;
		}

		@Override
		public boolean isPost() {
			return isPost;
		}
	}
}
