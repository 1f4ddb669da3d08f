/*
 * Holds the one menu resource id, activity_main, as a compile-time constant.
 */
package com.letv.tvos.paysdk;

public final class R$menu {
	public static final int activity_main = 2131492864;
}
