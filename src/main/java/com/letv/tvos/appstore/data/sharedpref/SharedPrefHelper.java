/*
 * Keeps one shared helper that opens a private preferences file through the application instance
 * and stores a single tag-category JSON string. getInstance is synchronized, so concurrent first
 * calls build only one helper, and the constructor sets the static preferences field that both
 * accessors depend on.
 */
package com.letv.tvos.appstore.data.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.letv.tvos.appstore.TvStoreApplication;

public class SharedPrefHelper {
    private final static String SP_FILE_NAME = "APPLICATION_SP";
    private static SharedPrefHelper sharedPrefHelper = null;
    private static SharedPreferences sharedPreferences;

    public static synchronized SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    private SharedPrefHelper() {
        super();
        sharedPreferences = TvStoreApplication.tvStoreApplication.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }
    
    public void setTagCategoty(String tagCategotyJsonString) {
        // commit writes synchronously and its boolean result is dropped.
        sharedPreferences.edit().putString("TagCategoty", tagCategotyJsonString).commit();
    }
    
    public String getTagCategoty() {
        // Returns an empty string until a value has been stored.
        return sharedPreferences.getString("TagCategoty", "");
    }

}
