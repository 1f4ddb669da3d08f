/*
 * Carries two lists of integer ids, one named insert and one named del.
 */
package com.letv.tvos.appstore.appmodule.tagmanage.model;

import java.util.List;

public class ReportSavaAndDeleteTagModel {

	public List<Integer> insert;
	public List<Integer> del;
}
