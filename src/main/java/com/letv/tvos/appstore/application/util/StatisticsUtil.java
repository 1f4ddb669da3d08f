/*
 * Sends app-store usage events to three analytics back ends: LetvEventAgent, MobclickAgent and the
 * Agnes tracker. trackEvent picks an Agnes event kind from the event name: download, install,
 * uninstall, intercept, "occupy", "signatureNotMatch", or otherwise a click on a widget named
 * after the event. It stamps each event with the version name and channel and reports it.
 * Lifecycle helpers pair up: startApp with exitApp, and reportAcStart with reportAcEnd. The Letv
 * and Mobclick page and resume calls are split into separate methods, so callers must invoke both
 * where they want both back ends to see them.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.util.Log;

import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.TriggerSourceType;
import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.statistics.LetvEventAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StatisticsUtil {

    /**
     * Translates short parameter keys into names of Key enum constants, so known parameters are
     * reported as typed Agnes keys instead of free-form strings.
     */
    private static HashMap<String, String> keyNames = new HashMap<String, String>();
    /**
     * Property under which non-click Agnes events carry the raw event name, so each status (start,
     * success, failed) stays distinguishable inside one event type.
     */
    public static String statusKey = "tv_status";

    static {
        keyNames.put("url", "Url");
        keyNames.put("input", "Input");
        keyNames.put("searchEngine", "SearchEngine");
        keyNames.put("from", "From");
        keyNames.put("to", "To");
        keyNames.put("des", "Description");
        keyNames.put("failType", "FailType");
        keyNames.put("fileName", "FileName");
        keyNames.put("fileSize", "FileSize");
        keyNames.put("folderName", "FolderName");
        keyNames.put("appName", "AppName");
        keyNames.put("packageName", "PackageName");
        keyNames.put("provider", "Provider");
        keyNames.put("starttime", "StartTime");
        keyNames.put("endtime", "EndTime");

        keyNames.put("vid", "VedioId");
        keyNames.put("gid", "GId");
        keyNames.put("perc", "Percentage");
        keyNames.put("show", "Show");
        keyNames.put("content", "Content");
        keyNames.put("type", "Type");
        keyNames.put("method", "Method");

        keyNames.put("wName", "WidgetName");
        keyNames.put("path", "Path");
        keyNames.put("scName", "ShortcutName");
        keyNames.put("num", "Number");
        keyNames.put("class", "Class");
    }

    public static Agnes getAgnes() {
        return Agnes.getInstance();
    }

    /**
     * Only the Letv agent is told about resume here; the Mobclick resume is sent by reportAcStart.
     */
    public static void onResume(Context context) {
        LetvEventAgent.onResume(context);
    }

    /**
     * Reports eventName to all three back ends. For example, "letv_appstore_app_down_failed"
     * becomes a Download event with tv_status set to that name and trigger source APP. "hijack"
     * becomes an Intercept event. A name in none of the lists, such as a button name, becomes a
     * Click event on a widget of that name with no tv_status.
     */
    public static void trackEvent(Context context, String eventName) {
        LetvEventAgent.onEvent(context, eventName);
        MobclickAgent.onEvent(context, eventName);
        //agnes
        Event event;
        if (eventName.equals("letv_appstore_download_app")
                || eventName.equals("letv_appstore_app_down_success")
                || eventName.equals("letv_appstore_app_down_failed")
                || eventName.equals("letv_appstore_auto_download_app")
                || eventName.equals("letv_appstore_app_auto_down_success")
                || eventName.equals("letv_appstore_app_auto_down_failed")
                || eventName.equals("letv_appstore_manual_update_app")
                || eventName.equals("letv_appstore_app_manual_update_success")
                || eventName.equals("letv_appstore_app_manual_update_failed")
                || eventName.equals("letv_appstore_auto_update_app")
                || eventName.equals("letv_appstore_app_auto_update_success")
                || eventName.equals("letv_appstore_app_auto_update_failed")) {
            event = getApp().createEvent(EventType.Download);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("letv_appstore_quiet_install_app")
                || eventName.equals("letv_appstore_app_quiet_install_success")
                || eventName.equals("letv_appstore_app_quiet_install_failed")
                || eventName.equals("letv_appstore_not_quiet_install_app_from_store")
                || eventName.equals("letv_appstore_app_not_quiet_install_success_from_store")) {
            event = getApp().createEvent(EventType.Install);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("letv_appstore_uninstall_app")) {
            event = getApp().createEvent(EventType.Uninstall);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("hijack")) {
            event = getApp().createEvent(EventType.Intercept);
            event.setTriggerSource(TriggerSourceType.APP);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("appIsUsing")) {
            event = getApp().createEvent("occupy");
            event.setTriggerSource(TriggerSourceType.APP);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("signatures_not_same")) {
            event = getApp().createEvent("signatureNotMatch");
            event.setTriggerSource(TriggerSourceType.APP);
            event.addProp(statusKey, eventName);
        } else {
            // Click events are created from a widget rather than directly from the App, so the
            // event name serves as the widget identity.
            event = getApp().createWidget(eventName).createEvent(EventType.Click);
        }

        // This list differs from the type checks above: "letv_appstore_download_app" and
        // "letv_appstore_manual_update_app" are missing from it, so those two keep the tracker's
        // default trigger source while the other download and install names get APP.
        if (eventName.equals("letv_appstore_app_down_success")
                || eventName.equals("letv_appstore_app_down_failed")
                || eventName.equals("letv_appstore_auto_download_app")
                || eventName.equals("letv_appstore_app_auto_down_success")
                || eventName.equals("letv_appstore_app_auto_down_failed")
                || eventName.equals("letv_appstore_app_manual_update_success")
                || eventName.equals("letv_appstore_app_manual_update_failed")
                || eventName.equals("letv_appstore_auto_update_app")
                || eventName.equals("letv_appstore_app_auto_update_success")
                || eventName.equals("letv_appstore_app_auto_update_failed")
                || eventName.equals("letv_appstore_quiet_install_app")
                || eventName.equals("letv_appstore_app_quiet_install_success")
                || eventName.equals("letv_appstore_app_quiet_install_failed")
                || eventName.equals("letv_appstore_not_quiet_install_app_from_store")
                || eventName.equals("letv_appstore_app_not_quiet_install_success_from_store")) {
            event.setTriggerSource(TriggerSourceType.APP);
        }
        // Version name and channel are added to the event itself as well as to the App inside
        // getApp, so each event carries them directly.
        event.addProp("versionName",
                AppPackageUtil.getVersionName(AndroidApplication.instance));
        event.addProp("channel",
                ChannelInfo.getSdkChannel(AndroidApplication.instance));
        getAgnes().report(event);
        // Logs only when AppConfig2.debug is set; reporting happens either way.
        if (AppConfig2.debug) {
            Log.i("Statistics", "eventName:" + eventName);
        }
    }

    /**
     * Same event-kind selection and trigger-source rules as the single-argument trackEvent, plus
     * every params entry is copied onto the Agnes event. Example: {"packageName": "p", "foo": "1"}
     * adds Key.valueOf("PackageName") = "p" and the plain string property "foo" = "1".
     */
    public static void trackEvent(Context context, String eventName,
                                  Map<String, String> params) {
        LetvEventAgent.onEvent(context, eventName, params);
        MobclickAgent.onEvent(context, eventName, params);
        //agnes
        Event event;
        if (eventName.equals("letv_appstore_download_app") ||
                eventName.equals("letv_appstore_app_down_success") ||
                eventName.equals("letv_appstore_app_down_failed") ||
                eventName.equals("letv_appstore_auto_download_app") ||
                eventName.equals("letv_appstore_app_auto_down_success") ||
                eventName.equals("letv_appstore_app_auto_down_failed") ||
                eventName.equals("letv_appstore_manual_update_app") ||
                eventName.equals("letv_appstore_app_manual_update_success") ||
                eventName.equals("letv_appstore_app_manual_update_failed") ||
                eventName.equals("letv_appstore_auto_update_app") ||
                eventName.equals("letv_appstore_app_auto_update_success") ||
                eventName.equals("letv_appstore_app_auto_update_failed")
                ) {
            event = getApp().createEvent(EventType.Download);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("letv_appstore_quiet_install_app") ||
                eventName.equals("letv_appstore_app_quiet_install_success") ||
                eventName.equals("letv_appstore_app_quiet_install_failed") ||
                eventName.equals("letv_appstore_not_quiet_install_app_from_store") ||
                eventName.equals("letv_appstore_app_not_quiet_install_success_from_store") ) {
            event = getApp().createEvent(EventType.Install);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("letv_appstore_uninstall_app")) {
            event = getApp().createEvent(EventType.Uninstall);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("hijack")) {
            event = getApp().createEvent(EventType.Intercept);
            event.setTriggerSource(TriggerSourceType.APP);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("appIsUsing")) {
            event = getApp().createEvent("occupy");
            event.setTriggerSource(TriggerSourceType.APP);
            event.addProp(statusKey, eventName);
        } else if (eventName.equals("signatures_not_same")) {
            event = getApp().createEvent("signatureNotMatch");
            event.setTriggerSource(TriggerSourceType.APP);
            event.addProp(statusKey, eventName);
        } else {
            event = getApp().createWidget(eventName).createEvent(EventType.Click);
        }

        if (eventName.equals("letv_appstore_app_down_success") ||
                eventName.equals("letv_appstore_app_down_failed") ||
                eventName.equals("letv_appstore_auto_download_app") ||
                eventName.equals("letv_appstore_app_auto_down_success") ||
                eventName.equals("letv_appstore_app_auto_down_failed") ||
                eventName.equals("letv_appstore_app_manual_update_success") ||
                eventName.equals("letv_appstore_app_manual_update_failed") ||
                eventName.equals("letv_appstore_auto_update_app") ||
                eventName.equals("letv_appstore_app_auto_update_success") ||
                eventName.equals("letv_appstore_app_auto_update_failed") ||
                eventName.equals("letv_appstore_quiet_install_app") ||
                eventName.equals("letv_appstore_app_quiet_install_success") ||
                eventName.equals("letv_appstore_app_quiet_install_failed") ||
                eventName.equals("letv_appstore_not_quiet_install_app_from_store") ||
                eventName.equals("letv_appstore_app_not_quiet_install_success_from_store")) {
            event.setTriggerSource(TriggerSourceType.APP);
        }
        // The entry set is kept in a local variable because the debug log below walks it a second
        // time.
        Set<Map.Entry<String, String>> maps = params.entrySet();
        for (Map.Entry<String, String> entry : maps) {
            try {
                if (keyNames.containsKey(entry.getKey())) {
                    // If Key has no constant with the mapped name, valueOf throws
                    // IllegalArgumentException. The empty catch then drops that entry entirely
                    // instead of adding it under its raw key.
                    event.addProp(Key.valueOf(keyNames.get(entry.getKey())),
                            entry.getValue());
                } else {
                    event.addProp(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {

            }
        }

        event.addProp("versionName",
                AppPackageUtil.getVersionName(AndroidApplication.instance));
        event.addProp("channel",
                ChannelInfo.getSdkChannel(AndroidApplication.instance));
        getAgnes().report(event);
        // The debug line lists params under their original short keys, not the mapped Key names.
        if (AppConfig2.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("eventName:" + eventName);
            for (Map.Entry<String, String> entry : maps) {
                sb.append(" " + entry.getKey());
                sb.append('=');
                sb.append(entry.getValue());
            }
            Log.i("Statistics", sb.toString());
        }
    }

    /**
     * Goes only to Mobclick, which is the one back end here that accepts a numeric value; Letv and
     * Agnes get nothing from this call.
     */
    public static void trackEventValue(Context context, String eventName,
                                       Map<String, String> params, int value) {
        MobclickAgent.onEventValue(context, eventName, params, value);
    }

    /**
     * Letv only; onPageStartMobclick is the Mobclick counterpart.
     */
    public static void onPageStart(String pageName) {
        LetvEventAgent.onPageStart(pageName);
    }

    /**
     * run() and then ready() mark the app's state before the single report, so one report carries
     * both transitions.
     */
    public static void startApp() {
        App app = getApp();
        app.run();
        app.ready();
        getAgnes().report(app);
    }

    public static void onPause(Context context) {
        LetvEventAgent.onPause(context);
    }

    public static void onPageEnd(String pageName) {
        LetvEventAgent.onPageEnd(pageName);
    }

    /**
     * Reports the exit state on the same App object that getApp returns to every other method.
     */
    public static void exitApp() {
        App app = getApp();
        app.exit();
        getAgnes().report(app);
    }

    /**
     * Pairs a Mobclick resume with an Agnes acStart event; reportAcEnd is the matching call for
     * pause.
     */
    public static void reportAcStart(Context context) {
        MobclickAgent.onResume(context);
        // Agnes 上报acStart
        Event acStartEvent = getApp().createEvent(EventType.acStart);
        acStartEvent.addProp("versionName",
                AppPackageUtil.getVersionName(AndroidApplication.instance));
        acStartEvent.addProp("channel",
                ChannelInfo.getSdkChannel(AndroidApplication.instance));
        getAgnes().report(acStartEvent);
    }

    public static void onPageStartMobclick(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Looks up the shared LeTvStore App from Agnes and rewrites its version, versionName and
     * channel on every call. Each event created from it therefore picks up the current values, at
     * the cost of reading the package version again on each call.
     */
    private static App getApp() {
        App app = getAgnes().getApp(AppType.LeTvStore);
        app.getVersion().setVersion(AppPackageUtil
                .getVersionName(AndroidApplication.instance));
        app.addProp("versionName",
                AppPackageUtil.getVersionName(AndroidApplication.instance));
        app.addProp("channel",
                ChannelInfo.getSdkChannel(AndroidApplication.instance));
        return app;
    }

    /**
     * Mirror of reportAcStart: a Mobclick pause plus an Agnes acEnd event with the same two
     * properties.
     */
    public static void reportAcEnd(Context context) {
        MobclickAgent.onPause(context);
        // Agnes 上报acEnd
        Event acEndEvent = getApp().createEvent(EventType.acEnd);
        acEndEvent.addProp("versionName",
                AppPackageUtil.getVersionName(AndroidApplication.instance));
        acEndEvent.addProp("channel",
                ChannelInfo.getSdkChannel(AndroidApplication.instance));
        getAgnes().report(acEndEvent);
    }

    public static void onPageEndMobclick(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
