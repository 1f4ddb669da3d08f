/*
 * Opens store screens on request from outside the app. The intent's int extra "type" picks a
 * screen group, and the "type" field of the JSON in the "value" extra picks a screen within it.
 * The chosen activity is started in a new task with every int or string field of that JSON copied
 * into its extras. Any combination the switch does not cover, and any exception while parsing or
 * dispatching, starts nothing.
 */
package com.letv.tvos.appstore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.installnece.InstallNecessaryActivity;
import com.letv.tvos.appstore.appmodule.loading.LoadingActivity;
import com.letv.tvos.appstore.appmodule.ranklist.RankListActivity;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductDetailActivity;
import com.letv.tvos.appstore.appmodule.shopping.ProductListActivity;
import com.letv.tvos.appstore.appmodule.shopping.PurchaseSubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.Iterator;

import org.json.JSONObject;

public class IntentDispatchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this one action is dispatched; broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.letv.tvos.appstore.external.new")) {
            if (intent == null || intent.getExtras() == null) {
                return;
            }

            // Every exception from here on is caught and ignored, so a malformed value string or
            // an unexpected JSON field just means no screen opens.
            try {
                // getInt returns 0 when the extra is missing, which selects the loading group.
                int type = intent.getExtras().getInt("type");
                String jsonInfo = intent.getExtras().getString("value");

                JSONObject jsonObject = new JSONObject(jsonInfo);
                // optInt returns 0 when the JSON has no "type" key, so such a request lands on its
                // group's first screen. For example, outer type 3 with {"id":7} opens
                // DetailActivity.
                int value = jsonObject.optInt("type");
                Intent selIntent = null;

                // The outer switch picks the group and the inner switch picks the activity. A pair
                // outside the listed cases, such as outer type 0 with JSON type 1 or an outer type
                // above 7, leaves selIntent null.
                switch (type) {
                    case 0: // loading
                        switch (value) {
                            case 0:
                                selIntent = new Intent();
                                selIntent.setClass(context, LoadingActivity.class);
                                break;
                        }
                        break;
                    // JSON types 0 through 6 all open MainActivity. The number still reaches it,
                    // because the JSON "type" key is copied into the extras below like any other
                    // key.
                    case 1: // main
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                selIntent = new Intent();
                                selIntent.setClass(context, MainActivity.class);
                                break;
                        }
                        break;
                    // For example, outer type 2 with {"type":1} opens PurchaseSubjectActivity, and
                    // {"type":2} opens ProductDetailActivity.
                    case 2:// shopping
                        switch (value) {
                            case 0:
                                selIntent = new Intent();
                                selIntent.setClass(context, ProductListActivity.class);
                                break;
                            case 1:
                                selIntent = new Intent();
                                selIntent.setClass(context, PurchaseSubjectActivity.class);
                                break;
                            case 2:
                                selIntent = new Intent();
                                selIntent.setClass(context, ProductDetailActivity.class);
                                break;
                        }
                        break;
                    case 3: // detail
                        switch (value) {
                            case 0:
                                selIntent = new Intent();
                                selIntent.setClass(context, DetailActivity.class);
                                break;
                        }
                        break;
                    case 4:// rank list
                        switch (value) {
                            case 0:
                                selIntent = new Intent();
                                selIntent.setClass(context, RankListActivity.class);
                                break;
                        }
                        break;
                    case 5:// subject
                        switch (value) {
                            case 0:
                                selIntent = new Intent();
                                selIntent.setClass(context, SubjectActivity.class);
                                break;
                            case 1:
                                selIntent = new Intent();
                                selIntent.setClass(context, SubjectDetailActivity.class);
                                break;
                        }
                        break;
                    case 6:// installNece
                        switch (value) {
                            case 0:
                                selIntent = new Intent();
                                selIntent.setClass(context, InstallNecessaryActivity.class);
                                break;
                        }
                        break;
                    // JSON types 0 and 1 both open AppManageActivity, which can read the
                    // difference from the copied "type" extra.
                    case 7:// app management
                        switch (value) {
                            case 0:
                            case 1:
                                selIntent = new Intent();
                                selIntent.setClass(context, AppManageActivity.class);
                                break;
                        }
                        break;
                }

                // Start a new activity
                if (selIntent != null) {
                    // The receiver's context is not an activity, so starting an activity from it
                    // needs the new-task flag.
                    selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle b = new Bundle();
                    // Only top-level keys whose parsed value is an Integer or a String are copied.
                    // Booleans, decimals, numbers too large for an int, nested objects, arrays and
                    // JSON null are skipped. For example, {"type":0,"id":5,"name":"a","on":true}
                    // gives extras type=0, id=5 and name="a".
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        Object key_value = jsonObject.get(key);
                        if (key_value instanceof Integer) {
                            b.putInt(key, (Integer) key_value);
                        } else if (key_value instanceof String) {
                            b.putString(key, (String) key_value);
                        }
                    }
                    selIntent.putExtras(b);
                    context.startActivity(selIntent);

                }
            } catch (Exception e) {

            }
        }
    }
}
