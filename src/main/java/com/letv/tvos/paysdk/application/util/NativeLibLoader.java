package com.letv.tvos.paysdk.application.util;

import android.util.Log;

import com.letv.tvos.paysdk.AppConfig;

public class NativeLibLoader {

    // 签名库是否已加载
    private static boolean loaded;

    static {
        if (AppConfig.checkTimeSoPath != null && AppConfig.soReady) {
            System.currentTimeMillis();
            Log.i("PaySdk", "try load: " + AppConfig.checkTimeSoPath);
            try {
                System.load(AppConfig.checkTimeSoPath);
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                // An arm64 library that fails to load falls back to the alternative library path
                if (AppConfig.checkTimeSoPath.indexOf("arm64") != -1) {
                    Log.i("PaySdk", "try load: " + AppConfig.armeabiSoPath);
                    try {
                        System.load(AppConfig.armeabiSoPath);
                        loaded = true;
                    } catch (UnsatisfiedLinkError e2) {
                        Log.i("PaySdk", "load failed: " + AppConfig.armeabiSoPath);
                    }
                }
            }
        }
    }

    public static native String a(String first, String second);

    /**
     * 请求签名: 签名库已加载时用 native 方法, 否则用 stubs/paystub 中的替代实现
     */
    public static String sign(String signKey, String secretKey) {
        return loaded ? a(signKey, secretKey) : paystub.NativeSignStandIn.sign(signKey, secretKey);
    }
}
