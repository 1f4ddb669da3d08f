/*
 * Lifecycle, event and foreground/background callbacks that Agent's static methods forward to its
 * single anonymous implementation.
 */
package com.telledex.sdk.statistics;

import android.content.Context;

interface IStatisticsable {
    void onStart(Context context);

    void onStop(Context context);

    void onError(Context context);

    void onEvent(Context context, int sourceID, String navigation, String sourceName, String data);

    void onEnterBackground(Context context);

    void onEnterForeground(Context context);
}
