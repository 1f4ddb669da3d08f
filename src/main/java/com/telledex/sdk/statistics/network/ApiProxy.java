/*
 * Sends one statistics report per call through ApiTask, with the action chosen by which method is
 * called, and when sending fails it parses the report's JSON and saves it in the local database
 * through DbService. A caller may pass its own result listener. With null, a listener from
 * resultFor is used, which stores the failed report with the context and parameters of that very
 * call. The proxy also implements the listener itself, and its onError uses the context and
 * parameters last set by any of the four send methods.
 */
package com.telledex.sdk.statistics.network;

import android.content.Context;

import com.telledex.sdk.statistics.database.DbService;
import com.telledex.sdk.statistics.network.config.NetConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiProxy implements ApiTask.OnApiResult {
    private Context mContext;
    /**
     * Holds the parameters of the most recent send call; onError stores these, whichever request
     * failed.
     */
    private String mParam;

    public void start(Context context, String parameters, ApiTask.OnApiResult listener) {
        this.mContext = context;
        this.mParam = parameters;
        if (listener == null) {
            listener = resultFor(context, parameters);
        }
        new ApiTask(context, NetConfig.NetAction.appLaunched, mParam, listener).execute();
    }

    public void clicked(Context context, String parameters, ApiTask.OnApiResult listener) {
        this.mContext = context;
        this.mParam = parameters;
        if (listener == null) {
            listener = resultFor(context, parameters);
        }
        new ApiTask(context, NetConfig.NetAction.clicked, mParam, listener).execute();
    }

    public void crashReport(Context context, String parameters, ApiTask.OnApiResult listener) {
        this.mContext = context;
        this.mParam = parameters;
        if (listener == null) {
            listener = resultFor(context, parameters);
        }
        new ApiTask(context, NetConfig.NetAction.crashReport, mParam, listener).execute();
    }

    public void appActiveTime(Context context, String parameters, ApiTask.OnApiResult listener) {
        this.mContext = context;
        this.mParam = parameters;
        if (listener == null) {
            listener = resultFor(context, parameters);
        }
        new ApiTask(context, NetConfig.NetAction.appActiveTime, mParam, listener).execute();
    }

    @Override
    public void onSuccess(NetConfig.NetAction action, Object obj) {

    }

    @Override
    public void onError(NetConfig.NetAction action, int status) {
        storeFailed(mContext, mParam, action);
    }

    /**
     * Captures context and parameters as final locals, so each request's failure stores its own
     * report even after later calls change the fields.
     */
    private ApiTask.OnApiResult resultFor(final Context context, final String parameters) {
        return new ApiTask.OnApiResult() {
            @Override
            public void onSuccess(NetConfig.NetAction action, Object obj) {
                ApiProxy.this.onSuccess(action, obj);
            }

            @Override
            public void onError(NetConfig.NetAction action, int status) {
                storeFailed(context, parameters, action);
            }
        };
    }

    private void storeFailed(Context context, String param, NetConfig.NetAction action) {
        // Keep the report that could not be sent in the local database
        DbService dbService = DbService.getInstance(context);
        try {
            // param must be a JSON array, and only its first object is stored. For example,
            // [{a},{b}] keeps only {a}.
            JSONObject json = new JSONArray(param).getJSONObject(0);
            // appActiveTime falls to default, so a failed active-time report is not stored.
            switch (action) {
                case appLaunched:
                    dbService.insertLaunchInfo(json.getLong("sessionID"),
                            json.getLong("startTime"),
                            json.getLong("lastTimeSessionID"),
                            json.getLong("lastStartTime"),
                            json.getLong("lastEndTime"));

                    break;
                case clicked:
                    dbService.insertEventInfo(json.getLong("sessionID"),
                            json.getString("navigation"),
                            json.getString("clickTime"),
                            json.getString("sourceID"),
                            json.getString("sourceName"));
                    break;
                case crashReport:
                    dbService.insertCrashInfo(json.getString("crash"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Reached when the array is empty or a required key is missing, after nothing was
            // inserted for this report.
            e.printStackTrace();
        }
    }

}
