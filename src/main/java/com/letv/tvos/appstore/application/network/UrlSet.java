/*
 * Collects the store's REST paths and decides which host they are sent to. Host choice follows a
 * fixed order: the "store.server" system property wins, then the AppConfig2.debug flag selects
 * test hosts, and otherwise the static USE_SERVICE_NO index picks one of three fixed hosts, which
 * changeServer rotates. onServer moves an absolute URL onto the property's server. no_search_scan
 * is built once, from whatever host applies when the class loads.
 */
package com.letv.tvos.appstore.application.network;

public class UrlSet {

    /**
     * The three fixed hosts that USE_SERVICE_NO rotates through; index 0, 1 and 2 map to these in
     * order.
     */
    public static final String URL_BASIC_SERVICE = "http://api.market.example";
    public static final String URL_BASIC_SERVICE_2 = "http://203.0.113.10";
    public static final String URL_BASIC_SERVICE_3 = "http://203.0.113.11";

    public static final String URL_BASIC_SERVICE_TEST = "http://10.135.28.7"; // 测试关闭地址
    public static final String URL_BASIC_SERVICE_TEST_NEW = "http://10.135.28.7:8089"; // 测试地址

    // 专题相关
    public static final String URL_SUBJECT = "/api/subject/list";
    public static final String URL_SUBJECT_DETAIL = "/api/subject/detail";
    public static final String URL_SEARCH_DETAIL = "/api/subject/v2/searchDetail";
    public static final String URL_RANKLIST = "/api/rank/list";

    // 第一次打开应用获取壁纸信息
    public static final String URL_LOADING = "/api/boot/img";

    // 应用更新相关
    public static final String URL_INSTALLNECE_DETAIL = "/api/app/necessary";
    public static final String URL_GET_UPDATE_APP = "/api/app/bulk/upgrade";
    public static final String URL_STORE_UPGRADE = "/api/store/upgrade";

    // app main direction(MyFavite, Subject and RankList)
    public static final String URL_HOME_APP = "/api/focus/app";
    public static final String URL_HOME_VEDIO = "/api/focus/media";
    public static final String URL_HOME_GAME = "/api/focus/game";
    public static final String URL_HOME_GOOD = "/api/focus/quality";
    public static final String URL_HOME_CHILDREN = "/api/child/cover";
    public static final String URL_HOME_SHOPPING = "/api/purchase/focus";
    public static final String URL_GUESS = "/api/app/favour";

    // Search Module
    public static final String URL_APPS_BY_KEY = "/api/search";
    public static final String URL_APPS_BY_HOTWORD = "/api/hotWords/search";
    public static final String URL_HOTWORDS = "/api/hotWords/init";
    public static final String URL_RECOMMEND_APPS = "/api/search/recommend";

    // appDetail Page(update, Uninstall, subscribe)
    public static final String URL_APP_DETAIL_BY_PACKAGENAME = "/api/v2/app/detail";
    public static final String URL_UNINSTALLAPP_DETAIL_BY_PACKAGENAME = "/api/app/getByPkgs";

    // search by categoryName
    public static final String URL_APPS_BY_CATEGORYNAME = "/api/category/app/list";

    // 获取分类的子类
    public static final String URL_APP_CATEGORYS_BY_CATEGORYNAME = "/api/catg/sub/top/list";

    // Shopping Fragment
    public static final String URL_PRODUCT_DETAIL = "/api/product/detail";

    // Push Fragment
    public static final String URL_PUSH_APP = "/api/duole/list";
    public static final String URL_MESSAGE_LIST = "/api/msg/msgList";

    // 订单列表接口
    public static final String URL_MYORDER = "/api/order/list";
    public static final String URL_PURCHASE_PRODUCTS = "/api/purchase/products";

    public static final String URL_PURCHASE_SUBJECT = "/api/purchase/subject";
    public static final String URL_ORDER_ADDRESS_LIST = "/api/order/address/list";
    public static final String URL_ORDER_BUY_LIMIT = "/api/order/buy/limit";
    public static final String URL_ORDER_ADDRESS_CHECK = "/api/order/address/check";
    public static final String URL_ORDER_SEND = "/api/order/send";
    public static final String URL_ORDER_PAYINFO = "/api/order/payInfo";
    public static final String URL_DOWNLOADLOG = "/record/dl";
    public static final String URL_DOWN_ADD = "/api/down/add";
    public static final String URL_APP_SCORE = "/api/app/mark";

