/*
 * Turns the raw text of each server response into the object the caller expects for that network
 * action. parse switches on the action and passes the body to one private helper, while some
 * actions ignore the body and get back a fixed ID constant from a config class. Some helpers map
 * the whole body with Gson. Others read one key with org.json, map the list under it with Gson,
 * and wrap it in a Response along with a page count or total. Most helpers catch Gson failures and
 * return null, but a JSONException from building a JSONObject reaches the caller of parse.
 */
package com.letv.tvos.appstore.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.appstore.base.LogCat;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_APPINSTALL;
import com.letv.tvos.appstore.config.P_DEVICEINFO;
import com.letv.tvos.appstore.config.P_DOWNLOAD;
import com.letv.tvos.appstore.config.P_LOGIN;
import com.letv.tvos.appstore.model.AppCommentModel;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.model.BalanceModel;
import com.letv.tvos.appstore.model.CommentModel;
import com.letv.tvos.appstore.model.DisCoverTags;
import com.letv.tvos.appstore.model.DownloadModel;
import com.letv.tvos.appstore.model.HomeFlashModel;
import com.letv.tvos.appstore.model.HomeRecommendModel;
import com.letv.tvos.appstore.model.HowWordModel;
import com.letv.tvos.appstore.model.ImageInfo;
import com.letv.tvos.appstore.model.PushInfoResponse;
import com.letv.tvos.appstore.model.PushModel;
import com.letv.tvos.appstore.model.RankingListModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.model.SubjectModel;
import com.letv.tvos.appstore.model.TabCategory;
import com.letv.tvos.appstore.util.Utils;
import com.telledex.sdk.pay.model.LoginModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state and each helper builds its own
 * Gson instance.
 */
public class ResponseParser {

