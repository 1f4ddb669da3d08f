/*
 * Callback RetryOrPollDialog uses to report which button was clicked.
 */
package com.letv.tvos.paysdk.appmodule.pay;

public abstract interface RetryOrPollListener
{
  public abstract void onRetry();
  
  public abstract void onPoll();
}
