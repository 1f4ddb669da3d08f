/*
 * Holds a serializable page of recommended payment entries: total and size counts, plus items that
 * each carry a pay type, picture URL and coin memo.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

import java.io.Serializable;
import java.util.List;

public class PaymentRecommendModel implements Serializable {


	public class PaymentRecommendItemModel implements Serializable{
		private static final long serialVersionUID = -3310387229260134777L;
		public String payType;
		public String rightPicUrl;
		public String coinMemo;
	}
	private static final long serialVersionUID = -4000282816756667133L;
	public int total;
	public int size;
	public List<PaymentRecommendItemModel> items;
}