    /**
     * The result type depends on the action, so callers must cast by action: Boolean for phone
     * checks and suggestions, String for SMS codes and payment status, Response for paged lists, a
     * plain List for home flash and hot words, and an ID constant for report-style actions.
     */
    public static Object parse(NetConfig.NetAction action, String response)
            throws JSONException {
        // The raw body is logged before any parsing, so even bodies that later fail to parse
        // appear in the log.
        LogCat.d("ResponseParse", response);
        Object object = null;

        switch (action) {
            case VERIFYTOKEN: // UOP登录
                object = parseVerifyToken(response);
                break;
            case ISUSEREXISTING: // 判断UUID是否存在
                // The body is not read for this action; the caller only receives the P_LOGIN.ID
                // constant, so whether the request succeeded is not decided here.
                object = P_LOGIN.ID;
                break;
            case CHECKPHONEEXIST: // 检查手机号是否存在
                object = parseCheckPhoneNumber(response);
                break;
            case GENSMSCODE: // 生成短信验证码
                object = parseSMSCode(response);
                break;
            case VERIFYSMSCODE: // 校验短信验证码
                object = P_LOGIN.ID;
                break;
            case BALANCE: // 查询余额
                object = parseBalance(response);
                break;
            case RECHARGE: // 支付平台余额充值
                object = P_LOGIN.ID;
                break;
            case ALLRECHARGE: // 话费充值
                object = P_LOGIN.ID;
                break;
            case CONSUMPTION: // 余额支付
                object = P_LOGIN.ID;
                break;
            case DOBUY: // 第三方支付
                object = P_LOGIN.ID;
                break;

            case GETHOMEFLASH:// 首页轮播广告栏
                object = parseHomeFlash(response);
                break;

            case GETRECOMMEND:// 首页推荐列表
                object = parseHomeRecommend(response);
                break;
            case GETRANKINGAPP:// 首页排行榜
                object = parseApp(response);
                break;
            case GETALLSUBJECTS:
                object = parseSubject(response);
                break;
            case GETSUBJECTAPPS:
                object = parseSubjectApp(response);
                break;
            case GETNEWESTAPP:
                object = parseNew(response);
                break;
            case GETDEVICEAPPS:
                object = parseDevice(response);
                break;
            case GETRANKINGLIST:
                object = parseRankingList(response);
                break;
            case GETCATEGORY:
                object = parseCategory(response);
                break;
            case GETCATEGORYAPP:
                object = parseApp(response);
                break;
            case GETCATEGORYRECOMMENDAPP:// 详细页的猜你喜欢（排行列表）
                object = parseRecommendApp(response);
                break;
            case GETAPPDETAIL:
                object = parseDetail(response);
                break;
            case GETAPPDEtAILBYPACKAGE:
                object = parseDetail(response);
                break;
            case GETAPPCOMMENT: // 获取app评论
                object = parseAppComment(response);
                break;
            case APPCOMMENT:// 增加评论
                object = parseCommentModel(response);
                break;
            case GETRELATIVEAPPS:
                object = parseRelativeApp(response);
                break;

            case GETAPPCOLLECTION:// 用户收藏列表
                object = parseApp(response);
                break;
            case ADDAPPCOLLECTION:// 加入收藏列表
                object = parseCollection(response);
                break;
            case DELETEAPPCOLLECTION:// 删除收藏列表
                // Reuses parseSuggestion, so deleting a favourite yields the Boolean of the
                // top-level "status" field, or false when that field is missing.
                object = parseSuggestion(response);
                break;
            case ADDTVSUGGESTION:// 建议信息
                object = parseSuggestion(response);
                break;
            case APPDOWNLOAD:// 请求付费App的下载链接
                object = parseDownload(response);
                break;
            case APPPAYMENTSTATUS:// 查询应用付款状态
                object = parseIsPay(response);
                break;
            case SEARCH:// app搜索
                object = parseSearch(response);
                break;
            case GETHOTWORDS:// 获取搜索热词
                object = parseHotWord(response);
                break;
            case APPSEARCHBYHOTTAG:// 搜索推荐
                object = parseSearch(response);
                break;
            case GETPUSHINFO:
                object = parsePushInfo(response);
                break;
            case DISCOVER_TAG:
                object = parseDiscoverTag(response);
                break;
            case DISCOVER_TAG_INFO:
                object = parseTagInfoApps(response);
                break;
            case INSTALL: // 安装数据上报
                object = P_LOGIN.ID;
                break;
            case UNINSTALL: // 卸载数据上报
                object = P_LOGIN.ID;
                break;
            case DOWNLOAD: // 下载数据上报
                // Download reports return P_DOWNLOAD.ID rather than P_LOGIN.ID, so callers can
                // tell this result apart by its constant.
                object = P_DOWNLOAD.ID;
                break;
            case APPINSTALL:// app安装结果上报
                // Install-result reports return their own P_APPINSTALL.ID constant; the body is
                // not inspected.
                object = P_APPINSTALL.ID;
                break;
            case TERMINALACTIVIATED:// 统计终端激活
                object = parseStatics(response);
                break;
            case APPUPDATE:// app批量检查更新
                object = parsebatchUpdate(response);
                break;
            case CHECKUNPDATE:// 检查更新
                object = parseAppversion(response);
                break;
            case UPDATE:
                object = P_LOGIN.ID;
                break;
            case DEVICEINFO:
                // Device info returns P_DEVICEINFO.ID without reading the body.
                object = P_DEVICEINFO.ID;
                break;

            case CHECKLOTTERYACTIVITY:
                object = parseCheckLotteryActivity(response);
                break;
            case USERSIGNIN:
                object = parseUserSignIn(response);
                break;
            case GETADINFOLIST:// 广告页
                object = parseAdInfoList(response);
                break;
            case REPORTEXPOSUREINFO:// 上报广告页点击曝光信息
                object = parseReportExposureInfo(response);
                break;

            // Any action not listed leaves object null, so parse returns null for it even when the
            // body is valid JSON.
            default:
                break;
        }

        return object;
    }

