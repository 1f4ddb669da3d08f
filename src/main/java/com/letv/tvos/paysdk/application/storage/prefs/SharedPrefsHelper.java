/*
 * Stores PaymentModel objects as Gson JSON in a private preferences file, keyed by a payment mark.
 * getInstance opens the file once into a static field. Until that has happened with a non-null
 * context, the static get returns null and save does nothing.
 */
package com.letv.tvos.paysdk.application.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.letv.tvos.paysdk.application.util.Logger;
import com.letv.tvos.paysdk.appmodule.paynew.model.PaymentModel;

/**
 * 用于保存SDK内部需要存储的数据
 */
public final class SharedPrefsHelper {

	private static SharedPreferences sharedPreferences;
	private static SharedPrefsHelper instance = null;

	private SharedPrefsHelper(Context context) {
		if (context == null) {
			Logger.e("SharedPrefsHelper", "context is null");
			return;
		}

		sharedPreferences = context.getSharedPreferences("LETV_PAY_SDK_SHARED_PREFS", Context.MODE_PRIVATE);
	}

	/**
	 * 获取单例
	 */
	public synchronized static SharedPrefsHelper getInstance(Context context) {
		// If the first call passes a null context, the instance is still kept and later calls
		// never open the file.
		if (instance == null) {
			instance = new SharedPrefsHelper(context);
		}
		return instance;
	}

	public static PaymentModel getPaymentModel(String paymentMark) {
		if (sharedPreferences == null) {
			Logger.e("SharedPrefsHelper", "sharedPreferences is null");
			return null;
		}

		String itemListJson = sharedPreferences.getString(paymentMark, null);
		// A missing key or an empty string both return null.
		if (!TextUtils.isEmpty(itemListJson)) {
			Gson gson = new Gson();
			return gson.fromJson(itemListJson, PaymentModel.class);
		}

		return null;
	}

	public static void savePaymentModel(String paymentMark, PaymentModel paymentModel) {
		if (sharedPreferences == null) {
			Logger.e("SharedPrefsHelper", "sharedPreferences is null");
			return;
		}

		Gson gson = new Gson();
		// commit writes synchronously on the calling thread.
		sharedPreferences.edit().putString(paymentMark, gson.toJson(paymentModel)).commit();
	}
}
