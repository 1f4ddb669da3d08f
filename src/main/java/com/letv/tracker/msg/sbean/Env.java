/*
 * Wraps one environment report request, with no ext. sendToServer sends it through EnvSender. A
 * server error requeues this object through MyApp, any other TrackerException writes the request
 * with EnvUtil, and both rethrow.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker.msg.recorder.EnvUtil;
import com.letv.tracker.msg.sender.EnvSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.MyApp;

/**
 * 环境上报消息发送
 */
public final class Env extends Message{
	private static final String TAG = "AgnesTracker_sEnv";
	private EnvironmentRequestProto.EnvironmentRequest toSent;
	
	/**
	 * 初始化环境上报request请求
	 * @param req 环境上报request请求对象
	 */
	public Env(EnvironmentRequestProto.EnvironmentRequest req){
		toSent = req;
	}

	/**
	 * Empty; the request is sent unchanged.
	 */
	@Override
	public void buildMessage() {

	}

	/**
	 * 将环境上报消息发送到服务器
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void sendToServer(int queueId) {
		buildMessage();
		// With a null request, sending does nothing.
		if(toSent != null) {
			try {
				EnvSender.getInstance().send(toSent);
				TrackerLog.log(TAG, "", "env:Send success.");
			} catch (TrackerServerException t) {
				MyApp.getInstance().putFailedMsg(this, queueId);
				throw t;
			} catch (TrackerException e) {
				// Unlike the other messages, the request is written without a queueId or ext.
				EnvUtil.writeOneReq(toSent);
				throw e;
			}
		}	
		
	}

	/**
	 * Empty, so an environment message is never written to the unsent store.
	 */
	@Override
	public void saveToLocal(int queueId) {
		
	}
}
