/*
 * Tracks the signed-in store user across three login modes chosen by FeatureSetting. The modes are
 * the system AccountManager account of type "com.letv", values read and written through
 * Utils.getParams/setParams under persist.letv keys, and the private "letv_app_store"
 * SharedPreferences. getAuthToken, isLogin(Context) and getLoginName all test the modes in the
 * same order: system first, then custom UI, then preferences. login either opens the system
 * add-account screen and then runs verifyToken, or goes through StorePay and passes the result to
 * saveUserInfo. saveUserInfo and clearUserInfo write and wipe the static fields, the params and
 * the preferences together, and isLogin() with no arguments reads only those fields.
 */
package com.letv.tvos.appstore.account;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.base.LogCat;
import com.letv.tvos.appstore.util.DesUtils;
import com.letv.tvos.appstore.util.Utils;
import com.telledex.sdk.pay.LePay;
import com.telledex.sdk.pay.appstore.StorePay;
import com.telledex.sdk.pay.model.LoginModel;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Account {
    /**
     * Content provider that saveUserInfo queries for the login_name and nick_name columns of the
     * system account.
     */
    public static final String LETV_ACCOUNT_URI = "content://com.letv.account.userinfo/com.letv";
    /**
     * Process-wide copies of the current user, filled by saveUserInfo and set to null by
     * clearUserInfo; userData holds the uid from the login result.
     */
    public static String userName;
    public static String passWord;
    public static String userData;
    public static String authToken;
    public static String loginName;
    public static String nickName;
    /**
     * Runs verifyTokenTask instances, up to ten at once, so that several verifyToken calls do not
     * queue behind one thread.
     */
    private static final ExecutorService VERIFY_EXECUTOR = Executors.newFixedThreadPool(10);

/**
 * Returns the token of the active login mode, or null when none is stored; the log line prints ***
 * in place of the value, so the token itself is not logged.
 */
public static String getAuthToken(Context mContext){
	LogCat.d("log_store", "AppStore start 获取token");
	String token_x60 = null;
	if(FeatureSetting.isLetvSystemLogin(mContext)){
		token_x60 = getx60AuthToken(mContext);
	}else if(FeatureSetting.isLetvCustomUILogin(mContext)){
		token_x60 = Utils.getParams("persist.letv.login.token");
	}else{
		SharedPreferences share = mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
		token_x60 = share.getString("authToken", null);
	}
	LogCat.d("log_store", "AppStore start 打印token："+(token_x60 != null ? "***" : null));
	return token_x60;
}

    /**
     * Asks AccountManager for a token of the first "com.letv" account. blockingGetAuthToken waits
     * for the authenticator, so it must not run on the main thread, and with notifyAuthFailure set
     * to true the system may post a notification asking the user to sign in again. Each of the
     * three failures is printed and leaves the result null, and having no account also gives null.
     */
    public static String getx60AuthToken(Context mContext) {
    	AccountManager mAccountManager = AccountManager.get(mContext);
    	String token_x60 = null;
    	android.accounts.Account[] acts = mAccountManager.getAccountsByType("com.letv");
    	
    	if(null != acts && acts.length > 0){
			try {
    	    	token_x60 = mAccountManager.blockingGetAuthToken(acts[0], "com.letv", true);
    	    	LogCat.d("log_store", "AppStore start 打印token_x60："+(token_x60 != null ? "***" : null));
			 } catch (OperationCanceledException e) {
				e.printStackTrace();
			} catch (AuthenticatorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	return token_x60;
    }
    
	/**
	 * Returns the first "com.letv" account, or null when there is none; saveUserInfo reads .name
	 * straight from the result.
	 */
	public static android.accounts.Account getSystemLoginAccount(Context mContext){
		AccountManager mAccountManager = AccountManager.get(mContext);
		android.accounts.Account[] acts = mAccountManager.getAccountsByType("com.letv");
		android.accounts.Account act = null;
		if(null != acts && acts.length > 0){
			act = acts[0];
		}
		return act;
	}
	
    /**
     * Counts the user as logged in as soon as a "com.letv" account exists, without checking its
     * token.
     */
    public static boolean x60isLogin(Context mContext){
    	AccountManager mAccountManager = AccountManager.get(mContext);
    	android.accounts.Account[] acts = mAccountManager.getAccountsByType("com.letv");
    	if(null != acts && acts.length > 0 && acts[0] != null){
    		return true;
    	}
    	return false;
    }

    /**
     * Starts the authenticator's add-account flow for token type "AuthToken" from the given
     * activity; the callback runs when the flow ends.
     */
    public static void callLoginUI(Activity mContext, AccountManagerCallback<Bundle> getAuthTokenCallback) {
      AccountManager mAccountManager = AccountManager.get(mContext);
    	mAccountManager.addAccount("com.letv", "AuthToken", null, null, mContext, getAuthTokenCallback, null);
    }

    /**
     * Checks memory only: true after saveUserInfo has set the uid, user name and token in this
     * process, and false after clearUserInfo or a process restart.
     */
    public static Boolean isLogin() {
        return userData != null && userName != null && authToken != null;
    }

    public static Boolean isLogin(Context mContext) {
    	Boolean isLogin = false;
    	if(FeatureSetting.isLetvSystemLogin(mContext)){
    		AccountManager mAccountManager = AccountManager.get(mContext);
        	android.accounts.Account[] acts = mAccountManager.getAccountsByType("com.letv");
        	if(null != acts && acts.length > 0 && acts[0] != null){
        		return true;
        	}
        	return false;
    	}else if(FeatureSetting.isLetvCustomUILogin(mContext)){
    		String islogin = Utils.getParams("persist.letv.login.token");
    		// An empty value or the literal text "null" counts as logged out.
    		if(!TextUtils.isEmpty(islogin) && !islogin.equals("null")){
    			isLogin = true;
    		}
    	}else{
    		SharedPreferences share = mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
    		String islogin = share.getString("authToken", null);
    		// This branch rejects only a missing value or the text "null", so an empty stored
    		// token still counts as logged in.
    		if(islogin != null && !islogin.equals("null")){
    			isLogin = true;
    		}
    	}
    	return isLogin;
    }
    
    public static boolean isVerifyToken(Context mContext){
    	mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
    	boolean isAutoLogin = true;
        // True only when every enabled mode allows it. Custom UI mode needs the autologin param to
        // differ from "false", system mode needs a "com.letv" account, and third-party mode passes
        // because isAutoLogin is true. Example: custom UI mode with autologin saved as "false"
        // gives false, so verifyToken reports noVerify.
        return (!FeatureSetting.isLetvCustomUILogin(mContext) || !Utils.getParams("persist.letv.appstore.autologin").equals("false"))
                && (!FeatureSetting.isLetvSystemLogin(mContext) || isLogin(mContext)) && (!FeatureSetting.isThirdPartyLogin(mContext) || isAutoLogin);
    }
    public static String getLoginName(Context mContext){
    	// Defaults to an empty string, which system mode returns when no account exists; the
    	// preferences branch returns null when nothing was saved.
    	String name = "";
    	if(FeatureSetting.isLetvSystemLogin(mContext)){
    		AccountManager mAccountManager = AccountManager.get(mContext);
    	    android.accounts.Account[] acts = mAccountManager.getAccountsByType("com.letv");
    	    
    	    if(null != acts && acts.length > 0){
    	    	name = acts[0].name;
    	    }
    	}else if(FeatureSetting.isLetvCustomUILogin(mContext)){
    		name = Utils.getParams("persist.letv.loginname");
    	}else{
    		SharedPreferences share = mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
    		name = share.getString("loginName", null); 
    	}
    	return name;
   }

    /**
     * Invalidates the token saved under authToken in the preferences for account type "com.letv",
     * so AccountManager drops that cached token.
     */
    public static void invalidateAuthToken(Context mContext) throws OperationCanceledException, AuthenticatorException, IOException {
    	AccountManager mAccountManager = AccountManager.get(mContext);
    	SharedPreferences share = mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
    	String token_x60 = share.getString("authToken", null);
    	
    	mAccountManager.invalidateAuthToken("com.letv", token_x60);
    }

    /**
     * Starts a background check only when a user is logged in and automatic re-login is allowed.
     * Otherwise it calls noVerify at once on the calling thread. When the check runs,
     * verifyTokenTask reports the outcome to onResult.
     */
    public static void verifyToken(Context mContext, final onGetUserResult onResult) {
    	
    	boolean isLogin = isLogin(mContext);
    	boolean isVerifyToken = isVerifyToken(mContext);
    	if(isLogin && isVerifyToken){
    		LogCat.d("log_store", "AppStore start 用户已经登录，并且之前设置了下次自动登录");
    		new verifyTokenTask(mContext, onResult).executeOnExecutor(VERIFY_EXECUTOR, new Void[0]);
    	} else {
    		onResult.noVerify();
        }
    }
    
    /**
     * Callback used by verifyToken and login: success, failure, or noVerify when no check was run.
     */
    public interface onGetUserResult {
        void onSuccess();
        void onError();
        void noVerify();
    }

    public static void login(final Activity activity, final onGetUserResult onResult) {
    	
    	if(FeatureSetting.isLetvSystemLogin(activity)){
	        callLoginUI(activity, new AccountManagerCallback<Bundle>() {
	            @Override
	            public void run(AccountManagerFuture<Bundle> future) {
	                // The future is not read, so a cancelled or failed add-account still reaches
	                // verifyToken, which then reports noVerify because no account exists.
	                verifyToken(activity, onResult);
	            }
	        });
    	}else{
    		StorePay.login(activity, new LePay.Callback() {
				@Override
				public void onResult(com.telledex.sdk.pay.entity.Account data) {
					// A null result means no user came back. A non-null result is cast to
					// LoginModel, so StorePay must deliver that subtype.
					if(data != null){
						saveUserInfo(activity, (LoginModel)data);
						onResult.onSuccess();
					}else{
						onResult.onError();
					}
				}
			});
    	}
    }
    
    /**
     * Copies the login result into the static fields, works out loginName, then mirrors the data
     * into params and preferences; loginName must be set before the params step, which reads it.
     */
    public static void saveUserInfo(Context mContext, LoginModel data){
    	userData = data.getBean().getUid();
        userName = data.getBean().getUsername();
        authToken = data.getTv_token();
        nickName = data.getBean().getNickname();
        boolean bAutoLogin = ((LoginModel)data).isAutoLogin();
    	if(FeatureSetting.isLetvSystemLogin(mContext) && data.getTv_token() != null){
    		Cursor c = null;
			try {
				c = mContext.getContentResolver().query(Uri.parse(LETV_ACCOUNT_URI), null, null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		// Name priority is nick_name, then login_name, then the first system account's name.
    		// Example: an empty nick_name with login_name "abc" gives loginName "abc"; a missing
    		// row falls straight to the account name.
    		if (c != null && c.moveToNext()){
	    	    try {
	    	        String userLoginName = c.getString(c.getColumnIndex("login_name"));
	    	        String userNickName = c.getString(c.getColumnIndex("nick_name"));
	    	        if(userNickName == null || userNickName.length() == 0){
	    	        	if(userLoginName != null && userLoginName.length() > 0){
	    	        		loginName = userLoginName;
	    	        	}else{
	    	        		loginName = Account.getSystemLoginAccount(mContext).name;
	    	        	}
	    	        }else{
			        	loginName = userNickName;
			        }
	    	    } catch (Exception e) {
	    	    	e.printStackTrace();
	    	    }finally{
    	    		// The finally closes the cursor even when a column lookup throws.
    	    		c.close();
    	    	}
    	    }else{
	    		if (c != null) {
	    			c.close();
	    		}
	    		loginName = Account.getSystemLoginAccount(mContext).name;
	    	}
    	}else{
    		// Outside system mode, or when no token came back, the user name also serves as the
    		// login name.
    		loginName = userName;
    	}
    	
    	// Params are written only in custom UI mode and only when a non-empty password came back;
    	// the password is stored as DesUtils encrypts it.
    	if(FeatureSetting.isLetvCustomUILogin(mContext) && data.getPwd() != null && data.getPwd().length() > 0){
    		try {
    			DesUtils desUtils=new DesUtils();
        		Utils.setParams("persist.letv.username", userName);
        		if(loginName != null && !(TextUtils.isEmpty(loginName)) && !loginName.equals("null")){
        			Utils.setParams("persist.letv.loginname", loginName);
        		}
	    		Utils.setParams("persist.letv.password", desUtils.encrypt(data.getPwd()));
	    		Utils.setParams("persist.letv.login.token", authToken);
	    		// Stored as "true" or "false", the text that isVerifyToken compares against.
	    		Utils.setParams("persist.letv.appstore.autologin", String.valueOf(bAutoLogin));
	    		Utils.setParams("persist.letv.uid", userData);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
   		// Preferences are written in every mode, and the old passWord entry is removed rather than
   		// stored.
   		SharedPreferences share = mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
   		SharedPreferences.Editor sp_edit= share.edit();
   		sp_edit.putString("userName", userName);
   		sp_edit.remove("passWord");
   		sp_edit.putString("authToken", authToken);
   		sp_edit.putString("userData", userData);
   		sp_edit.putString("nickName", data.getBean().getNickname());
   		if(loginName != null && !(TextUtils.isEmpty(loginName)) && !loginName.equals("null")){
   			sp_edit.putString("loginName", data.getLoginName());
		}
   		sp_edit.putBoolean("autologin", bAutoLogin);
   		
   		// commit writes synchronously, so a following getAuthToken or isLogin(Context) in
   		// preferences mode sees the new values.
   		sp_edit.commit();
    }
      
    public static void quit(Activity activity) {
    	// In system mode, sign-out is handed to the external account guide screen and nothing
    	// local is cleared; other modes wipe the stored user at once.
    	if(FeatureSetting.isLetvSystemLogin(activity)){
	    	Intent i = new Intent(Intent.ACTION_MAIN);
	        i.setClassName("com.letv.t2.account", "com.letv.t2.account.activity.AccountGuideActivity");
	        activity.startActivity(i);
    	}else{
    		clearUserInfo(activity);
    	}
    }
    
    /**
     * Clears the params, the preferences and the static fields, so that isLogin() and the
     * preferences branches report no user afterwards; for SharedPreferences, putString with null
     * acts as remove.
     */
    public static void clearUserInfo(Context mContext){
    	Utils.setParams("persist.letv.username", null);
    	Utils.setParams("persist.letv.loginname", null);
    	Utils.setParams("persist.letv.password", null);
    	Utils.setParams("persist.letv.login.token", null);
    	Utils.setParams("persist.letv.appstore.autologin", null);
    	Utils.setParams("persist.letv.uid", null);

    	SharedPreferences share = mContext.getSharedPreferences("letv_app_store", Activity.MODE_PRIVATE);
    	SharedPreferences.Editor sp_edit = share.edit();
   		sp_edit.putString("userName", null);
   		sp_edit.putString("passWord", null);
   		sp_edit.putString("userData", null);
   		sp_edit.putString("authToken", null);
   		sp_edit.putString("nickName", null);
   		sp_edit.putString("loginName", null);
   		sp_edit.remove("autologin");
   		sp_edit.commit();
    	
        authToken = null;
        userData = null;
        userName = null;
        passWord = null;
        nickName = null;
        loginName = null;
    }
}
