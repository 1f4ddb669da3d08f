/*
 * Static entry point of the payment SDK. Each public request method checks its arguments, wraps
 * the work in a LibraryReadyCallback and hands it to initSdk. initSdk runs one-time setup
 * (analytics, image loader, keys from app metadata) and makes sure the native check-time libraries
 * are present in the files directory. It then calls the callback with true, or with false when
 * setup fails. Bad arguments are reported as toasts through a lazily created main-thread handler,
 * and static fields share the pay listener, pay mode, in-progress flag, app key and callback URL
 * with the callbacks.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.letv.tvos.paysdk.application.ChannelHelper;
import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.storage.prefs.SharedPrefsHelper;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.util.AppUtil;
import com.letv.tvos.paysdk.application.util.Blowfish;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.Logger;
import com.letv.tvos.paysdk.application.util.StringUtil;
import com.letv.tvos.paysdk.application.util.ToastUtil;
import com.letv.tvos.paysdk.appmodule.paynew.PayHomeActivity;
import com.letv.tvos.paysdk.appmodule.paynew.PayLeCoinActivity;
import com.letv.tvos.paysdk.appmodule.paynew.PayQrCodeActivity;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;
import com.letv.tvos.statistics.LetvEventAgent;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PaySdk implements PayConstants {
    public static Context appContext;
    static List<IRequest> pendingRequests;
    static List<IRequest> runningRequests;
    static String appKey;
    /**
     * Listener for the payment being started; each pay callback replaces it just before opening
     * its page.
     */
    static LetvOnPayListener payListener;
    /**
     * Starts at 100; GoodsPayInitCallback sets 100 and VipPayInitCallback sets 101 right before
     * they open their pages.
     */
    static int payMode;
    /**
     * Guards against overlapping payments: the pay callbacks return early while it is true;
     * markPayStarted sets it, resetPayingState and finishPayActivities clear it.
     */
    static boolean payInProgress;
    /**
     * Read from app metadata together with the app key; GoodsPayInitCallback copies it into the
     * pay parameters and flags the parameters when it is empty.
     */
    static String callbackUrl;
    /**
     * When true, initSdk reposts its callback after 200 ms instead of starting another library
     * extraction.
     */
    static boolean soCopying;
    /**
     * Created by whichever validation path fails first and reused by all later ones, so its
     * concrete handler class depends on call order.
     */
    private static Handler mainHandler;
    /**
     * Rebuilt on every first-time setup attempt; receives the delayed retry messages (what 0, obj
     * holding the callback) while libraries are being copied.
     */
    private static Handler initHandler;
    /**
     * Looked up only while empty, then cached; an empty value makes setup fail.
     */
    private static String secretKey;
    /**
     * Set only after both keys are found and the library path is recorded; while false, every
     * initSdk call repeats the whole setup.
     */
    private static boolean initialized;
    public static boolean stvPay;

    static {
        pendingRequests = new ArrayList<>();
        runningRequests = new ArrayList<>();
        payMode = 100;
        soCopying = false;
        initHandler = null;
    }

    public static LetvOnPayListener getPayListener() {
        return payListener;
    }

    /**
     * 获取机顶盒唯一标识
     *
     * @param context Context
     * @return {String} 返回唯一标识
     */
    public static String getDeviceId(Context context) {
        String result;
        // A null context yields null without querying the device.
        if (context == null) {
            result = null;
        } else {
            result = DeviceUtil.getEth0MacAddress(context);
            // The fallback only applies when the MAC lookup gives nothing usable; a normal address
            // is returned as it is.
            if (result == null || result.length() == 0 || "00:00:00:00:00:00".equals(result)) {
                StringBuilder res = new StringBuilder();
                // Of the fallback cases only the all-zero address contains colons, so
                // "00:00:00:00:00:00" becomes "LetvDev_000000000000" by joining its six parts; a
                // null or empty lookup result is returned unchanged.
                if (result != null && result.contains(":")) {
                    String[] parts = result.split(":");
                    res.append("LetvDev_");
                    for (int i = 0; i < parts.length; ++i) {
                        res.append(parts[i]);
                    }

                    return res.toString();
                }
            }
        }

        return result;
    }

    /**
     * 发起支付
     *
     * @param activity 传入 Activity
     * @param param    支付参数
     * @param deviceId 用户deviceId/ssouid 可传入null，传入null时，会使用默认的设备号
     * @param listener 回调接口
     */
    public static void startPay(Activity activity, PayParamsModel param, String deviceId,
                                LetvOnPayListener listener) {
        // A null param is silently ignored: no setup runs and the listener is never called.
        if (param != null) {
            LibraryReadyCallback callback = new GoodsPayInitCallback(param, listener, deviceId, activity);
            initSdk(activity, callback);
        }
    }

    /**
     * 根据用户上次使用的支付方式打开对应的支付页面，没有记录时打开支付首页
     */
    static void showPayPage(Activity activity, String username, PayParamsModel payParams, String goodsType) {
        Bundle data = new Bundle();
        data.putString("key_goods_type", goodsType);
        data.putString("key_user_name", username);
        // Called for its effect before the static lookup below; the returned instance is not kept.
        SharedPrefsHelper.getInstance(activity);
        // The saved payment method is keyed by the username stored in the parameters, not by the
        // username argument.
        PaymentModel payment = SharedPrefsHelper.getPaymentModel(payParams.getUsername());
        if (payment != null) {
            if (payment != null) {
                payParams.setPayName(payment.name);
                payParams.setPaymentTypeCode(payment.typeCode);
                payParams.setPaymentChannelCode(payment.channelCode);
            }
            data.putSerializable("key_letv_order", payParams);
            data.putSerializable("key_payment_model", payment);
            // A saved virtual-currency method opens the coin page in quick-pay mode, except for
            // lecoin or VIP goods, which go to the home page. Any other saved method opens the
            // QR-code page in quick-pay mode. For example, goods_common with a VIRTUAL_CURRENCY
            // record goes to PayLeCoinActivity.
            if ("VIRTUAL_CURRENCY".equals(payment.channelCode)) {
                if (!goodsType.equals("goods_lecoin") && !goodsType.equals("goods_vip")) {
                    data.putBoolean("key_quick_pay", true);
                    PayLeCoinActivity.start(activity, data);
                } else {
                    PayHomeActivity.start2(activity, payParams, username, goodsType);
                }
            } else {
                data.putBoolean("key_quick_pay", true);
                PayQrCodeActivity.start(activity, data);
            }
        } else {
            PayHomeActivity.start2(activity, payParams, username, goodsType);
        }
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 根据订单查询订单信息
     *
     * @param activity    传入 Activity
     * @param deviceId    本机唯一标识 可传入null，传入null时，会使用默认的设备号
     * @param orderStatus 订单状态
     * @param listener    如果设置了回调接口，查询完后相关信息会通过接口回调
     */
    public static void queryOrderByStatus(Activity activity, String deviceId,
                                          String orderStatus, LetvOnGetHistoryOrderByOrderStatusListener listener) {
        // Delegates with the fixed token string "token3rdUser", which queryHistoryOrder passes
        // through Blowfish decryption like any caller-supplied token.
        queryHistoryOrder(activity, deviceId, orderStatus, "token3rdUser", listener);
    }

    /**
     * 检查用户是否有正在进行的订单
     *
     * @param context  Context
     * @param deviceId 用户deviceId/ssouid 可传入null，传入null时，会使用默认的设备号
     * @param listener 回调接口, 如果设置了回调接口，则会通过接口回调将相关信息返回
     */
    public static void checkUnfinishedOrder(Context context, String deviceId,
                                            LetvOnCheckUnfinishedOrderListener listener) {
        checkUnfinishedOrderWithToken(context, deviceId, "token3rdUser", listener);
    }

    /**
     * 检查用户是否有正在进行的订单
     *
     * @param context  Context
     * @param deviceId 用户deviceId/ssouid 可传入null，传入null时，会使用默认的设备号
     * @param apkToken 渠道秘钥token
     * @param listener 回调接口, 如果设置了回调接口，则会通过接口回调将相关信息返回
     */

    public static void checkUnfinishedOrderWithToken(Context context, String deviceId, String apkToken,
                                                     LetvOnCheckUnfinishedOrderListener listener) {

        if (apkToken != null && apkToken.length() != 0) {
            // The token is decrypted before the checker is built, so UnfinishedOrderChecker only
            // ever sees the decrypted form.
            String token = (new Blowfish()).decrypt(apkToken);
            LibraryReadyCallback callback = new UnfinishedOrderChecker(deviceId, token, listener);
            initSdk(context, callback);
        } else {
            // With an empty token and a null context nothing happens at all; otherwise the error
            // text is posted as a what-1 message so it shows as a toast on the main looper.
            if (context != null) {
                if (mainHandler == null) {
                    mainHandler = new ToastHandler2(context.getMainLooper(), context);
                }

                Message msg = new Message();
                msg.obj = "letv用户检查未完成的订单token不能为空!";
                msg.what = 1;
                mainHandler.sendMessage(msg);
            }

        }
    }

    /**
     * 检查当前用户是否购买过该商品
     */
    public static void checkProductHasBought(Context context, String appId, String letv_uid, String deviceId,
                                             LetvOnCheckProductHasBuyListener onCheckIsBuyListener) {
        // All three identifiers must be non-null and non-empty; otherwise no request is made and
        // the problem is only shown as a toast.
        if (appId != null && appId.length() > 0 && letv_uid != null && letv_uid.length() > 0 && deviceId != null && deviceId.length() > 0) {
            LibraryReadyCallback callback = new ProductBuyChecker(deviceId, appId, letv_uid, onCheckIsBuyListener);
            initSdk(context, callback);
        } else {
            if (mainHandler == null) {
                mainHandler = new ToastNoticeHandler(context.getMainLooper(), context);
            }
            Message msg = new Message();
            msg.obj = "检测用户是否购买过该商品传入的参数不符合规范";
            msg.what = 1;
            mainHandler.sendMessage(msg);
        }

    }

    /**
     * 查询历史订单
     *
     * @param context     Context
     * @param deviceId    本机唯一标识 可传入null，传入null时，会使用默认的设备号
     * @param orderStatus 订单状态，可为 OC、CG、N、CF、GF、R、C、SKPCG、AUTH
     * @param apkToken    用户验证信息
     * @param onGetHistoryOrderByOrderStatusListener
     *                             如果设置了回调接口，查询完后会将相关信息返回
     */
    public static void queryHistoryOrder(Context context, String deviceId, String orderStatus,
                                         String apkToken, LetvOnGetHistoryOrderByOrderStatusListener onGetHistoryOrderByOrderStatusListener) {
        if (apkToken == null || apkToken.length() == 0) {
            if (mainHandler == null) {
                mainHandler = new ToastMessageHandler(context.getMainLooper(), context);
            }

            Message msg = new Message();
            msg.obj = "letv用户检查历史订单token不能为空!";
            msg.what = 1;
            mainHandler.sendMessage(msg);
        } else {
            // The token is decrypted before the order status is validated.
            String token = (new Blowfish()).decrypt(apkToken);
            // DEFAULT_ORDER_STATUS is matched by reference, the listed status codes by equals.
            boolean isRight = orderStatus == DEFAULT_ORDER_STATUS || orderStatus.equals("OC")
                    || orderStatus.equals("CG") || orderStatus.equals("N")
                    || orderStatus.equals("CF") || orderStatus.equals("GF")
                    || orderStatus.equals("R") || orderStatus.equals("C")
                    || orderStatus.equals("SKPCG") || orderStatus.equals("AUTH");
            // An unknown status is only logged: no request is made and the listener is never
            // called.
            if(isRight){
                LibraryReadyCallback callback = new OrderHistoryLoader(deviceId, orderStatus, token, onGetHistoryOrderByOrderStatusListener);
                initSdk(context, callback);
            }else{
                Logger.e("LetvPay", "传入的订单状态不符合规定！");
            }

        }


    }

    /**
     * 查询商品信息及用户购买信息.
     *
     * @param context  Context
     * @param deviceId 本机唯一标识
     * @param appId    应用ID
     * @param apkToken 用户验证信息
     * @param listener 查询完后相关信息会通过接口回调
     */
    public static void getProductWithBuyInfo(Context context, String deviceId, String appId, String apkToken,
                                             LetvOnGetProductWithBuyInfoListener listener) {

        if (apkToken != null && apkToken.length() > 0) {
            // Unlike the order queries, the token is passed on as given, without decryption; appId
            // and deviceId are not checked here.
            LibraryReadyCallback callback = new ProductBuyInfoChecker(deviceId, appId, apkToken, listener);
            initSdk(context, callback);
        } else {
            if (mainHandler == null) {
                mainHandler = new ToastHandler(context.getMainLooper(), context);
            }
            Message msg = new Message();
            msg.obj = "获取产品信息及用户的购买信息传入的参数不符合规范";
            msg.what = 1;
            mainHandler.sendMessage(msg);
        }

    }

    /**
     * 复位支付状态，当支付页面销毁或放弃支付时调用。
     *
     * @param needCancelOrder 未使用
     */
    public static void resetPayingState(boolean needCancelOrder) {
        payInProgress = false;
    }

    /**
     * 判断 files 目录下的文件是否与 assets 中的同名文件一致，不一致时删除旧文件
     */
    private static boolean isAssetCurrent(Context context, String soPath) {
        boolean result = false;
        InputStream assetStream = null;
        try {
            assetStream = context.getAssets().open(soPath);
            File filesDir = context.getFilesDir();
            File targetFile = new File(filesDir, soPath);
            // The copy counts as current when it exists and its length equals the byte count
            // available() reports for the asset stream. A copy with a different length is deleted,
            // and a missing copy stays missing; both cases return false.
            if (targetFile.exists()
                    && (targetFile.length() == assetStream.available())) {
                result = true;
            } else if (targetFile.exists()) {
                targetFile.delete();
            }
        } catch (IOException e) {
            // A missing asset raises IOException, so the result stays false.
            Logger.e("LetvPay", "assets 文件夹下没有文件: " + soPath);
        } finally {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 返回支付模式
     *
     * @return 100.普通商品支付（默认支付）101.套餐支付
     */
    public static int getPayMode() {
        return payMode;
    }

    /**
     * 发起支付Check
     *
     * @param activity 传入 Activity
     * @param param     支付参数
     * @param deviceId 用户deviceId/ssouid 可传入null，传入null时，会使用默认的设备号
     * @param listener   回调接口
     */
    public static void startPayWithCheck(Activity activity, PayParamsModel param, String deviceId,
                                         LetvOnPayListener listener) {

        // Only a non-null param with an empty username or access token is rejected here; any other
        // input, null param included, goes on to VipPayInitCallback.
        if(param != null && (TextUtils.isEmpty(param.getUsername()) || TextUtils.isEmpty(param.getAccessToken()))){
            ToastUtil.showToast(activity,"ssouid and token con't be null");
            Logger.e("LetvPay","ssouid and token con't be null,please import the letv account sdk to get this.");
        }else{
            LibraryReadyCallback callback = new VipPayInitCallback(listener, deviceId, activity,param);
            initSdk(activity, callback);
        }
    }
    /**
     * 打开游戏中心
     *
     * @param context Context
     */
    public static void openGameCenter(Context context) {
        try {
            Intent intent = new Intent("com.letv.tvos.gamecenter.external.new");
            intent.putExtra("resource", 2048);
            intent.putExtra("type", 8);
            intent.putExtra("typeString", "COIN");
            // The new-task flag lets a non-Activity context start the page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请安装乐视游戏中心", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The callback is reported in one of three ways: synchronously, after a 200 ms repost through
     * initHandler, or from a LibraryExtractor thread.
     */
    static void initSdk(Context context, LibraryReadyCallback onLibraryReadyListener) {

        // The platform flag is refreshed on every call and decides which metadata keys are read
        // below.
        if(DeviceUtil.LetvPayORStvPay(context, "com.stv.tvos.gamecenter")){
            AppConfig.isStv = true ;
        }else{
            AppConfig.isStv = false;
        }

        Logger.e("LetvPay", "initSDK");
        // A null context does nothing at all and the callback is never called.
        if (context != null) {
            if (!initialized) {
                LetvEventAgent.setAppKey("YOUR_LETV_EVENT_APP_KEY");
                LetvEventAgent.setChannel("letv_pay_sdk");
                DCChannelAgent.setDebugMode(true);
                DCChannelAgent.openPageTrack(false);
                if (AppConfig.debugMode) {
                    DCChannelAgent.initConfig(context, "YOUR_DATAEYE_APP_ID", "Letv_Debug");
                } else {
                    DCChannelAgent.initConfig(context, "YOUR_DATAEYE_APP_ID", ChannelHelper.getChannel(context));
                }

                int defaultIconResId = context.getResources().getIdentifier("letv_pay_payment_default_icon", "drawable", context.getPackageName());
                DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageOnLoading(defaultIconResId).showImageForEmptyUri(defaultIconResId).showImageOnFail(defaultIconResId).cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
                // The image loader uses 3 threads, a weak memory cache capped at 2097152 bytes (2
                // MB) and a 52428800-byte (50 MB) disk cache; one drawable serves for loading,
                // empty and failed images.
                ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(context)).threadPoolSize(3).threadPriority(3).memoryCache(new WeakMemoryCache()).memoryCacheSize(2097152).memoryCacheSizePercentage(13).diskCacheSize(52428800).defaultDisplayImageOptions(options).writeDebugLogs().build();
                ImageLoader.getInstance().init(config);
                boolean result;
                Logger.e("LetvPay", "initKeys");
                if (context == null) {
                    Logger.e("LetvPay", "Please set context not null!!");
                    result = false;
                } else {
                    result = true;
                    appContext = context.getApplicationContext();
                    initHandler = new PayStartHandler(appContext.getMainLooper());
                    // App key and callback URL are read together, and only while the app key is
                    // still empty, so values found earlier persist across calls.
                    if (StringUtil.isEmptyString(appKey)) {
                        if (AppConfig.isStv) {
                            appKey = AppUtil.getMetaData(appContext, "StvSDKAppKey");
                            callbackUrl = AppUtil.getMetaData(appContext, "StvSDKCallbackUrl");
                        } else {
                            appKey = AppUtil.getMetaData(appContext, "LetvPaySDKAppKey");
                            callbackUrl = AppUtil.getMetaData(appContext, "LetvSDKCallbackUrl");
                        }
                    }

                    if (StringUtil.isEmptyString(appKey)) {
                        Logger.e("LetvPay", "Please set appKey!!");
                        result = false;
                    } else {
                        if (StringUtil.isEmptyString(secretKey)) {

                            if (AppConfig.isStv) {
                                secretKey = AppUtil.getMetaData(appContext, "StvSDKSecretKey");
                            } else {
                                secretKey = AppUtil.getMetaData(appContext, "LetvPaySDKSecretKey");
                            }
                        }

                        if (StringUtil.isEmptyString(secretKey)) {
                            Logger.e("LetvPay", "Please set secretKey!!");
                            result = false;
                        }
                    }
                }

                // On success the check-time library path is recorded. When os.arch contains "64"
                // (for example "aarch64"), the arm64-v8a copy is used and the armeabi path is kept
                // as well; otherwise the armeabi copy is used.
                if (result) {
                    initialized = true;
                    File soPath = context.getFilesDir();
                    File checktimeSoPath;
                    String arch = System.getProperty("os.arch");
                    if (arch != null && arch.indexOf("64") >= 0) {
                        checktimeSoPath = new File(soPath, "arm64-v8a/libchecktime.so");
                        AppConfig.armeabiSoPath = (new File(soPath, "armeabi/libchecktime.so")).getAbsolutePath();
                    }else{
                        checktimeSoPath = new File(soPath, "armeabi/libchecktime.so");
                    }

                    AppConfig.checkTimeSoPath = checktimeSoPath.getAbsolutePath();
                } else {
                    // Setup failure reports false right away and leaves the flag false, so the
                    // next call retries the full setup.
                    initialized = false;
                    onLibraryReadyListener.onLibraryReady(false);
                }
            }

            if (initialized) {
                // Library state is cached in AppConfig.soReady, so once it is true the file
                // comparison is skipped on later calls.
                if (!AppConfig.soReady) {
                    boolean is32 = isAssetCurrent(context, "armeabi/libchecktime.so");
                    String property = System.getProperty("os.arch");
                    boolean is64 = property != null && property.indexOf("64") >= 0;
                    // A 64-bit device needs both the armeabi and arm64-v8a copies to be current;
                    // other devices need only the armeabi one.
                    if (is64) {
                        AppConfig.soReady = is32 && isAssetCurrent(context, "arm64-v8a/libchecktime.so");
                    } else {
                        AppConfig.soReady = is32;
                    }
                }

                if (AppConfig.soReady) {
                    Logger.e("LetvPay", "SO exist");
                    onLibraryReadyListener.onLibraryReady(true);
                } else if (soCopying) {
                    Logger.e("LetvPay", "SO copying,wait");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = onLibraryReadyListener;
                    initHandler.sendMessageDelayed(msg, 200L);
                } else {
                    Logger.e("LetvPay", "SO start copy");
                    // Otherwise a LibraryExtractor thread is started with the callback, so the
                    // result arrives after this call returns.
                    LibraryExtractor t = new LibraryExtractor(context, onLibraryReadyListener);
                    t.start();
                }
            }

        }
    }

    public static void setStvPay(boolean isStvPay) {
        stvPay = isStvPay;
    }

    /**
     * Copies an asset into dstFile in 1024-byte chunks. It returns true only if the whole stream
     * was written without an IOException, and both streams are closed in finally.
     */
    static boolean copyAssetToFile(Context context, String sourceName, File dstFile) {

        boolean result = false;

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = context.getAssets().open(sourceName);
            out = new FileOutputStream(dstFile);

            byte[] buf = new byte[1024];
            int i = 0;

            while ((i = in.read(buf)) != -1) {
                out.write(buf, 0, i);
            }
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 发起支付，不检查账号信息
     *
     * @param activity
     * @param params
     * @param deviceId
     * @param payListener
     */
    public static void startPayAsync(Activity activity, PayParamsModel params, String deviceId, LetvOnPayListener payListener) {
        // Goes straight to PayLauncher, with no username or token check.
        initSdk(activity, new PayLauncher( payListener, deviceId, activity,  params));
    }

    /**
     * 设置调试模式
     *
     * @param debug
     */
    public static void setDebugMode(boolean debug) {
        AppConfig.debugMode = debug;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    // 参数未使用，总是标记为支付中
    static void markPayStarted(boolean started) {
        payInProgress = true;
    }

    public static void finishPayActivities() {

        // Finishes every tracked pay activity, then empties the list so a later call does not
        // finish them again, and afterwards clears both image caches.
        for (Activity activity : BaseActivity.activities) {
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        BaseActivity.activities.clear();
        // 复位支付中的标记
        payInProgress = false;

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Same os.arch test that initSdk uses inline: true when the property contains "64".
     */
    static boolean is64BitArch() {
        String property = System.getProperty("os.arch");
        return property != null && property.indexOf("64") >= 0;
    }
}
