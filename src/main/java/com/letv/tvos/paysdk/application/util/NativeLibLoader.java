package com.letv.tvos.paysdk.application.util;

import android.util.Log;

import com.letv.tvos.paysdk.AppConfig;

public class NativeLibLoader {

    static {
        if (AppConfig.g != null && AppConfig.i) {
            System.currentTimeMillis();
            Log.i("PaySdk", "try load: " + AppConfig.g);
            try {
                System.load(AppConfig.g);
            } catch (UnsatisfiedLinkError e) {
                // An arm64 library that fails to load falls back to the alternative library path
                if (AppConfig.g.indexOf("arm64") != -1) {
                    Log.i("PaySdk", "try load: " + AppConfig.h);
                    System.load(AppConfig.h);
                }
            }
        }
    }

    public static native String a(String first, String second);
}
