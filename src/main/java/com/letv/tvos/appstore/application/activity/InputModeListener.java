/*
 * Called by BaseActivity when it switches between key mode (1) and touch mode (0).
 */
package com.letv.tvos.appstore.application.activity;

public abstract interface InputModeListener
{
  public abstract void onInputModeChanged(int mode);
}
