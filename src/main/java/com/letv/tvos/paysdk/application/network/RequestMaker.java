/*
 * Builds the request descriptions for the payment SDK's HTTP calls, with one factory method per
 * server call, and returns the IRequest each builder creates. Each method puts together a
 * parameter map from its arguments, from app and device values read through PaySdk and DeviceUtil,
 * and from fixed constants. It then sets the method, the HTTP protocol, a UrlSet address, one
 * retry and the Gson TypeToken of the response model on an IRequest.Builder, plus a parser in some
 * cases. The methods share no state; the only field is the lazily created singleton that
 * getInstance returns.
 */
package com.letv.tvos.paysdk.application.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.paysdk.PaySdk;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.StringUtil;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckConsumerHasBuyModel;
import com.letv.tvos.paysdk.appmodule.pay.model.CheckedOrdersStateModel;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvCheckOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductInfoModel;
import com.letv.tvos.paysdk.appmodule.pay.model.ProductWithUserBuyInfo;
import com.letv.tvos.paysdk.appmodule.pay.model.SignedOrderModel;
import com.letv.tvos.paysdk.appmodule.pay.parser.CheckOrderListParser;
import com.letv.tvos.paysdk.appmodule.pay.parser.ProductBuyInfoParser;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentRecommendModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.ProductPurchaseModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.UserLeCoinModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.VipModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.VipOrderModel;
import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestMaker {
    /**
     * Holds the single instance; it stays null until the first getInstance call.
     */
    private static RequestMaker requestMaker;

    private RequestMaker() {
    }

    /**
     * Synchronized so two threads making the first call at once still create only one instance;
     * the private constructor leaves this as the only way to get one.
     */
    public synchronized static RequestMaker getInstance() {
        if (requestMaker == null)
            requestMaker = new RequestMaker();
        return requestMaker;
    }

    /**
     * 产品信息及用户点数等信息，登录
     * @return IRequest<ProductWithUserBuyInfo>
     */
    public IRequest<ProductWithUserBuyInfo> getProductWithUserBuyInfo(String username, String token, String sku){
    	// Token and username go in only when they are non-null and non-empty, so the server sees
    	// the key missing rather than empty; sku is always put, even when null, and master is
    	// fixed to "letv.uc".
    	Map<String, String> paramsMap = new HashMap<String, String>();
      	if(token != null && !"".equals(token)){
      		paramsMap.put("accessToken", token);
      	}
      	paramsMap.put("master", "letv.uc");
      	if(username != null && !"".equals(username))	{
      		paramsMap.put("username", username);
      	}
      	paramsMap.put("sku", sku);
    	// Besides the model type, this request sets ProductBuyInfoParser as its parser.
    	return new IRequest.Builder<ProductWithUserBuyInfo>()
                .setRequestMethod(IRequest.RequestMethod.GET)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_PRODUCT_WITH_BUY_INFO)
                .setRetryNumber(1)
                .setParamsMap(paramsMap)
                .setModelType(new TypeToken<ProductWithUserBuyInfo>() {
                }.getType()).setUseCustomRules(true)
                .setParser(new ProductBuyInfoParser())
                .create();
    }

    /**
     * 商品信息，未登录
     * @param sku
     * @param timestamp
     * @return IRequest<ProductInfoModel>
     */
    public IRequest<ProductInfoModel> getProductInfoBySku(String sku,String timestamp){
        // Both values are put as they come, with no null or empty check, unlike the optional keys
        // in getProductWithUserBuyInfo.
        Map<String, String> paramsMap = new HashMap<String, String>();
        
        paramsMap.put("sku",sku);
        paramsMap.put("timestamp", timestamp);
        return new IRequest.Builder<ProductInfoModel>()
                .setRequestMethod(IRequest.RequestMethod.GET)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_PRODUCT_INFO_SKU)
                .setRetryNumber(1)
                .setParamsMap(paramsMap)
                .setModelType(new TypeToken<ProductInfoModel>() {
                }.getType()).setUseCustomRules(false).create();
    }


    /**
     * Joins the order numbers into one comma-separated parameter, for example ["A1","B2"] builds
     * "A1,B2," and the trailing comma is then removed to give "A1,B2"; a null list throws
     * NullPointerException in the loop.
     */
    public IRequest<CheckedOrdersStateModel> checkPayStateRequest(
            List<String> orders, String userName, String token,String client) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        StringBuilder sIds=new StringBuilder();
        for(String single:orders) {
            sIds.append(single);
            sIds.append(",");
        }
        // Guards the trailing-comma removal so an empty list sends an empty orderNumbers string
        // instead of failing on deleteCharAt(-1).
        if(sIds.length()>0) {
            sIds.deleteCharAt(sIds.length() - 1);
        }
        paramsMap.put("username",userName);
        // Only a null token is left out; an empty token is still sent, unlike the non-empty check
        // in getProductWithUserBuyInfo.
        if(token!=null){
            paramsMap.put("accessToken",token);
        }
        paramsMap.put("master",client);
        paramsMap.put("orderNumbers",sIds.toString());
        return new IRequest.Builder<CheckedOrdersStateModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CHECK_ORDERS_STATE)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<CheckedOrdersStateModel>() {
                }.getType()).setUseCustomRules(true).create();
    }

    /**
     * Builds the same parameters and the same request as checkPayStateRequest: the same URL,
     * method, model type and flags.
     */
    public IRequest<CheckedOrdersStateModel> checkPayStateRequestNew(
            List<String> orders, String userName, String token, String client) {
        Map<String, String> paramsMap = new HashMap<String, String>();

        StringBuilder sIds = new StringBuilder();
        for (String single : orders) {
            sIds.append(single);
            sIds.append(",");
        }
        if (sIds.length() > 0) {
            sIds.deleteCharAt(sIds.length() - 1);
        }
        paramsMap.put("username", userName);
        if (token != null) {
            paramsMap.put("accessToken", token);
        }
        paramsMap.put("master", client);
        paramsMap.put("orderNumbers", sIds.toString());
        return new IRequest.Builder<CheckedOrdersStateModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CHECK_ORDERS_STATE)
                .setRetryNumber(1)
                .setParamsMap(paramsMap)
                .setModelType(new TypeToken<CheckedOrdersStateModel>() {
                }.getType())
                .setUseCustomRules(true)
                .create();
    }

    /**
     * 支付平台渠道列表
     * @return IRequest<List<PaymentTypeModel>>
     */
    public IRequest<List<PaymentTypeModel>> getPaymentType() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The partner code is fixed to "StoreSDK"; the caller passes no parameters.
        paramsMap.put("partnerCode","StoreSDK");
        return new IRequest.Builder<List<PaymentTypeModel>>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_PAYMENT)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<List<PaymentTypeModel>>() {
                }.getType()).setUseCustomRules(true).create();
    }

    /**
     * 支付接口第2版
     * @param sku 商品sku，可为空
     * @param partnerCode 业务方指定的合作方code
     * @param clientVersion 由客户端指定的版本号，0为老版本，其他按新版本1处理
     * @return IRequest<List<PaymentModel>>
     */
    public IRequest<List<PaymentModel>> getPaymentRequest(String sku, String partnerCode,String clientVersion) {
        // Sku is optional and left out when null or empty; partnerCode is always put, even when
        // null.
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(sku)) {
            paramsMap.put("sku", sku);
        }
        paramsMap.put("partnerCode", partnerCode); //渠道合作方
        // Makes clientVersion either "0" or "1": "0" or "00" gives "0", while null, "" or "2" give
        // "1"; a non-numeric value such as "abc" or " 0" makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(clientVersion) && Integer.valueOf(clientVersion) == 0) {
            paramsMap.put("clientVersion", String.valueOf(0)); //0为老版本，1为新版本
        } else {
            paramsMap.put("clientVersion", String.valueOf(1));
        }
        return new IRequest.Builder<List<PaymentModel>>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_PAYMENT_V2)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<List<PaymentModel>>() {
                }.getType()).setUseCustomRules(true).create();
    }

    /**
     * 获取推荐的支付渠道
     * @return IRequest<PaymentRecommendModel>
     */
    public IRequest<PaymentRecommendModel> getPaymentRecommendRequest() {
        // No parameter map is set for this GET request.
        return new IRequest.Builder<PaymentRecommendModel>()
                .setRequestMethod(IRequest.RequestMethod.GET)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_PAYMENT_RECOMMEND)
                .setRetryNumber(1)
                .setModelType(new TypeToken<PaymentRecommendModel>() {
                }.getType())
                .setUseCustomRules(false).create();
    }



    /**
     * 乐视币信息
     * @return IRequest<UserLeCoinModel>
     */
    public IRequest<UserLeCoinModel> getUserConinRequest(String userId){
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The user id is sent as given, with no null or empty check.
        paramsMap.put("userId", userId);
        return new IRequest.Builder<UserLeCoinModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_USER_COIN)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<UserLeCoinModel>() {
                }.getType()).setUseCustomRules(true).create();
    }

    /**
     * 获取VIP列表，此处只有会员
     * @return IRequest<List<VipModel>>
     */
    public IRequest<List<VipModel>> getVipListRequest() {
        // The literal "MEMBER" is appended to the list URL, so this asks only for the member VIP
        // list.
        return new IRequest.Builder<List<VipModel>>()
                .setRequestMethod(IRequest.RequestMethod.GET)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_VIP_LIST+ "MEMBER")
                .setRetryNumber(1)
                .setModelType(new TypeToken<List<VipModel>>() {
                }.getType())
                .setUseCustomRules(false).create();
    }

    /**
     * 创建VIP(会员)交易流水号
     * @return IRequest<VipOrderModel>
     */
    public IRequest<VipOrderModel> getCreateVipOrderRequest(Context context, String ssoUid, String letoken,
                                                            String sku, String amount) {
        // The map holds Object values and is passed through setPostObject, not setParamsMap as in
        // the other methods.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("ssoUid", ssoUid);
        paramsMap.put("letoken", letoken);
        paramsMap.put("sku", sku);
        // Device id, serial id, app key and package name are each replaced by an "unknown ..."
        // placeholder when empty, so these keys always carry a non-empty value; each getter is
        // called twice, once for the check and once for the value.
        paramsMap.put("mac", TextUtils.isEmpty(PaySdk.getDeviceId(context)) ? "unknown mac" : PaySdk.getDeviceId(context));
        paramsMap.put("devid", TextUtils.isEmpty(DeviceUtil.getSerialId()) ? "unknown devid" : DeviceUtil.getSerialId());
        paramsMap.put("appkey", TextUtils.isEmpty(PaySdk.getAppKey()) ? "unknown appkey" : PaySdk.getAppKey());
        // The null check on context here covers only the package name; PaySdk.getDeviceId has
        // already received the same context above.
        paramsMap.put("packagename", context == null || TextUtils.isEmpty(context.getPackageName()) ? "unknown package name" : context.getPackageName());
        paramsMap.put("amount", amount);
        return new IRequest.Builder<VipOrderModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CREATE_VIP_ORDER)
                .setRetryNumber(1)
                .setPostObject(paramsMap).setModelType(new TypeToken<VipOrderModel>() {
                }.getType()).setUseCustomRules(false).create();

    }

    /**
     * 按订单状态获取订单列表
     * @return IRequest<LetvCheckOrder>
     */
    public IRequest<LetvCheckOrder> getAllOrdersByOrderStatus(String ssoToken, String orderStatus, String client){
        // OrderStatus is optional and sent only when non-null and non-empty.
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (orderStatus != null && orderStatus.length() > 0) {
            paramsMap.put("orderStatus", orderStatus);
        }
        // A client equal to "token3rdUser" (any case) sets master to the app key and sends no
        // token; any other client sets master to "letv.uc" and, when non-empty, is also sent as
        // token.
        if ("token3rdUser".equalsIgnoreCase(client)) {
            paramsMap.put("master", PaySdk.getAppKey());
        } else {
            paramsMap.put("master", "letv.uc");
            if (client != null && client.length() > 0) {
                paramsMap.put("token", client);
            }
        }
        paramsMap.put("username", ssoToken);
        // AccessToken always gets the client value, so for client "token3rdUser" the request
        // carries master=appKey and accessToken="token3rdUser".
        paramsMap.put("accessToken", client);

        // Asks only for page 1 with a page size of 200, so any orders beyond the first 200 are not
        // returned by this request.
        paramsMap.put("page", "1");
        paramsMap.put("pageNum", "200");
        // Responses are read through CheckOrderListParser, which the unfinished-orders request
        // below does not set.
        return new IRequest.Builder<LetvCheckOrder>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CHECK_UNFINISHED_ORDERS_LIST)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<LetvCheckOrder>() {
                }.getType()).setUseCustomRules(true)
                .setParser(new CheckOrderListParser())
                .create();
    }

    /**
     * 查询未支付完成的订单
     * @return IRequest<LetvCheckOrder>
     */
    public IRequest<LetvCheckOrder> getCheckUnFinishedOrders(String ssoToken, String client) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // 1.orderStatus --- CG --- 未支付订单
        // 2.username --- --- --- 乐视账号
        // 3.page --- 1 --- 分页查询时。查询第几页
        // 4.pageNum --- 20 --- 每页的容量
        // 5.master --- --- --- letv.uc或appKey
        // 6.token --- --- --- 第3方的token
        // 7.accessToken --- --- 乐视的token
        if ("token3rdUser".equalsIgnoreCase(client)) {
            paramsMap.put("master", PaySdk.getAppKey());
        } else {
            paramsMap.put("master", "letv.uc");
            if (client != null && client.length() > 0) {
                paramsMap.put("token", client);
            }
        }
        paramsMap.put("orderStatus", "CG");
        paramsMap.put("username", ssoToken);
        paramsMap.put("accessToken", client);
        paramsMap.put("page", "1");
        paramsMap.put("pageNum", "20");
        return new IRequest.Builder<LetvCheckOrder>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CHECK_UNFINISHED_ORDERS_LIST)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<LetvCheckOrder>() {
                }.getType()).setUseCustomRules(true).create();
    }

    /**
     * 完成订单 --- 获取完成订单
     * @return IRequest<String>
     */
    public IRequest<String> getCompleteOrder(String orderNumber) {
        // The response type is a plain String, with no model class.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("orderNumber",orderNumber);
        return new IRequest.Builder<String>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_SET_ORDER_COMPLETION)
                .setRetryNumber(1)
                .setParamsMap(paramsMap)
                .setModelType(new TypeToken<String>() {
                }.getType())
                .setUseCustomRules(true)
                .create();
    }


    /**
     * 判断当前用户是否购买过指定商品
     * @return IRequest<CheckConsumerHasBuyModel>
     */
    public IRequest<CheckConsumerHasBuyModel> getConsumerHasBuy(String sku,String lemail,String letoken){
        // The caller's letoken is sent as accessToken, and the app key comes from PaySdk, not from
        // the caller; no value here is checked for null.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("accessToken", letoken); //letoken
        paramsMap.put("appKey", PaySdk.getAppKey());
        paramsMap.put("master", "letv.uc");
        paramsMap.put("sku", sku);
        paramsMap.put("username",lemail);
        return new IRequest.Builder<CheckConsumerHasBuyModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CHECK_CONSUMER_HAS_BUY)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<CheckConsumerHasBuyModel>() {
                }.getType()).setUseCustomRules(true).create();
    }

    /**
     * 创建订单
     * @return IRequest<SignedOrderModel>
     */
    public IRequest<SignedOrderModel> getOrderInfoRequest(LetvOrder order) {

        // The order must be non-null; most optional fields are added only when
        // StringUtil.isNotNull accepts them, and customParams are serialized to JSON under param1.
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (order.getCustomParams() != null) {
            paramsMap.put("param1", new Gson().toJson(order.getCustomParams()));

        }
        if (StringUtil.isNotNull(order.getUsername())) {
            paramsMap.put("username", order.getUsername());
        }
        if (StringUtil.isNotNull(order.getAccessToken())) {
            paramsMap.put("accessToken", order.getAccessToken());
        }
        if (StringUtil.isNotNull(order.getMaster())) {
        	// A master of "3rdUser" (any case) is replaced by the app key; note that this marker
        	// differs from the "token3rdUser" checked in the order-list methods.
        	if("3rdUser".equalsIgnoreCase(order.getMaster())){
        		paramsMap.put("master", PaySdk.getAppKey());
        	}else{
        		paramsMap.put("master", order.getMaster());
        	}
        	
        }
        if (StringUtil.isNotNull(order.getSku())) {
            paramsMap.put("sku", order.getSku());
        }
        // Quantity defaults to "1" when getQuality is zero or negative, for example 0 gives "1"
        // and 3 gives "3".
        if (order.getQuality() <= 0) {
            paramsMap.put("quantity", "1");
        } else {
            paramsMap.put("quantity", String.valueOf(order.getQuality()));
        }
        if (StringUtil.isNotNull(order.getPaymentTypeCode())) {
            paramsMap.put("paymentTypeCode", order.getPaymentTypeCode());
        }
        if (StringUtil.isNotNull(order.getPaymentChannelCode())) {
            paramsMap.put("paymentChannelCode", order.getPaymentChannelCode());
        }
        if (StringUtil.isNotNull(order.getClickPath())) {
            paramsMap.put("clickPath", order.getClickPath());
        }
        if (StringUtil.isNotNull(order.getClient())) {
            paramsMap.put("client", order.getClient());
        }
        if (StringUtil.isNotNull(order.getReferringSource())) {
            paramsMap.put("referringSource", order.getReferringSource());
        }
        // 传过来的callback，serverMessage拼接在url后面，格式为：callback?params=message
        if (!order.isCallbackIsNull()) {
            String callBack = order.getCallback();
            String callBackUrl = "";
            // 如果message有值
            if (StringUtil.isNotNull(order.getServerMessage())) {
                // The server message is added as a raw "?params=" query on the callback, with no
                // encoding of its own before the decode/encode step below.
                callBackUrl = callBack + "?params=" + order.getServerMessage();
            } else {
                callBackUrl = callBack;
            }

            String dCallBackUrl = null;
            try {
                dCallBackUrl = URLEncoder.encode(URLDecoder.decode(callBackUrl, "utf-8"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this branch is only reached if that
                // charset is missing, and it leaves dCallBackUrl null.
                e.printStackTrace();
            }
            // CallbackUrl is left out when encoding produced nothing, when StringUtil.isNotNull
            // rejects the value, or when the result is the literal string "null".
            if(dCallBackUrl != null && StringUtil.isNotNull(dCallBackUrl) && !"null".equals(dCallBackUrl)){
               paramsMap.put("callbackUrl", dCallBackUrl);
            }

            
        }

        //透传商品信息
        if (order.getPayType() == 100012) {
            if (!TextUtils.isEmpty(order.getExternalProductId())) {
                paramsMap.put("externalProductId", order.getExternalProductId());
            }

            if (!TextUtils.isEmpty(order.getMarketName())) {
                paramsMap.put("marketName", order.getMarketName());
            }

            if  (!TextUtils.isEmpty(order.getPrice())) {
                paramsMap.put("price", order.getPrice());

            }

            if (!TextUtils.isEmpty(order.getProductImg())) {
                paramsMap.put("productImg", order.getProductImg());
            }

        }

        /**
         *  订单时效及密码参数
         */
        if(order.getOrderInvalidTime()>0){//订单有效截止时间
          	paramsMap.put("orderInvalidTime", String.valueOf(order.getOrderInvalidTime()));
         }
        if(order.getPayInvalidTime()>0){//支付有效截止时间
          	paramsMap.put("payInvalidTime", String.valueOf(order.getPayInvalidTime()));
         }
        if(order.getOrderCreateTime()>0){//前端产生订单的时间
          	paramsMap.put("orderCreateTime", String.valueOf(order.getOrderCreateTime()));
         }
        if(!TextUtils.isEmpty(order.getPassword())){//用户设置的密码
          	paramsMap.put("password", order.getPassword());
        }
        // The response is parsed into SignedOrderModel with the custom-rules flag on, as in most
        // of the POST requests above.
        return new IRequest.Builder<SignedOrderModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_GET_ORDER_INFO)
                .setRetryNumber(1)
                .setParamsMap(paramsMap).setModelType(new TypeToken<SignedOrderModel>() {
                }.getType()).setUseCustomRules(true).create();
    }
}
