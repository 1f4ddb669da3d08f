/*
 * Copies AppConfig2.debug once at class load; later changes there are not seen.
 */
package com.letv.tvos.appstore;

public final class DebugConfig {

	public static boolean debugEnabled = AppConfig2.debug;
}
