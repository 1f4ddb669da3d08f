/*
 * Receives voice commands before BaseActivity does. Returning true marks the command handled and
 * stops further processing.
 */
package com.letv.tvos.appstore.application.activity;

public abstract interface SceneCommandListener
{
  public abstract boolean onSceneCommand(int code, String param1, String param2);
}
