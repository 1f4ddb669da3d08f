/*
 * Receives the result of AccountUtil.fetchToken: onTokenReceived for a non-empty token,
 * onTokenMissing otherwise.
 */
package com.letv.tvos.appstore.application.account;

public abstract interface TokenCallback
{
  public abstract void onTokenReceived(String token);

  public abstract void onTokenMissing();
}
