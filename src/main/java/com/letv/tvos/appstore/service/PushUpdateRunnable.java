package com.letv.tvos.appstore.service;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.basemodule.model.PushAppModel;

import java.util.List;

final class PushUpdateRunnable implements Runnable {

	final PackageUpdateInfoService service;

	PushUpdateRunnable(PackageUpdateInfoService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		IRequest<List<PushAppModel>> req = RequestMaker.getInstance()
				.getPushAppRequest();
		req.setOnNetworkCompleteListener(new PushRequestListener(this, req))
				.start();
	}
}
