/*
 * Response holder for a guess list: entries pairing app details with background, uid and similar
 * fields, plus a total count and a policy extra.
 */
package com.letv.tvos.appstore.appmodule.guess.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

import java.util.List;

public class GuessListModel {
	public class GuessModel {
		public String background;
		public int uid;
		public AppDetailsModel app;
		public String similar;
	}
	
	public class Extra {
		public String policy;
	}
	
	public List<GuessModel> context;
	public int total;
	public Extra extra;
}
