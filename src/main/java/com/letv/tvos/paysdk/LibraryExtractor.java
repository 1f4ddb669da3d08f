/*
 * Copies a bundled native library from the app's assets into the app's files directory on its own
 * thread. It always copies the 32-bit ARM copy, and also the arm64 copy on 64-bit devices.
 * PaySdk.soCopying stays raised while this runs. Only when every copy succeeds does it set
 * AppConfig.soReady and call the callback with true; after a failed copy the callback is never
 * called.
 */
package com.letv.tvos.paysdk;

import android.content.Context;

import java.io.File;

final class LibraryExtractor extends Thread {
    private final Context context;
    private final LibraryReadyCallback readyCallback;

    LibraryExtractor(Context context, LibraryReadyCallback readyCallback) {
        this.context = context;
        this.readyCallback = readyCallback;
    }

    @Override
    public final void run() {
        boolean copied;
        PaySdk.soCopying = true;
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, "armeabi");
        if (!file.exists()) {
            file.mkdir();
        }
        copied = PaySdk.copyAssetToFile(context, "armeabi/libchecktime.so", new File(filesDir, "armeabi/libchecktime.so"));
        if (PaySdk.is64BitArch()) {
            file = new File(filesDir, "arm64-v8a");
            if (!file.exists()) {
                file.mkdir();
            }
            // The && short-circuits, so if the 32-bit copy failed, the arm64 copy is skipped and
            // copied stays false.
            copied = copied && PaySdk.copyAssetToFile(context, "arm64-v8a/libchecktime.so", new File(filesDir, "arm64-v8a/libchecktime.so"));
        }
        if (copied) {
            AppConfig.soReady = true;
            this.readyCallback.onLibraryReady(true);
        }
        PaySdk.soCopying = false;
    }
}
