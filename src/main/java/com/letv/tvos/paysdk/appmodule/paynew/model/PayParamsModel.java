/*
 * Builds payment parameters on top of LetvOrder, with each constructor forwarding to a LetvOrder
 * constructor and passing null for the arguments it does not take. The SSO uid has no field of its
 * own; it lives in the order's username.
 */
package com.letv.tvos.paysdk.appmodule.paynew.model;

import com.letv.tvos.paysdk.appmodule.pay.model.LetvOrder;

public class PayParamsModel extends LetvOrder {

	private static final long serialVersionUID = 1L;

	public PayParamsModel(String ssoUid, int userDataType, boolean showVipPrivilege) {
		super(null, null, ssoUid, userDataType, showVipPrivilege);
	}

	public PayParamsModel(int level) {
		super(level, null, null);
	}

	public String getSSOUid() {
		return getUsername();
	}

	/**
	 * Writes through to the username field, so getUsername and getSSOUid then return the same
	 * value.
	 */
	public void setSSOUid(String ssoUid) {
		setUsername(ssoUid);
	}

	public PayParamsModel(String sso_uid, String cname, String userData, int userDataType, String deviceId,
			boolean showVipPrivilege) {
		super(null, null, sso_uid, cname, userData, userDataType, deviceId, showVipPrivilege);
	}

}
