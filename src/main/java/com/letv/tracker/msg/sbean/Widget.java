/*
 * Wraps one app widget report request with its ext number. sendToServer passes it to WidgetSender.
 * A server error puts this object on MyApp's failed list for queueId, and any other
 * TrackerException writes the request with WidgetUtil.writeOneReq; both then rethrow. saveToLocal
 * writes the request to the Unsent widget store, in a folder named after its currentTime.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.msg.recorder.WidgetUtil;
import com.letv.tracker.msg.sender.WidgetSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.MyApp;

/**
 * 应用小部件上报消息发送
 */
public final class Widget extends Message{
	private static final String TAG = "AgnesTracker_sWdgt";
	/**
	 * Extension number; kept as an int for WidgetUtil paths and cast to a byte for WidgetSender.
	 */
	private int ext;
	private WidgetRequestProto.WidgetRequest toSent;
	
	/**
	 * 初始化应用小部件上报request请求
	 * @param ext 扩展号
	 * @param req 应用小部件上报request请求对象
	 */
	public Widget(int ext, WidgetRequestProto.WidgetRequest req) {
		this.ext = ext;
		toSent = req;
	}

	/**
	 * Empty, so the request is used exactly as passed to the constructor.
	 */
	@Override
	public void buildMessage() {

	}

	/**
	 * 将应用小部件上报消息发送到服务器
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void sendToServer(int queueId) {
		buildMessage();
		if(toSent != null) {
			try {
				// The cast keeps the low 8 bits of ext, for example 256 becomes 0.
				WidgetSender.getInstance().send((byte)ext, toSent);
				TrackerLog.log(TAG, "", "widget:"+toSent.getWidgetId()+"app:"+toSent.getAppId()+",Send success.");
			} catch (TrackerServerException t) {
				MyApp.getInstance().putFailedMsg(this, queueId);
				throw t;
			} catch (TrackerException e) {
				WidgetUtil.writeOneReq(queueId, ext, toSent);
				throw e;
			}
    		
		}	
	}

	/**
	 * 将应用小部件上报消息保存到本地存储
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void saveToLocal(int queueId) {
		try {
			buildMessage();
			// Creates the request's own folder under "/Unsent/WidgetRequest/<queue>/<ext>", named
			// after its currentTime.
			WidgetUtil.writeUnsentReq(queueId, ext, toSent);
			TrackerLog.log(TAG, "", "saveToLocal:app" + toSent.getAppId() + ",widget:" + toSent.getWidgetId());
		} catch (TrackerException e) {
			TrackerLog.error(TAG, "Widget", "failed to save widget msg:" + toSent.getWidgetId());
		}	
	}
}
