/*
 * Holds a single floating-point score value.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

public class Score {
	public double score;
}
