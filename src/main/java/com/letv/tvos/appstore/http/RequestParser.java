/*
 * Builds outgoing request data for each NetConfig.NetAction: getNetParam picks the parameter set
 * for an action, and getUrl or getPostParam turn that set into a query string or a JSON body.
 * getUrl also appends device and session fields that getCommonParams gathers from the static
 * TvStoreApplication state, so each URL reflects the application instance and session ID present
 * at the moment of the call. Both builders skip any parameter whose key is "id". All methods are
 * static and the class keeps no state of its own.
 */
package com.letv.tvos.appstore.http;

import com.letv.tvos.appstore.ChannelManager;
import com.letv.tvos.appstore.TvStoreApplication;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_ADDAPPCOLLECTION;
import com.letv.tvos.appstore.config.P_ADDTVSUGGESTION;
import com.letv.tvos.appstore.config.P_APPCOMMENT;
import com.letv.tvos.appstore.config.P_APPDOWNLOAD;
import com.letv.tvos.appstore.config.P_APPINSTALL;
import com.letv.tvos.appstore.config.P_APPPAYMENTSTATUS;
import com.letv.tvos.appstore.config.P_APPSEARCHBYHOTTAG;
import com.letv.tvos.appstore.config.P_APPUPDATE;
import com.letv.tvos.appstore.config.P_BALANCE;
import com.letv.tvos.appstore.config.P_CHECKLOTTERYACTIVITY;
import com.letv.tvos.appstore.config.P_CHECKPHONEEXIST;
import com.letv.tvos.appstore.config.P_CHECKUNPDATE;
import com.letv.tvos.appstore.config.P_DELETEAPPCOLLECTION;
import com.letv.tvos.appstore.config.P_DEVICEINFO;
import com.letv.tvos.appstore.config.P_DISCOVER_TAG;
import com.letv.tvos.appstore.config.P_DISCOVER_TAG_INFO;
import com.letv.tvos.appstore.config.P_DOWNLOAD;
import com.letv.tvos.appstore.config.P_GENSMSCODE;
import com.letv.tvos.appstore.config.P_GETALLSUBJECTS;
import com.letv.tvos.appstore.config.P_GETAPPCOLLECTION;
import com.letv.tvos.appstore.config.P_GETAPPCOMMENT;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_GETAPPDETAILFROMPACKAGE;
import com.letv.tvos.appstore.config.P_GETCATEGORY;
import com.letv.tvos.appstore.config.P_GETCATEGORYAPP;
import com.letv.tvos.appstore.config.P_GETCATEGORYRECOMMENDAPP;
import com.letv.tvos.appstore.config.P_GETDEVICEAPPS;
import com.letv.tvos.appstore.config.P_GETHOMEFLASH;
import com.letv.tvos.appstore.config.P_GETHOTWORDS;
import com.letv.tvos.appstore.config.P_GETNEWESTAPP;
import com.letv.tvos.appstore.config.P_GETPUSHINFO;
import com.letv.tvos.appstore.config.P_GETRANKINGAPP;
import com.letv.tvos.appstore.config.P_GETRANKINGLIST;
import com.letv.tvos.appstore.config.P_GETRECOMMEND;
import com.letv.tvos.appstore.config.P_GETRELATIVEAPPS;
import com.letv.tvos.appstore.config.P_GETSUBJECTAPPS;
import com.letv.tvos.appstore.config.P_LOGIN;
import com.letv.tvos.appstore.config.P_REGISTER;
import com.letv.tvos.appstore.config.P_REPORTAPPINSTALLSUCCESS;
import com.letv.tvos.appstore.config.P_REPORTEXPOSUREINFO;
import com.letv.tvos.appstore.config.P_SEARCH;
import com.letv.tvos.appstore.config.P_TERMINALACTIVIATED;
import com.letv.tvos.appstore.config.P_USERSIGNIN;
import com.letv.tvos.appstore.config.P_VERIFYTOKEN;
import com.letv.tvos.appstore.util.AppInfoUtil;
import com.letv.tvos.appstore.util.DeviceUitl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求解析类
 */
public class RequestParser {

    /**
     * Returns the action's URL, adding a query string only when getNetParam finds a parameter set;
     * an action mapped to null gets the bare URL with no common fields either. Example: a base
     * path /list whose set holds id=5 and page=1 becomes /list?page=1&mac=…&session_id=…, with the
     * id pair dropped and the common fields following the action's own pairs.
     */
    public static String getUrl(NetConfig.NetAction action) {
        String urlString = action.getUrl();
        if (getNetParam(action) != null) {
            urlString += "?";
            for (com.letv.tvos.appstore.config.NetConfig.NetParam param : getNetParam(action).getValues()) {
                // Null values are left out as well, so no key=null pair reaches the server.
                if (!"id".equals(param.getKey())) {
                    if (param.getValue() != null) {
                        urlString += param.getKey() + "=" + param.getValue() + "&";
                    }
                }
            }
            // The common fields come from a HashMap, so their order within the URL is not fixed.
            Map<String, String> commonMap = getCommonParams();
            for (String key : commonMap.keySet()) {
                urlString += key + "=" + commonMap.get(key) + "&";
            }
            // Every appended pair ends with &, so cutting the last character removes the trailing
            // one.
            urlString = urlString.substring(0, urlString.length() - 1);
        }

        return urlString;
    }

