/*
 * A raw AsyncTask that looks up a login token in the background and hands it to a TokenCallback on
 * the main thread. doInBackground casts its parameters to a Context array and delegates to
 * loadToken, and onPostExecute chooses which callback method to fire.
 */
package com.letv.tvos.appstore.application.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.letv.tvos.appstore.application.PlatformUtil;
import com.letv.tvos.appstore.application.model.LetvUser;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

final class TokenFetchTask extends AsyncTask
{
  private TokenCallback callback;

  public TokenFetchTask(TokenCallback callback)
  {
    this.callback = callback;
  }

  /**
   * Uses only the first context. On the Letv platform it tries the account token first and falls
   * back to the content-provider token. Off that platform it reads the saved login token from
   * AppPreferences. Any exception leaves the token null, which the callback then sees as missing.
   */
  private static String loadToken(Context[] params)
  {
    Context context = params[0];
    String token = null;
    if (context != null)
    {
      try {
        if (PlatformUtil.isLetvPlatform(context))
        {
          token = AccountUtil.getAuthToken(context);
          // isEmpty covers both a null and an empty result from getAuthToken.
          if (TextUtils.isEmpty(token)) {
        	LetvUser userInfo = AccountUtil.getUserInfo(context);
        	token =	userInfo != null ? userInfo.token : null;
          }
        } else if (!PlatformUtil.isLetvTvModel(context)){
        	token = AppPreferences.getInstance().getLoginToken();
        }
      } catch (Exception e) {
      }
    }
    return token;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The cast depends on fetchToken passing a Context array.
    return loadToken((Context[])params);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    String tokenRes = (String)result;
    super.onPostExecute(tokenRes);
    // A null callback skips delivery entirely. Otherwise a null or empty token goes to
    // onTokenMissing.
    if (this.callback != null)
      if ((tokenRes != null) && (tokenRes.length() > 0))
        this.callback.onTokenReceived(tokenRes);
      else
        this.callback.onTokenMissing();
  }
}
