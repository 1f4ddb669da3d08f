/*
 * Holds the one raw resource id, detail, as a compile-time constant.
 */
package com.letv.tvos.paysdk;

public final class R$raw {
	public static final int detail = 2131099648;
}
