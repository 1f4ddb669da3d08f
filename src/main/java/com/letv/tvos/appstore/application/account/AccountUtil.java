/*
 * Reads the signed-in account of the "com.letv" account type, either through AccountManager or
 * through a user-info content provider. getAuthToken and getUserInfo are the two token sources
 * that TokenFetchTask tries in order. fetchToken is the asynchronous entry point: it runs that
 * lookup on a background thread and reports the result to a TokenCallback. Each AccountManager
 * lookup uses the first account returned.
 */
package com.letv.tvos.appstore.application.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import com.letv.tvos.appstore.application.PlatformUtil;
import com.letv.tvos.appstore.application.model.LetvUser;

import java.io.IOException;

public final class AccountUtil {
	/**
	 * Returns null when the account list cannot be read or is empty, or when the token request is
	 * cancelled or fails. Exceptions from listing accounts are dropped without logging.
	 */
	public static String getAuthToken(Context context) {
		String token = null;
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = null;
		try {
			accounts = accountManager.getAccountsByType("com.letv");
		} catch (Exception e) {
		}
		
		if ((accounts != null) && (accounts.length > 0)) {
			try {
				// blockingGetAuthToken waits for the authenticator, so this method belongs on a
				// worker thread. The true argument asks AccountManager to show a notification
				// instead of prompting when authentication fails.
				token = accountManager.blockingGetAuthToken(accounts[0],
						"com.letv", true);
			} catch (OperationCanceledException ope) {
				ope.printStackTrace();
			} catch (AuthenticatorException ae) {
				ae.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return token;
	}
	
	/**
	 * The context becomes the task's single parameter, and the callback fires later from
	 * onPostExecute on the main thread.
	 */
	public static void fetchToken(Context context, TokenCallback callback) {
		new TokenFetchTask(callback).execute(new Context[] { context });
	}

	/**
	 * Unlike getAuthToken, this also requires the first array entry to be non-null.
	 */
	public static boolean hasAccount(Context context) {
		boolean account = false;
		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = null;
		try {
			accounts = accountManager.getAccountsByType("com.letv");
		} catch (Exception e) {
		}
		if ((accounts != null) && (accounts.length > 0) && (accounts[0] != null)) {
			account = true;
		}
		return account;
	}
	
	/**
	 * Unlike hasAccount, the account listing here is not wrapped in a try block, so an exception
	 * from AccountManager reaches the caller.
	 */
	public static String getLoginName(Context context) {
		String loginName = null;
		if (PlatformUtil.isLetvPlatform(context)) {
			AccountManager accountManager = AccountManager.get(context);
			Account[] accounts = accountManager.getAccountsByType("com.letv");
			if (accounts != null && accounts.length > 0) {
				loginName = accounts[0].name;
			}
		} else if ( PlatformUtil.isLetvTvModel(context)) {
			loginName =  SystemProperties.get("persist.letv.loginname");
		}
		return loginName;
	}
	
	/**
	 * Reads the first row of the user-info provider into a LetvUser. Returns null when the
	 * provider gives no cursor, when the cursor is empty, or when any exception occurs while
	 * querying or reading columns.
	 */
	public static LetvUser getUserInfo(Context context) {
		Uri uri = Uri.parse("content://com.letv.account.userinfo/com.letv");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if(null != cursor) {
				if(cursor.moveToFirst()) {
					LetvUser user = new LetvUser();
					user.uid = cursor.getString(cursor.getColumnIndex("uid"));
					user.loginName = cursor.getString(cursor.getColumnIndex("login_name"));
					user.bean = cursor.getString(cursor.getColumnIndex("bean"));
					user.passwd = cursor.getString(cursor.getColumnIndex("password"));
					user.token = cursor.getString(cursor.getColumnIndex("token"));
					user.nickname = cursor.getString(cursor.getColumnIndex("nick_name"));
					user.deadLine = cursor.getString(cursor.getColumnIndex("dead_line"));
					return user;
				}
				return null;
			}
			return null;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor on every path, including the early returns
			// inside the try block.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
