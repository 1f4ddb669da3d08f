package com.letv.tvos.appstore.application.imagecache;

/**
 * The build configuration class is mainly used to hold the <code>DEBUG</code>
 * flag in order to enable or disable verbose logging.
 * 
 */
public class BuildConfig {
	/**
	 * Set to true to allow verbose logging in the different methods, false to
	 * hide all logs.
	 */
	public static final boolean DEBUG = false;

}
