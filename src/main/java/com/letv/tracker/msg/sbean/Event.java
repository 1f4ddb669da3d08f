/*
 * Wraps one event report request with its ext number. sendToServer passes it to EventSender. On a
 * server error this object goes back to MyApp's failed list for queueId; on any other
 * TrackerException the request is written through EventUtil.writeOneReq. Either way the exception
 * is rethrown. saveToLocal writes the request through EventUtil.writeUnsentReq instead.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.recorder.EventUtil;
import com.letv.tracker.msg.sender.EventSender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.MyApp;

/**
 * 事件上报消息发送
 */
public final class Event extends Message{
	private static final String TAG = "AgnesTracker_sEvt";
	/**
	 * Extension number; used whole in EventUtil paths and cast to a byte for the sender.
	 */
	private int ext;
	private EventRequestProto.EventRequest toSent;

	/**
	 * 初始化事件上报request请求
	 * @param ext 扩展号
	 * @param req
	 */
	public Event(int ext, EventRequestProto.EventRequest req){
		this.ext = ext;
		toSent = req;
	}

	/**
	 * Empty, so the request built by the caller is used unchanged.
	 */
	@Override
	public void buildMessage() {
		
	}

	/**
	 * 将事件上报消息发送到服务器
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void sendToServer(int queueId) {
		buildMessage();
		if(toSent != null) {
			try {
				// Casting to byte keeps the low 8 bits, so ext 260 is sent as 4.
				EventSender.getInstance().send((byte)ext, toSent);
				TrackerLog.log(TAG, "", "event:"+toSent.getEventId()+",app:"+toSent.getAppId()+",widget:"+toSent.getWidgetId()+",Send success.");
			} catch (TrackerServerException t) {
				MyApp.getInstance().putFailedMsg(this, queueId);
				throw t;
			} catch (TrackerException e) {
				EventUtil.writeOneReq(queueId, ext, toSent);
				throw e;
			}
		}	
	}

	/**
	 * 将事件上报消息保存到本地存储
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void saveToLocal(int queueId) {
		try {
			buildMessage();
			// Writes the request into its own folder under the Unsent event path, keyed by queueId
			// and ext.
			EventUtil.writeUnsentReq(queueId, ext, toSent);
			TrackerLog.log(TAG, "", "saveToLocal,event:" + toSent.getEventId());
		} catch (TrackerException e) {
			TrackerLog.error(TAG, "Event", "failed to save event msg:" + toSent.getEventId());
		}		
	}

	

}