    // 排行榜列表
    private static Object parseRankingList(String response) {
        // A body that fails Utils.isJson returns null without any Gson attempt; a Gson failure is
        // printed and also ends in null.
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, RankingListModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static Object parseBalance(String response) throws JSONException {
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, BalanceModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns true only when bean.result equals 1. For example, {"bean":{"result":1}} gives true,
     * while result 0, result 2, or a missing "bean" key gives false. A "bean" that is not an
     * object, or one with no "result", throws JSONException to the caller.
     */
    private static boolean parseCheckPhoneNumber(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("bean")) {
            if (object.getJSONObject("bean").getInt("result") != 0) {
                if (object.getJSONObject("bean").getInt("result") == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prefers "tempUserID" and falls back to "message" only when tempUserID is absent. Both come
     * back as a plain String, and null is returned when neither key exists.
     */
    private static Object parseSMSCode(String response) throws JSONException {
        String reslut = null;
        JSONObject object = new JSONObject(response);
        if (object.has("tempUserID")) {
            reslut = object.getString("tempUserID");
        } else if (object.has("message")) {
            reslut = object.getString("message");
        }
        return reslut;
    }

    /**
     * Maps the whole body onto the payment SDK's LoginModel; non-JSON or unmappable bodies give
     * null.
     */
    private static Object parseVerifyToken(String response) {
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, LoginModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * "listTVClientVO" is read with getString, which returns the array's JSON text for Gson to
     * decode. An empty value yields an empty list, a missing key yields null, and a Gson error
     * also yields null.
     */
    private static Object parseHomeFlash(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("listTVClientVO")) {
            String homeFlashListJson = object.getString("listTVClientVO");
            try {
                if (TextUtils.isEmpty(homeFlashListJson)) {
                    return new ArrayList<HomeFlashModel>();
                }
                Gson gson = new Gson();
                List<HomeFlashModel> homeFlashModels = gson.fromJson(
                        homeFlashListJson,
                        new TypeToken<List<HomeFlashModel>>() {
                        }.getType());
                return homeFlashModels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shared by the ranking, category-app and favourites actions. It wraps the "categoryAppList"
     * array in a Response whose total is a page count at 12 apps per page. A missing "total"
     * throws JSONException even when the list key is present.
     */
    private static Object parseApp(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("categoryAppList")) {
            Response res = new Response();
            // Dividing by 12f keeps the fraction so ceil can round up. For example, total 25 gives
            // 2.083, which becomes 3 pages, and total 24 gives exactly 2. With integer division,
            // 25/12 would already be 2 and the last partial page would be lost.
            res.setTotal((int) Math.ceil(object.getInt("total") / 12f));
            String appJson = object.getString("categoryAppList");
            try {
                // An empty list value still returns a Response with the page count set and an
                // empty list, so callers do not have to handle null for an empty page.
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * No isJson gate here: the whole body goes straight to Gson, and any exception leaves the
     * result null.
     */
    private static Object parseDiscoverTag(String response)
    {
        DisCoverTags disCoverTags = null;
        try {
            Gson gson = new Gson();
            disCoverTags = gson.fromJson(response, DisCoverTags.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disCoverTags;
    }

    /**
     * Same shape as parseApp but reads "selectedAppList", again at 12 apps per page; the total 13
     * gives 2 pages.
     */
    private static Object parseRecommendApp(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("selectedAppList")) {
            Response res = new Response();
            res.setTotal((int) Math.ceil(object.getInt("total") / 12f));
            String appJson = object.getString("selectedAppList");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Related apps are paged 4 per page and capped at 3 pages. For example, total 5 gives
     * ceil(1.25) = 2, total 12 gives 3, and total 40 takes the first branch and also gives 3.
     */
    private static Object parseRelativeApp(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("recommendList")) {
            Response res = new Response();
            if (object.getInt("total") > 12) {
                res.setTotal((int) Math.ceil(3));
            } else {
                res.setTotal((int) Math.ceil(object.getInt("total") / 4f));
            }
            String appJson = object.getString("recommendList");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Unlike the other helpers, malformed JSON is caught here and reported as false rather than
     * thrown.
     */
    public static Boolean parseReportExposureInfo(String response) {
        Boolean resultStatus = false;
        try {
            JSONObject jb = new JSONObject(response);
            // A response with no "statusCode" at all counts as success. When the code is present,
            // only 1 counts as success, so 0 or 2 give false, and a non-numeric code throws inside
            // the try and also ends as false.
            if (!jb.has("statusCode")) {
                resultStatus = true;
            } else {
                int code = jb.getInt("statusCode");
                if (code == 1) {
                    resultStatus = true;
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            resultStatus = false;
        }
        return resultStatus;
    }

    /**
     * Pages the "operatingAppList" at 12 per page using integer arithmetic.
     */
    private static Object parseTagInfoApps(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("operatingAppList")) {
            Response res = new Response();
            int total = object.getInt("total");
            // total / 12 is integer division, so Math.ceil has nothing to round; the remainder
            // test adds the partial page instead. For example, 25 gives 2 + 1 = 3, 24 gives 2, and
            // 0 gives 0, matching ceil(total / 12f) for non-negative totals.
            if ((total % 12) == 0) {
                res.setTotal((int) Math.ceil(total / 12));
            } else {
                res.setTotal((int) Math.ceil(total / 12) + 1);
            }
            String appJson = object.getString("operatingAppList");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Device apps arrive under the same "newestAppList" key as the newest-apps action, but here
     * the page count is not capped.
     */
    private static Object parseDevice(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("newestAppList")) {
            Response res = new Response();
            res.setTotal((int) Math.ceil(object.getInt("total") / 12f));
            String appJson = object.getString("newestAppList");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Newest apps are limited to 100 items when counting pages. For example, total 150 counts as
     * 100, which gives ceil(8.33) = 9 pages, the same as total 100, while total 30 gives 3 pages.
     */
    private static Object parseNew(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("newestAppList")) {
            Response res = new Response();
            if (object.getInt("total") > 100) {
                res.setTotal((int) Math.ceil(100 / 12f));
            } else {
                res.setTotal((int) Math.ceil(object.getInt("total") / 12f));
            }
            String appJson = object.getString("newestAppList");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The home recommendation body maps directly onto HomeRecommendModel; non-JSON input or a Gson
     * failure gives null.
     */
    private static Object parseHomeRecommend(String response)
            throws JSONException {
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, HomeRecommendModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Like parseApp at 12 per page, but it also copies "subjectName" into the Response name;
     * optString yields an empty string when that key is missing instead of throwing.
     */
    private static Object parseSubjectApp(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("subjectAppList")) {
            Response res = new Response();
            res.setTotal((int) Math.ceil(object.getInt("total") / 12f));
            res.setName(object.optString("subjectName"));
            String appJson = object.optString("subjectAppList");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Subjects are paged 6 per page, so total 7 gives ceil(1.17) = 2 pages. An empty "subjectList"
     * returns an empty list with the count still set.
     */
    private static Object parseSubject(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("subjectList")) {
            Response res = new Response();
            res.setTotal((int) Math.ceil(object.getInt("total") / 6f));
            String subjectJson = object.getString("subjectList");
            try {
                if (TextUtils.isEmpty(subjectJson)) {
                    res.setObject(new ArrayList<SubjectModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<SubjectModel> subjectModels = gson.fromJson(subjectJson,
                        new TypeToken<List<SubjectModel>>() {
                        }.getType());
                res.setObject(subjectModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Serves both detail actions, by id and by package, since both bodies map onto one
     * AppInfoModel.
     */
    private static AppInfoModel parseDetail(String response) {
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, AppInfoModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Comments are paged 4 per page; for example, total 9 gives ceil(2.25) = 3 pages.
     */
    private static Object parseAppComment(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("appCommentList")) {
            Response res = new Response();
            String commentJson = object.getString("appCommentList");
            try {
                // On the empty-list path the method returns before the total is set, so the
                // Response carries only an empty list. The element type is erased at runtime, so
                // callers just see an empty ArrayList.
                if (TextUtils.isEmpty(commentJson)) {
                    res.setObject(new ArrayList<SubjectModel>());
                    return res;
                }
                // A missing "total" throws inside the try here, so it is caught and the method
                // returns null rather than throwing.
                res.setTotal((int) Math.ceil(object.getInt("total") / 4f));

                Gson gson = new Gson();
                List<AppCommentModel> commentModels = gson.fromJson(
                        commentJson,
                        new TypeToken<List<AppCommentModel>>() {
                        }.getType());
                res.setObject(commentModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps the add-comment reply onto CommentModel, or returns null for non-JSON input or a Gson
     * failure.
     */
    private static CommentModel parseCommentModel(String response) {
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, CommentModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps the raw body on the TabCategory through setResponseString alongside the mapped fields.
     * Any exception is caught and null is returned, including one from calling the setter when
     * Gson returns null, which it does for an empty body.
     */
    private static Object parseCategory(String response)
            throws JSONException {
        TabCategory res = null;
        try {
            Gson gson = new Gson();
            res = gson.fromJson(response, TabCategory.class);
            res.setResponseString(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Used for both keyword and hot-tag search. Unlike the paged helpers, total here is the raw
     * "count" of results rather than a page count.
     */
    private static Object parseSearch(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("searchResults")) {
            Response res = new Response();
            res.setTotal(object.getInt("count"));
            String appJson = object.getString("searchResults");
            try {
                if (TextUtils.isEmpty(appJson)) {
                    res.setObject(new ArrayList<AppInfoModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppInfoModel> appInfoModels = gson.fromJson(appJson,
                        new TypeToken<List<AppInfoModel>>() {
                        }.getType());
                res.setObject(appInfoModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns a plain List of HowWordModel taken from "allCategories" rather than a Response, so
     * no total is carried.
     */
    private static Object parseHotWord(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("allCategories")) {
            String hotwordJson = object.getString("allCategories");
            try {
                if (TextUtils.isEmpty(hotwordJson)) {
                    return new ArrayList<HowWordModel>();
                }
                Gson gson = new Gson();
                List<HowWordModel> howWordModels = gson.fromJson(hotwordJson,
                        new TypeToken<List<HowWordModel>>() {
                        }.getType());
                return howWordModels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * "status" is required: getString throws JSONException when it is missing. Only the exact
     * value "success" builds a DownloadModel, which then also needs "downloadUrl" and a numeric
     * "appId"; any other status returns null.
     */
    private static Object parseDownload(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        DownloadModel downloadModel = null;
        if ("success".equals(object.getString("status"))) {
            downloadModel = new DownloadModel();
            downloadModel.setDownloadUrl(object.getString("downloadUrl"));
            downloadModel.setAppId(object.getLong("appId"));
        }
        return downloadModel;
    }

    /**
     * Passes the "status" text through unchanged and leaves its interpretation to the caller; null
     * is returned when the key is absent.
     */
    private static String parseIsPay(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("status")) {
            // 应用是否付过款的字段
            String hasText = object.getString("status");
            return hasText;
        }
        return null;
    }

    /**
     * Success needs a "status" key whose value reads as boolean true; org.json's getBoolean also
     * accepts the strings "true" and "false". On success the "isExistCollection" value is returned
     * as text and must be present, otherwise a fixed failure text is returned.
     */
    private static String parseCollection(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("status") && object.getBoolean("status")) {
            // 应用是否已经被收藏的字段
            String isExistCollection = object.getString("isExistCollection");
            return isExistCollection;
        } else {
            return "失败";
        }
    }

    /**
     * Returns the boolean "status", or false when the key is missing; a status that is not a
     * boolean throws JSONException.
     */
    private static boolean parseSuggestion(String response)
            throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("status")) {
            // status为true验证成功
            boolean status = object.getBoolean("status");
            return status;
        }
        return false;
    }

    /**
     * The "apd" list is wrapped in a PushInfoResponse whose total is the raw "total" count, and a
     * missing "total" throws.
     */
    private static Object parsePushInfo(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("apd")) {
            String appsJson = object.getString("apd");
            PushInfoResponse res = new PushInfoResponse();
            res.setTotal(object.getInt("total"));
            // "interval" is optional: when it is missing or not a number the exception is
            // swallowed and the next-fetch period is simply not set.
            try {
                res.setNextGetInfoPeriod(object.getLong("interval"));
            } catch (Exception e) {
                // ignore...
            }
            try {
                if (TextUtils.isEmpty(appsJson)) {
                    res.setObject(new ArrayList<PushModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<PushModel> pushModels = gson.fromJson(appsJson,
                        new TypeToken<List<PushModel>>() {
                        }.getType());
                res.setObject(pushModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Batch update results carry the raw "total" count rather than a page count.
     */
    private static Object parsebatchUpdate(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        if (object.has("appNewVersionInfo")) {
            String appsJson = object.getString("appNewVersionInfo");
            // An empty "appNewVersionInfo" returns null here, unlike the list helpers, which
            // return an empty list, so callers must treat null as "no updates or unparseable".
            if (TextUtils.isEmpty(appsJson)) {
                return null;
            }
            Response res = new Response();
            res.setTotal(object.getInt("total"));
            try {
                if (TextUtils.isEmpty(appsJson)) {
                    res.setObject(new ArrayList<AppUpdateModel>());
                    return res;
                }
                Gson gson = new Gson();
                List<AppUpdateModel> appUpdateModels = gson.fromJson(appsJson,
                        new TypeToken<List<AppUpdateModel>>() {
                        }.getType());
                res.setObject(appUpdateModels);
                return res;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A single-app update check maps the whole body onto one AppUpdateModel.
     */
    private static Object parseAppversion(String response) {
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(response, AppUpdateModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 解析广告页
    private static ImageInfo parseAdInfoList(String response) {
        ImageInfo imageInfo = null;
        if (Utils.isJson(response)) {
            try {
                Gson gson = new Gson();
                imageInfo = gson.fromJson(response, ImageInfo.class);
                // The inner try keeps a failure in the second stage from discarding the ImageInfo.
                // If imgActions cannot be decoded, the method still returns the ImageInfo with
                // imgActionList left unset.
                try {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    Gson gsonObj = new Gson();
                    List<String> imgActionList = gsonObj.fromJson(
                            imageInfo.imgActions, type);
                    imageInfo.imgActionList=imgActionList;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageInfo;
    }

    /**
     * Maps httpStatusCode to an error value. A 400 with status "invalid.usernamePassword", or any
     * 404, maps to INAVAID_NAME_OR_PASS. Every other code is offset by 2000, so 500 gives 2500,
     * and a missing code reads as 0 through optInt and gives 2000.
     */
    private static Object parseError(JSONObject object) {
        int code = object.optInt("httpStatusCode");
        if (code == 400) {
            // optString returns an empty string for a missing "status", so equals is never called
            // on null here.
            if (object.optString("status").equals("invalid.usernamePassword")) {
                return NetConfig.ErrorInfo.INAVAID_NAME_OR_PASS;
            } else {
                return code + 2000;
            }
        }

        if (code == 404) {
            return NetConfig.ErrorInfo.INAVAID_NAME_OR_PASS;
        }

        return code + 2000;
    }

    // 统计终端激活数据
    private static boolean parseStatics(String response) throws JSONException {
        JSONObject object = new JSONObject(response);
        int result = object.getInt("statusCode");
        return result == 1 ? true : false;
    }

    /**
     * The lottery response is returned as the raw body string, so any parsing is left to the
     * caller.
     */
    private static String parseCheckLotteryActivity(String response) {
       return response;
    }

    /**
     * Sign-in needs a top-level boolean "status", and a missing key throws JSONException. The body
     * is also printed to standard output before parsing.
     */
    private static boolean parseUserSignIn(String response)
            throws JSONException {
        System.out.println(response+"===========");
        JSONObject object = new JSONObject(response);
        return object.getBoolean("status");
    }
}
