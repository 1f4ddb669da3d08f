/*
 * Serializable base record holding an app's icon URL, display name and package.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.io.Serializable;

public class AppBaseInfo implements Serializable {
	public String iconUrl;
	public String name;
	public String pkg;
}
