package com.letv.tvos.paysdk.application.network;

import com.letv.tvos.paysdk.AppConfig;

public class UrlSet {

    public static final String URL_BASIC_SERVICE = "http://api.pay-service.example/hades/api";
    public static final String URL_BASIC_SERVICE_STV = "http://api-stv.pay-service.example/hades/api";
    public static final String URL_BASIC_SERVICE_STV_TEST = "http://api-stv.pay-service.example/hades/api";
    public static final String URL_BASIC_SERVICE_TEST = "http://203.0.113.10:8080/hades/api";
    public static final String URL_CHECK_CONSUMER_HAS_BUY = (getBasicServiceUrl() + "/consumer/hasbuy");
    public static final String URL_CHECK_ORDERS_STATE = (getBasicServiceUrl() + "/order/status");
    public static final String URL_CHECK_UNFINISHED_ORDERS_LIST = (getBasicServiceUrl() + "/order/list");
    public static final String URL_CREATE_VIP_ORDER = (getGameCenterBasicServiceUrl() + "/api/mall/order/member/createorderid");
    public static final String URL_GET_ORDER_INFO = (getBasicServiceUrl() + "/order/product");
    public static final String URL_PAYMENT = (getBasicServiceUrl() + "/paymentTypes");
    public static final String URL_PAYMENT_RECOMMEND = (getGameCenterBasicServiceUrl() + "/api/mall/sdk/advlist");
    public static final String URL_PAYMENT_V2 = (getBasicServiceUrl() + "/paymentTypes/v2");
    public static final String URL_PRODUCT_INFO_SKU = (getBasicServiceUrl() + "/product/info");
    public static final String URL_PRODUCT_WITH_BUY_INFO = (getBasicServiceUrl() + "/product_with_buy_info");
    public static final String URL_SET_ORDER_COMPLETION = (getBasicServiceUrl() + "/order/completion");
    public static final String URL_USER_COIN = (getBasicServiceUrl() + "/getUserCoin");
    public static final String URL_VIP_LIST = (getGameCenterBasicServiceUrl() + "/api/mall/sku/typelist/");
    public static final String VIP = "MEMBER";
    private static final String GAMECENTER_URL_BASIC_SERVICE = "http://gamecenter.pay-service.example";
    private static final String GAMECENTER_URL_BASIC_SERVICE_TEST = "http://10.154.157.45:8080";

    // 支付服务器地址设置: the system property "pay.server" (e.g. http://127.0.0.1:8090) points the
    // pay and game-centre hosts below at one server.
    public static final String SERVER_SETTING = "pay.server";

    public static String getBasicServiceUrl() {
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING) + "/hades/api";
        }
        if (AppConfig.debugMode) {
            return URL_BASIC_SERVICE_TEST;
        }
        if (AppConfig.isStv) {
            return URL_BASIC_SERVICE_STV;
        }
        return URL_BASIC_SERVICE;
    }

    private static String getGameCenterBasicServiceUrl() {
        if (System.getProperty(SERVER_SETTING) != null) {
            return System.getProperty(SERVER_SETTING);
        }
        if (AppConfig.debugMode) {
            return GAMECENTER_URL_BASIC_SERVICE_TEST;
        }
        return GAMECENTER_URL_BASIC_SERVICE;
    }

}
