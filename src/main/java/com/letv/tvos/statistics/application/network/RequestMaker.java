/*
 * Builds the HTTP POST requests the statistics SDK sends: batch event upload, configuration fetch,
 * time calibration and crash report. Each builder method fills a HashMap of parameters and hands
 * it to IRequest.Builder, with a URL from UrlSet and a retry number of 1. Three of the four
 * methods start the map with the shared device and app fields from getCommonParamsMap. Three of
 * the four also attach an inline BaseParser that maps the JSON body to a model with Gson and marks
 * the IResponse 200 or -10000. The crash request supplies only a TypeToken model type. All values
 * are read from static fields of Common when the request is built.
 */
package com.letv.tvos.statistics.application.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.tvos.statistics.application.parser.BaseParser;
import com.letv.tvos.statistics.model.BatchReportModel;
import com.letv.tvos.statistics.model.ConfigurationModel;
import com.letv.tvos.statistics.model.ProofTimeModel;
import com.letv.tvos.statistics.util.Common;
import com.letv.tvos.statistics.util.StringUtil;
import com.letv.tvos.statistics.util.TimeSyncUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 作用：关于网络请求创建的类。
 */
public class RequestMaker {
    /**
     * Lazily created single instance; it is read and written only inside the synchronized
     * getInstance.
     */
    private static RequestMaker requestMaker = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private RequestMaker() {
    }

    /**
     * 单例模式创建
     */
    public static synchronized RequestMaker getInstance() {
        // Because the method is synchronized, only one thread runs this check at a time, so two
        // first callers cannot create two instances.
        if (requestMaker == null) {
            requestMaker = new RequestMaker();
        }
        return requestMaker;
    }


