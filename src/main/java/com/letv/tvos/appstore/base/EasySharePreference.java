/*
 * Wraps one private SharedPreferences file behind a lazily created shared instance. Each save
 * opens an editor, writes one key and commits synchronously, and the getters read straight from
 * the file. close() drops both the shared instance and its preferences. After that, saves on a
 * held reference are ignored, getters return fixed fallbacks, and the next getInstance builds and
 * opens a fresh instance.
 */
package com.letv.tvos.appstore.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class EasySharePreference {

	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor;
	private static EasySharePreference intance;
	private Context context;

	public EasySharePreference(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The context from the first call is kept for the life of the instance; later contexts are
	 * ignored.
	 */
	public static EasySharePreference getInstance(Context context) {
		if (intance == null) {
			intance = new EasySharePreference(context);
			intance.open();
		}
		return intance;
	}

	public void open() {
		// A string literal is never null, so this test is always false and preferences always come
		// from the file named letv_app_store.
		if ("letv_app_store" == null	&& "letv_app_store".equals("")) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			preferences = context.getSharedPreferences("letv_app_store", Context.MODE_PRIVATE);
		}
	}

	public void close() {
		// Clearing the static reference makes the next getInstance create and open a new instance.
		intance = null;
		preferences = null;
	}

	public void save(String key, String value) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.putString(key, value);
			// commit writes synchronously and its success result is discarded.
			editor.commit();
		}
	}

	public void save(String key, Set<String> value) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.putStringSet(key, value);
			editor.commit();
		}
	}

	public void save(String key, int value) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public void save(String key, boolean value) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public void save(String key, Float value) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.putFloat(key, value);
			editor.commit();
		}
	}

	public void save(String key, long value) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public void remove(String key) {
		if (preferences != null) {
			editor = preferences.edit();
			editor.remove(key);
			editor.commit();
		}
	}

	public String getString(String key, String defValue) {
		String value=null;
		if (preferences != null) {
			value = preferences
					.getString(key, defValue);
		}
		return value;
	}
	public Set<String> getStringSet(String key, Set<String> defValues) {
		Set<String> value=null;
		if (preferences != null) {
			value = preferences
					.getStringSet(key, defValues);
		}
		return value;
	}

	public boolean getBoolean(String key, boolean defValue) {
		boolean value=false;
		if (preferences != null) {
			value = preferences
					.getBoolean(key, defValue);
		}
		return value;
	}

	public int getIntiger(String key, int defValue) {
		// When closed this returns 1 rather than defValue; getLong does the same, getString
		// returns null and getBoolean false.
		int value=1;
		if (preferences != null) {
			value = preferences.getInt(key, defValue);
		}
		return value;
	}

	public long getLong(String key, long defValue) {
		long value = 1;
		if (preferences != null) {
			value = preferences.getLong(key, defValue);
		}
		return value;

	}

	public boolean contains(String key) {
		return preferences.contains(key);
	}

	@Override
	protected void finalize() throws Throwable {
		preferences = null;
		super.finalize();
	}
}
