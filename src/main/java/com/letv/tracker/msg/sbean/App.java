/*
 * Wraps one app report request with an ext number for the send queue. sendToServer passes it to
 * AppSender. A server error requeues this object through MyApp, and any other TrackerException
 * writes the request to the Sent store; both rethrow. saveToLocal writes the request to the Unsent
 * store instead.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.recorder.AppUtil;
import com.letv.tracker.msg.sender.AppSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.MyApp;

/**
 * 应用上报消息发送
 */
public final class App extends Message{
	private static final String TAG = "AgnesTracker_sApp";
	/**
	 * Extension number; passed as an int to AppUtil but cast to a byte for the sender.
	 */
	private int ext;
	private AppRequestProto.AppRequest toSent;
	
	/**
	 * @param ext 扩展号
	 * @param req 应用上报request对象
	 */
	public App(int ext, AppRequestProto.AppRequest req){
		this.ext = ext;
		toSent = req;
	}

	/**
	 * Empty, so the request is sent or stored exactly as given to the constructor.
	 */
	@Override
	public void buildMessage() {

	}

	/**
	 * 将应用上报消息发送到服务器
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void sendToServer(int queueId) {
		buildMessage();
		if(toSent != null) {
			try {
				// The byte cast keeps only the low 8 bits, for example 300 becomes 44, while
				// AppUtil paths use the full int.
				AppSender.getInstance().send((byte)ext, toSent);
				TrackerLog.log(TAG, "", "app:"+toSent.getAppId()+"Send success.");
			} catch (TrackerServerException t) {
				MyApp.getInstance().putFailedMsg(this, queueId);
				throw t;
			} catch (TrackerException e) {
				AppUtil.writeOneReq(queueId, ext, toSent);
				throw e;
			}
		}	
	}

	/**
	 * 将应用上报消息保存到本地存储
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void saveToLocal(int queueId) {
		try {
			buildMessage();
			AppUtil.writeUnsentReq(queueId, ext, toSent);
			TrackerLog.log(TAG, "", "saveToLocal,app:" + toSent.getAppId());
		} catch (TrackerException e) {
			TrackerLog.error(TAG, "App", "failed to save app msg:" + toSent.getAppId());
		}
		
	}

	

}