    /**
     * 创建批量上报请求
     */
    public IRequest<BatchReportModel> getBatchReportRequest(ArrayList<Map<String, String>> startup, ArrayList<Map<String, String>> dur, ArrayList<Map<String, String>> pjump, ArrayList<Map<String, Object>> cevent, ArrayList<Map<String, String>> crash) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // Common fields go in first so that keys put afterwards win on a clash: ro is set here
        // through StringUtil.changeNullToEmpty and then replaced by the raw Common.common_ro value
        // a few lines below.
        getCommonParamsMap(paramsMap);
        paramsMap.put("wfmac",Common.common_wifiMac);//wifi的mac端口
        paramsMap.put("wdmac",Common.common_lanMac);//有线设备的mac地址
        // udid repeats the same Common.common_macAdd value that getCommonParamsMap already put
        // under mac.
        paramsMap.put("udid",Common.common_macAdd);//udid
        paramsMap.put("dn",Common.common_hwModel);//设备名称
        // Both clocks are read when the request is built, so a request built early and sent later
        // still carries its build-time values.
        paramsMap.put("dvt",System.currentTimeMillis());//设备当前时间
        paramsMap.put("pvt",TimeSyncUtil.currentTimeMillis());//本地当前时间（矫正后）
        paramsMap.put("ro",Common.common_ro);
        // Each of the five event lists goes under its own plural key exactly as passed in,
        // including null.
        paramsMap.put("startups",startup);
        paramsMap.put("durs",dur);
        paramsMap.put("pjumps",pjump);
        paramsMap.put("cevents",cevent);
        paramsMap.put("crashs",crash);
        IRequest<BatchReportModel> request = new IRequest.Builder<BatchReportModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_BATCH_LOG_UPLOADING)
                .setRetryNumber(1)
                .setPostObject(paramsMap)
                .setUseCustomRules(false)
                .setParser(new BaseParser<IResponse<BatchReportModel>>() {
                    @Override
                    public IResponse<BatchReportModel> parse(String json) {
                        // Created before the try so that both the success path and the failure
                        // path return a response object rather than null.
                        IResponse<BatchReportModel> iResponse = new IResponse<BatchReportModel>();
                        try {
                            Gson gson = new Gson();
                            BatchReportModel modelResponse = gson.fromJson(json, BatchReportModel.class);
                            iResponse.setEntity(modelResponse);
                            // 200 here only means Gson did not throw; it is not the server's
                            // status.
                            iResponse.setStateCode(200);
                            return iResponse;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any parse exception the entity stays unset and -10000 marks the
                            // failure, so callers must check the state code before using the
                            // entity.
                            iResponse.setStateCode(-10000);
                        }
                        return iResponse;
                    }
                })
                .create();
        return request;
    }

    /**
     * 获取动态接口地址的请求
     */
    public IRequest<ConfigurationModel> getConfigurationRequest(Map<String, String> map) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        getCommonParamsMap(paramsMap);
        paramsMap.put("dvt",System.currentTimeMillis());//设备当前时间
        // The caller's map is nested as a single value under the urls key, next to the common
        // fields and dvt.
        paramsMap.put("urls",map);
        IRequest<ConfigurationModel> request = new IRequest.Builder<ConfigurationModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CONFIGURATION_PORT)
                .setRetryNumber(1)
                .setPostObject(paramsMap)
                .setUseCustomRules(false)
                .setParser(new BaseParser<IResponse<ConfigurationModel>>() {
                    @Override
                    public IResponse<ConfigurationModel> parse(String json) {
                        IResponse<ConfigurationModel> iResponse = new IResponse<ConfigurationModel>();
                        try {
                            Gson gson = new Gson();
                            ConfigurationModel modelResponse = gson.fromJson(json, ConfigurationModel.class);
                            iResponse.setEntity(modelResponse);
                            iResponse.setStateCode(200);
                            return iResponse;
                        } catch (Exception e) {
                            e.printStackTrace();
                            iResponse.setStateCode(-10000);
                        }
                        return iResponse;
                    }
                })
                .create();
        return request;
    }



    /**
     * 时间同步请求
     *
     * @param mac 设备的mac地址
     * @param sessionid sessionid
     * @return IRequest
     */
    public IRequest<ProofTimeModel> getProofTimeRequest(String mac, String sessionid) {
        // Unlike the other requests, this one carries only mac and sessionId and gets none of the
        // shared fields from getCommonParamsMap.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mac", mac);
        paramsMap.put("sessionId", sessionid);
        // This builder gets both a TypeToken model type and an inline parser, and the parser
        // deserialises straight into ProofTimeModel.
        IRequest<ProofTimeModel> request = new IRequest.Builder<ProofTimeModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_TIME_CALIBRATION)
                .setRetryNumber(1)
                .setPostObject(paramsMap)
                .setModelType(new TypeToken<IResponse<ProofTimeModel>>() {
                }.getType())
                .setUseCustomRules(false)
                .setParser(new BaseParser<IResponse<ProofTimeModel>>() {
                    @Override
                    public IResponse<ProofTimeModel> parse(String json) {
                        IResponse<ProofTimeModel> iResponse = new IResponse<ProofTimeModel>();
                        try {
                            Gson gson = new Gson();
                            ProofTimeModel modelResponse = gson.fromJson(json, ProofTimeModel.class);
                            iResponse.setEntity(modelResponse);
                            iResponse.setStateCode(200);
                            return iResponse;
                        } catch (Exception e) {
                            e.printStackTrace();
                            iResponse.setStateCode(-10000);
                        }
                        return iResponse;
                    }
                })
                .create();
        return request;
    }

    /**
     * 创建发送crash的请求
     *
     * @param exceptionName  异常名称
     * @param exceptionStack 异常堆栈
     */
    public IRequest<BatchReportModel> getCrashRequest(String exceptionName, String exceptionStack) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        getCommonParamsMap(paramsMap);
        paramsMap.put("en", exceptionName);
        paramsMap.put("es", exceptionStack);
        // No parser is attached here. The builder gets only the TypeToken model type, and this is
        // the only request in this class built with setUseCustomRules(true).
        IRequest<BatchReportModel> request = new IRequest.Builder<BatchReportModel>()
                .setRequestMethod(IRequest.RequestMethod.POST)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_CRASH_LOG_REPORT)
                .setRetryNumber(1)
                .setPostObject(paramsMap)
                .setModelType(new TypeToken<IResponse<BatchReportModel>>() {
                }.getType())
                .setUseCustomRules(true)
                .create();
        return request;
    }

    /**
     * Fills the given map in place with the app, device and session fields shared by the batch,
     * configuration and crash requests. It returns nothing, so the caller must pass in the very
     * map it will post.
     */
    public void getCommonParamsMap(Map<String, Object> paramsMap) {
        String sv = Common.common_sv;
        String sdkver = Common.common_sdkver;
        String mac = Common.common_macAdd;
        // Integer.parseInt needs common_os to hold a whole number: "17" yields 17, but null or ""
        // throws NumberFormatException. Common must therefore be populated before any request that
        // calls this method is built.
        int os = Integer.parseInt(Common.common_os);
        String osver = String.valueOf(Common.common_osver);
        String appkey = Common.common_appkey;
        String appver = Common.common_appver;
        String packageName = Common.common_packageName;
        int isLetv = Common.common_isLetv;
        String hwBrand = Common.common_hwBrand;
        String hwDevice = Common.common_hwDevice;
        String hwModel = Common.common_hwModel;
        String hwHardware = Common.common_hwHardware;
        String hwId = Common.common_hwId;
        String hwSerial = Common.common_hwSerial;
        String ro = Common.common_ro;
        String nt = Common.common_nt;
        String channel = Common.common_channel;
        String bundle = Common.common_bundle;
        String sessionId = Common.common_sessionId;
        // imei, sn and channel are put as stored, without passing through
        // StringUtil.changeNullToEmpty like most of the string fields below.
        paramsMap.put("imei", Common.common_imei);
        paramsMap.put("sn", Common.common_sn);
        paramsMap.put("sv", StringUtil.changeNullToEmpty(sv));
        paramsMap.put("sdkver", StringUtil.changeNullToEmpty(sdkver));
        paramsMap.put("mac", StringUtil.changeNullToEmpty(mac));
        paramsMap.put("os", os);
        paramsMap.put("osver", StringUtil.changeNullToEmpty(osver));
        paramsMap.put("appkey", StringUtil.changeNullToEmpty(appkey));
        paramsMap.put("appver", StringUtil.changeNullToEmpty(appver));
        paramsMap.put("pn", StringUtil.changeNullToEmpty(packageName));
        paramsMap.put("letv", isLetv);
        paramsMap.put("hwBrand", StringUtil.changeNullToEmpty(hwBrand));
        paramsMap.put("hwDevice", StringUtil.changeNullToEmpty(hwDevice));
        paramsMap.put("hwModel", StringUtil.changeNullToEmpty(hwModel));
        paramsMap.put("hwHardware", StringUtil.changeNullToEmpty(hwHardware));
        paramsMap.put("hwId", StringUtil.changeNullToEmpty(hwId));
        paramsMap.put("hwSerial", StringUtil.changeNullToEmpty(hwSerial));
        paramsMap.put("ro", StringUtil.changeNullToEmpty(ro));
        paramsMap.put("nt", StringUtil.changeNullToEmpty(nt));
        paramsMap.put("channel", channel);
        // brand is filled from the same channel value as the key above; the hardware brand is sent
        // separately under hwBrand.
        paramsMap.put("brand", channel);
        paramsMap.put("bundle", StringUtil.changeNullToEmpty(bundle));
        paramsMap.put("sessionId", StringUtil.changeNullToEmpty(sessionId));
    }
}