    /**
     * Serializes the action's parameter set, minus the id entry, as a JSON object string; unlike
     * getUrl it adds no common fields. getValues() is called on getNetParam's result directly, so
     * the action must map to a non-null set.
     */
    public static String getPostParam(NetConfig.NetAction action) {
        JSONObject params = new JSONObject();
        try {
            for (com.letv.tvos.appstore.config.NetConfig.NetParam param : getNetParam(action).getValues()) {
                if (!"id".equals(param.getKey())) {
                    // With org.json, putting a null value removes the key, so null-valued params
                    // are absent from the body rather than sent as JSON null.
                    params.put(param.getKey(), param.getValue());
                }
            }
        } catch (JSONException e) {
            // If a put fails, the loop stops and the partly filled object is still returned.
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Gathers the device, build and session fields that getUrl adds to every query string; all
     * values except the two MAC fields are URL-encoded as UTF-8 before being stored.
     */
    private static Map<String, String> getCommonParams() {
        Map<String, String> commonMap = new HashMap<String, String>();
        // The empty default keeps the mac entry non-null when the application instance is not yet
        // set.
        String mac = "";
        if (TvStoreApplication.tvStoreApplication != null) {
            mac = DeviceUitl.getMacAddress(TvStoreApplication.tvStoreApplication);
        }

            try {
                // Appending an empty string turns the channel value into text so it can be passed
                // to the encoder.
                String cpidString = ChannelManager.getCpid(TvStoreApplication.tvStoreApplication) + "";
                String modelString = ChannelManager.getDeviceChannelName(TvStoreApplication.tvStoreApplication);
                // URLEncoder.encode throws on null, so a missing channel name, exact name or
                // session ID is replaced by an empty string before encoding.
                if (modelString == null) {
                    modelString = "";
                }
                String realModel = ChannelManager.getDeviceExactName(TvStoreApplication.tvStoreApplication);
                if (realModel == null) {
                    realModel = "";
                }
                String sessionId = TvStoreApplication.sessionID;
                if (sessionId == null) {
                    sessionId = "";
                }
                // Stays empty when there is no application instance to read the version from.
                String storeVersionCode = "";
                if (TvStoreApplication.tvStoreApplication != null) {
                	storeVersionCode=AppInfoUtil.getAppVersion(TvStoreApplication.tvStoreApplication);
                }
                // mac and eth_mac are stored before any encode call, so if the charset were
                // rejected the returned map would hold just those two entries.
                commonMap.put("mac", mac);
                commonMap.put("eth_mac", TvStoreApplication.tvStoreApplication.getEth0Mac());
                commonMap.put("ccode", URLEncoder.encode(cpidString, "utf8"));
                commonMap.put("model", URLEncoder.encode(modelString, "utf8"));
                commonMap.put("real_model", URLEncoder.encode(realModel, "utf8"));
                commonMap.put("deviceinfo", URLEncoder.encode(DeviceUitl.getDeviceName(), "utf8"));
                commonMap.put("os_version", URLEncoder.encode(DeviceUitl.getOSVersion(), "utf8"));
                commonMap.put("store_version", URLEncoder.encode(storeVersionCode, "utf8"));
                commonMap.put("session_id", URLEncoder.encode(sessionId, "utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        return commonMap;
    }

    /**
     * Maps an action to the ID constant of its parameter set; the constant's getValues() supplies
     * the key/value pairs that getUrl and getPostParam read.
     */
    public static NetConfig.NetParam getNetParam(NetConfig.NetAction action) {
        NetConfig.NetParam param = null;
        switch (action) {
        case VERIFYTOKEN:
            param = P_VERIFYTOKEN.ID;
            break;
        case LOGIN:
            param = P_LOGIN.ID;
            break;
        case REGISTER:
            param = P_REGISTER.ID;
            break;
        // ISUSEREXISTING, like several actions below, reuses the login set, so it sends the same
        // keys as LOGIN.
        case ISUSEREXISTING:
            param = P_LOGIN.ID;
            break;
        case CHECKPHONEEXIST:
            param = P_CHECKPHONEEXIST.ID;
            break;
        case GENSMSCODE:
            param = P_GENSMSCODE.ID;
            break;
        case VERIFYSMSCODE:
            param = P_LOGIN.ID;
            break;
        case BALANCE:
            param = P_BALANCE.ID;
            break;
        case RECHARGE:
            param = P_LOGIN.ID;
            break;
        case ALLRECHARGE:
            param = P_LOGIN.ID;
            break;
        case CONSUMPTION:
            param = P_LOGIN.ID;
            break;
        case DOBUY:
            param = P_LOGIN.ID;
            break;

        case GETHOMEFLASH:
            param = P_GETHOMEFLASH.ID;
            break;
        case GETRECOMMEND:
            param = P_GETRECOMMEND.ID;
            break;
        case GETRANKINGAPP:
            param = P_GETRANKINGAPP.ID;
            break;
        case GETALLSUBJECTS:
            param = P_GETALLSUBJECTS.ID;
            break;
        case GETSUBJECTAPPS:
            param = P_GETSUBJECTAPPS.ID;
            break;
        case GETNEWESTAPP:
            param = P_GETNEWESTAPP.ID;
            break;
        case GETDEVICEAPPS:
            param = P_GETDEVICEAPPS.ID;
            break;
        case GETRANKINGLIST:
            param = P_GETRANKINGLIST.ID;
            break;
        case GETCATEGORY:
            param = P_GETCATEGORY.ID;
            break;

        case GETCATEGORYAPP:
            param = P_GETCATEGORYAPP.ID;
            break;

        case GETCATEGORYRECOMMENDAPP:
            param = P_GETCATEGORYRECOMMENDAPP.ID;
            break;
        case GETAPPDETAIL:
            param = P_GETAPPDETAIL.ID;
            break;
        // The action name is used as declared in NetConfig.
        case GETAPPDEtAILBYPACKAGE:
            param = P_GETAPPDETAILFROMPACKAGE.ID;
            break;
        case GETAPPCOMMENT:
            param = P_GETAPPCOMMENT.ID;
            break;
        case APPCOMMENT:
            param = P_APPCOMMENT.ID;
            break;
        case GETRELATIVEAPPS:
            param = P_GETRELATIVEAPPS.ID;
            break;
        case GETAPPCOLLECTION:
            param = P_GETAPPCOLLECTION.ID;
            break;
        case ADDAPPCOLLECTION:
            param = P_ADDAPPCOLLECTION.ID;
            break;
        case DELETEAPPCOLLECTION:
            param = P_DELETEAPPCOLLECTION.ID;
            break;
        case ADDTVSUGGESTION:
            param = P_ADDTVSUGGESTION.ID;
            break;
        case APPDOWNLOAD:
            param = P_APPDOWNLOAD.ID;
            break;
        case APPPAYMENTSTATUS:
            param = P_APPPAYMENTSTATUS.ID;
            break;

        case SEARCH:
            param = P_SEARCH.ID;
            break;
        case GETHOTWORDS:
            param = P_GETHOTWORDS.ID;
            break;

        case APPSEARCHBYHOTTAG:
            param = P_APPSEARCHBYHOTTAG.ID;
            break;
        case GETPUSHINFO:
            param = P_GETPUSHINFO.ID;
            break;
        case DISCOVER_TAG:
            param = P_DISCOVER_TAG.ID;
            break;
        case DISCOVER_TAG_INFO:
            param = P_DISCOVER_TAG_INFO.ID;
            break;
        // INSTALL and UNINSTALL fall back to the login set, while APPINSTALL has a set of its own.
        case INSTALL:
            param = P_LOGIN.ID;
            break;
        case UNINSTALL:
            param = P_LOGIN.ID;
            break;
        case DOWNLOAD:
            param = P_DOWNLOAD.ID;
            break;
        case APPINSTALL:
            param = P_APPINSTALL.ID;
            break;
        case TERMINALACTIVIATED:
            param = P_TERMINALACTIVIATED.ID;
            break;
        case APPUPDATE:
            param = P_APPUPDATE.ID;
            break;
            
        case CHECKUNPDATE:
        	param = P_CHECKUNPDATE.ID;
        	break;
        	
        // UPDATE also reuses the login set, unlike APPUPDATE and CHECKUNPDATE.
        case UPDATE:
            param = P_LOGIN.ID;
            break;
        case DEVICEINFO:
            param = P_DEVICEINFO.ID;
            break;
        case CHECKLOTTERYACTIVITY:
            param = P_CHECKLOTTERYACTIVITY.ID;
            break;
        case REPORTAPPINSTALLSUCCESS:
        	param = P_REPORTAPPINSTALLSUCCESS.ID;
            break;
        case USERSIGNIN:
        	param = P_USERSIGNIN.ID;
        	break;
        // GETADINFOLIST reuses the login set as well.
        case GETADINFOLIST:
        	param = P_LOGIN.ID;
      	    break;
        case REPORTEXPOSUREINFO:
        	param = P_REPORTEXPOSUREINFO.ID;
        	break;
        // Any action not listed keeps param null, which gives getUrl a bare URL, while
        // getPostParam needs a non-null set.
        default:
            break;
        }
        return param;
    }
}