    // 用户登录相关信息
    public static final String URL_REGISTER = "/api/account/reg";
    public static final String URL_AUTHCODE = "/api/account/getCaptcha";
    public static final String URL_JCODE = "/api/account/code";
    public static final String URL_TOKEN_VERIFY = "/api/user/getInfo";
    public static final String URL_THRLOGIN = "/api/account/login";

    // Music专区下载后显示推送应用接口
    public static final String URL_DUOLE_INSTALL_SUCCESS_PUSH_APP = "/api/duoleMarket/list";

    // 抽奖相关信息
    public static final String URL_GET_WINNING_INFO = "/api/activityWin/query";
    public static final String URL_JOIN_WINNING = "/api/activityWin/join";

    // UC
    public static final String URL_UC = "/demo/";

    // 服务器域名切换
    public static int USE_SERVICE_NO = 0;

    /**
     * Advances the host index cyclically, 0 → 1 → 2 → 0; the modulo keeps it within the three
     * cases that getBasicServiceUrl switches on.
     */
    public static void changeServer() {
        USE_SERVICE_NO++;
        USE_SERVICE_NO = USE_SERVICE_NO % 3;
    }

    // 服务器地址设置: the system property "store.server" (e.g. http://127.0.0.1:8080) points every
    // host of the store at one server, in place of the fixed ones below.
    public static final String SERVER_SETTING = "store.server";

    /**
     * Resolves the API host in three steps, and the first that applies wins, so the system
     * property overrides even debug mode.
     */
    public static String getBasicServiceUrl() {

        String url = "http://api.market.example";
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING);
        }
        if (com.letv.tvos.appstore.AppConfig2.debug) {
            url = URL_BASIC_SERVICE_TEST;
            return url;
        }
        // Example: after two changeServer calls the index is 2, and the third fixed host is
        // returned.
        switch (USE_SERVICE_NO) {
        case 0:
            url = URL_BASIC_SERVICE;
            break;
        case 1:
            url = URL_BASIC_SERVICE_2;
            break;
        case 2:
            url = URL_BASIC_SERVICE_3;
            break;
        // Reached only if the public USE_SERVICE_NO is set outside 0..2 directly; it then falls
        // back to the first host.
        default:
            url = URL_BASIC_SERVICE;
            break;
        }
        return url;
    }
    
    /** A file on a fixed host of the code, fetched from the server of the setting when it is set. */
    public static String onServer(String fixedUrl) {
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING) + fixedUrl.substring(fixedUrl.indexOf('/', fixedUrl.indexOf("//") + 2));
        }
        return fixedUrl;
    }

    /**
     * Resolves the host the same way as getBasicServiceUrl, except that debug mode without the
     * property yields the test host with its explicit port.
     */
    public static String getNewBasicServiceUrl() {

        String url = getBasicServiceUrl();
        // The null check keeps the property ahead of debug mode, matching getBasicServiceUrl.
        if (com.letv.tvos.appstore.AppConfig2.debug && System.getProperty(SERVER_SETTING) == null) {
            url = URL_BASIC_SERVICE_TEST_NEW;
        }
        return url;
    }

    public static final String URL_DOWNLOAD_LOG_SERVICE = "http://dl-log.market.example";
    public static final String URL_DOWNLOAD_LOG_SERVICE_TEST = "http://10.112.28.134"; // test


    /**
     * Host for download logging: the property first, then the debug test host, and otherwise the
     * fixed log host. Unlike the API host, it ignores USE_SERVICE_NO.
     */
    public static String getDownloadServiceUrl() {
        String url = "http://dl-log.market.example";
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING);
        }
        if (com.letv.tvos.appstore.AppConfig2.debug) {
            url = URL_DOWNLOAD_LOG_SERVICE_TEST;
        }
        return url;
    }

    /**
     * Evaluated once at class initialization, after USE_SERVICE_NO has been set to 0, so later
     * changeServer calls or property changes do not alter it.
     */
    public static String no_search_scan = getBasicServiceUrl() + "/ipush/index.html";
}
