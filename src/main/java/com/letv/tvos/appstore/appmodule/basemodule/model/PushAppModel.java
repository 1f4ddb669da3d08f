/*
 * Serializable record naming an app's package, name, download URL and size, with a boolean flag.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.io.Serializable;

public class PushAppModel implements Serializable {
	public String appName;
	public String downloadUrl;
	public String pkg;
	public long size;
	public boolean swt;
}
