/*
 * Static entry point of a payment SDK. Each public operation checks its arguments, wraps the work
 * in a task object, and passes it to initSDK as an SdkInitCallback. initSDK loads the app key and
 * secret key once, stores the application context, and then makes sure libchecktime.so exists
 * under filesDir before running the task. Bad input ends in a toast posted with what = 1, or in a
 * log line. quit finishes every activity tracked by BaseActivity and clears isPaying.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.tvos.paysdk.application.activity.BaseActivity;
import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.util.DeviceUtil;
import com.letv.tvos.paysdk.application.util.MetaDataUtil;
import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LetvPay {
    public static Context letvPaycontext;
    /**
     * Because this is null, a null status passes the identity check in
     * checkQueryOrderStatusIsIllegal and means "all statuses".
     */
    public static final String LETVPAY_ORDERSTATUS_ALL = null;
    public static final String LETVPAY_ORDERSTATUS_CANCELLED = "C";
    public static final String LETVPAY_ORDERSTATUS_CHARGED = "CG";
    public static final String LETVPAY_ORDERSTATUS_CHARGE_FAILURE = "CF";
    public static final String LETVPAY_ORDERSTATUS_CHARGE_IN_PROCESS = "AUTH";
    public static final String LETVPAY_ORDERSTATUS_GENERAL_FAILURE = "GF";
    public static final String LETVPAY_ORDERSTATUS_NEW_ORDER = "N";
    public static final String LETVPAY_ORDERSTATUS_ORDER_COMPLETE = "OC";
    public static final String LETVPAY_ORDERSTATUS_REFUND = "R";
    public static final String LETVPAY_ORDERSTATUS_SKIP_CHARGE = "SKPCG";
    /**
     * These are manifest meta-data names, read when no key has been set on the static fields.
     */
    private static final String LETV_SDK_APPKEY = "LetvSDKAppKey";
    private static final String LETV_SDK_SECRET_KEY = "LetvSDKSecretKey";
    private static final int MSG_WHAT_COPY_SO_FILE = 0;
    private static final int MSG_WHAT_SHOW_TOAST_STRING = 1;
    private static final String SDK_TAG = "LetvPay";
    static String appKey = null;
    static LetvOnPayListener onPayListener = null;
    static List<IRequest> needRequestList = new ArrayList<>();
    static List<IRequest> requestingList = new ArrayList<>();
    /**
     * initSDK reads this flag. While it is true, requests are put off instead of starting a second
     * copy.
     */
    static boolean writing = false;
    private static String secretKey = null;
    private static boolean inited = false;
    private static Handler checkSoFileHandler = null;
    /**
     * Created on first use with the first caller's context and handler subclass. Later toasts
     * reuse that instance, even from other operations.
     */
    private static Handler showToastHandler = null;

    static boolean isPaying;

    public static void checkProductHasBuy(Context context, String token, String productId, String userToken,
                                          LetvOnCheckProductHasBuyListener checkProductHasBuyListener) {
        // All three strings must be non-null and non-empty. Otherwise a toast is shown and no
        // request is made.
        if (token != null && token.length() > 0 && productId != null && productId.length() > 0 && userToken != null && userToken.length() > 0) {
            initSDK(context, new ProductCheckTask(userToken, token, productId, checkProductHasBuyListener));
        } else {
            if (showToastHandler == null) {
                showToastHandler = new ProductToastHandler(context.getMainLooper(), context);
            }
            Message message = new Message();
            message.obj = "检测用户是否购买过该商品传入的参数不符合规范";
            message.what = 1;
            showToastHandler.sendMessage(message);
        }
    }

    private static boolean checkQueryOrderStatusIsIllegal(String status) {
        // Returns true for a null status or any of the nine listed codes. The == null case is
        // checked first, so equals is never called on null.
        return status == LETVPAY_ORDERSTATUS_ALL || status.equals("OC") || status.equals("CG") || status.equals("N") || status.equals("CF") || status.equals("GF") || status.equals("R") || status.equals("C") || status.equals("SKPCG") || status.equals("AUTH");
    }

    private static boolean checkSoFileIsExist(Context context) {
        // A positive result is cached in AppConfig.soFileExists, so after one match the asset and
        // file are not checked again.
        if (!AppConfig.soFileExists) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("libchecktime.so");
                File filesDir = context.getFilesDir();
                File file = new File(filesDir, "armeabi/libchecktime.so");
                // The copy counts as valid only if its length equals the asset's available() byte
                // count. A mismatched file is deleted so that initSDK copies it again.
                if (file.exists() && file.length() == ((long) inputStream.available())) {
                    AppConfig.soFileExists = true;
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                    AppConfig.soFileExists = false;
                }
            } catch (IOException e) {
                // If the asset is missing, the flag is left as it was and the method returns it.
                Log.e(SDK_TAG, "asserts 文件夹下没有libchecktime.so文件");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return AppConfig.soFileExists;
    }

    public static void checkUnFinishedOrder(Context context, String packageNames, LetvOnCheckUnfinishedOrderListener checkUnfinishedOrderListener) {
        // Delegates with the fixed token "token3rdUser", which passes the non-empty token check.
        checkUnFinishedOrderWithLetvUser(context, packageNames, "token3rdUser", checkUnfinishedOrderListener);
    }

    public static void checkUnFinishedOrderWithLetvUser(Context context, String packageNames, String userToken, LetvOnCheckUnfinishedOrderListener checkUnfinishedOrderListener) {
        if (userToken == null || userToken.length() == 0) {
            // With a null context, an empty token returns silently with no toast.
            if (context != null) {
                if (showToastHandler == null) {
                    showToastHandler = new UnfinishedOrderToastHandler(context.getMainLooper(), context);
                }
                Message message = new Message();
                message.obj = "letv用户检查未完成的订单token不能为空!";
                message.what = 1;
                showToastHandler.sendMessage(message);
                return;
            }
            return;
        }
        initSDK(context, new UnfinishedOrderTask(packageNames, userToken, checkUnfinishedOrderListener));
    }

    public static String getAppKey() {
        return appKey;
    }

    public static Context getContext() {
        return letvPaycontext;
    }

    public static void getHistoryOrderByOrderStatus(Activity activity, String packageNames, String orderStatus, LetvOnGetHistoryOrderByOrderStatusListener getHistoryOrderByOrderStatusListener) {
        getHistoryOrderByOrderStatusWithLetvUser(activity, packageNames, orderStatus, "token3rdUser", getHistoryOrderByOrderStatusListener);
    }

    public static void getHistoryOrderByOrderStatusWithLetvUser(Context context, String packageNames, String orderStatus, String userToken, LetvOnGetHistoryOrderByOrderStatusListener getHistoryOrderStatusListener) {
        if (userToken == null || userToken.length()==0){
            // Unlike the unfinished-order path, context is not null-checked here before
            // getMainLooper is called.
            if (showToastHandler == null) {
                showToastHandler = new HistoryOrderToastHandler(context.getMainLooper(), context);
            }
            Message message = new Message();
            message.obj = "letv用户检查历史订单token不能为空!";
            message.what = 1;
            showToastHandler.sendMessage(message);
        }else if (checkQueryOrderStatusIsIllegal(orderStatus)) {
            initSDK(context, new HistoryOrderTask(packageNames, orderStatus, userToken, getHistoryOrderStatusListener));
        } else {
            Log.e(SDK_TAG, "传入的订单状态不符合规定！");
        }
    }

    public static LetvOnPayListener getOnPayListener() {
        return onPayListener;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static String getUniqueId(Context context) {
        String imeiFromPhone = DeviceUtil.getDeviceId(context);
        // Falls back to the MAC address when the device id is null or empty. If both are null or
        // empty, that null or empty value is returned.
        if (imeiFromPhone == null || imeiFromPhone.length() == 0) {
            imeiFromPhone = DeviceUtil.getMacAddress();
        }
        if (imeiFromPhone == null || imeiFromPhone.length() == 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (imeiFromPhone != null && imeiFromPhone.contains(":")) {
                String[] split = imeiFromPhone.split(":");
                stringBuilder.append("LetvDev_");
                for (int i = 0; i < split.length; i++) {
                    stringBuilder.append(split[i]);
                }
                imeiFromPhone = stringBuilder.toString();
            }
        }
        return imeiFromPhone;
    }

    private static boolean initKeys(Context context) {
        String mainKey;
        String secretKey;
        boolean isKeyInvalid;
        boolean keysReady = false;
        Log.e(SDK_TAG, "initKeys");
        if (context == null) {
            Log.e(SDK_TAG, "Please set context not null!!");
        } else {
            // Only the application context is kept in the static field, not the caller's activity.
            letvPaycontext = context.getApplicationContext();
            // checkSoFileHandler is created again on every call that reaches this point.
            checkSoFileHandler = new CheckSoHandler(letvPaycontext.getMainLooper());
            mainKey = appKey;
            // A key counts as invalid if it is null, blank after trimming, or the text "null" in
            // any letter case. Keys set on the static fields win, and manifest meta-data is read
            // only for invalid ones.
            isKeyInvalid = (mainKey == null || "".equals(mainKey.trim()) || "null".equalsIgnoreCase(mainKey)) ? true : false;
            if (isKeyInvalid) {
                appKey = MetaDataUtil.getMetaData(letvPaycontext, LETV_SDK_APPKEY);
            }
            mainKey = appKey;
            isKeyInvalid = (mainKey == null || "".equals(mainKey.trim()) || "null".equalsIgnoreCase(mainKey)) ? true : false;
            if (isKeyInvalid) {
                Log.e(SDK_TAG, "Please set appKey!!");
            } else {
                // The local secretKey shadows the field, so the field must be named as
                // LetvPay.secretKey.
                secretKey = LetvPay.secretKey;
                isKeyInvalid = (secretKey == null || "".equals(secretKey.trim()) || "null".equalsIgnoreCase(secretKey)) ? true : false;
                if (isKeyInvalid) {
                    LetvPay.secretKey = MetaDataUtil.getMetaData(letvPaycontext, LETV_SDK_SECRET_KEY);
                }
                secretKey = LetvPay.secretKey;
                isKeyInvalid = (secretKey == null || "".equals(secretKey.trim()) || "null".equalsIgnoreCase(secretKey)) ? true : false;
                if (isKeyInvalid) {
                    Log.e(SDK_TAG, "Please set secretKey!!");
                } else {
                    keysReady = true;
                }
            }
        }
        return keysReady;
    }

    static void initSDK(Context context, SdkInitCallback initCallback) {
        Log.e(SDK_TAG, "initSDK");
        // With a null context nothing happens, and the callback is never called.
        if (context != null) {
            if (!inited) {
                if (initKeys(context)) {
                    inited = true;
                    AppConfig.soFilePath = new File(letvPaycontext.getFilesDir(), "armeabi/libchecktime.so").getAbsolutePath();
                } else {
                    // On key failure the callback gets false and inited stays false, so the next
                    // call tries loading the keys again.
                    inited = false;
                    initCallback.onInitResult(inited);
                }
            }
            // Once initialized, the keys are not loaded again. Each call just checks the library
            // file.
            if (inited) {
                if (checkSoFileIsExist(letvPaycontext)) {
                    Log.e(SDK_TAG, "SO exist");
                    initCallback.onInitResult(true);
                    return;
                } else if (writing) {
                    Log.e(SDK_TAG, "SO copying,wait");
                    Message msgCopySo = new Message();
                    msgCopySo.what = 0;
                    msgCopySo.obj = initCallback;
                    // Hands the callback to CheckSoHandler as message 0 after 200 ms, instead of
                    // starting a second copy while one is running.
                    checkSoFileHandler.sendMessageDelayed(msgCopySo, 200);
                    return;
                } else {
                    Log.e(SDK_TAG, "SO start copy");
                    new SoCopyThread(initCallback).start();
                    return;
                }
            }
        }
    }

    public static boolean isPaying() {
        return isPaying;
    }

    public static void pay(Activity context, LetvOrder order, LetvOnPayListener payListener) {
        // A null order is ignored, and the listener is never called.
        if (order != null) {
            initSDK(context, new PayTask(order, payListener, context));
        }
    }

    public static void quit() {
        Iterator it = BaseActivity.activityList.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(17432576, 17432577);
            }
        }
        // The list is cleared after the loop, so it ends up empty even when some entries were
        // null.
        BaseActivity.activityList.clear();
        isPaying = false;
    }
}
