/*
 * Wraps one video-start play request with its ext number. sendToServer sends it through
 * PlaySender. On a server error the message object is requeued in MyApp for queueId; on any other
 * TrackerException the request is appended to the Sent store through PlayUtil.writeOneReq. Both
 * rethrow. saveToLocal writes the request into its own folder in the Unsent store through
 * PlayUtil.writeUnsentReq.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.recorder.PlayUtil;
import com.letv.tracker.msg.sender.PlaySender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.MyApp;

/**
 * 视频起播上报消息发送
 */
public final class VideoPlay extends Message{
	private static final String TAG = "AgnesTracker_sVP";
	/**
	 * Extension number; passed whole to PlayUtil and cast to a byte for PlaySender.
	 */
	private int ext;
	private PlayRequestProto.PlayRequest toSent;
	
	/**
	 * 初始化视频起播上报request请求
	 * @param ext 扩展号
	 * @param req 视频起播上报request请求对象
	 */
	public VideoPlay(int ext, PlayRequestProto.PlayRequest req) {
		this.ext = ext;
		toSent = req;
	}

	/**
	 * Empty; the request goes out exactly as given.
	 */
	@Override
	public void buildMessage() {
		
	}

	/**
	 * 将视频起播上报消息发送到服务器
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void sendToServer(int queueId) {
		buildMessage();
		if(toSent != null) {
			try {
				// Only the low 8 bits of ext survive the cast, so 511 becomes the byte value -1.
				PlaySender.getInstance().send((byte)ext, toSent);
				TrackerLog.log(TAG, "", "videoplay:"+toSent.getPlayId()+",Send success.");
			} catch (TrackerServerException t) {
				MyApp.getInstance().putFailedMsg(this, queueId);
				throw t;
			} catch (TrackerException e) {
				PlayUtil.writeOneReq(queueId, ext, toSent);
				throw e;
			}
		}	
	}

	/**
	 * 将视频起播上报消息保存到本地存储
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void saveToLocal(int queueId) {
		try {
			buildMessage();
			// PlayUtil puts the request into a folder named after its currentTime, which
			// getUnsentReq later reads and deletes.
			PlayUtil.writeUnsentReq(queueId, ext, toSent);
			TrackerLog.log(TAG, "", "saveToLocal,videoplay:" + toSent.getPlayId());
		} catch (TrackerException e) {
			TrackerLog.error(TAG, "VideoPlay", "failed to save videoplay msg:" + toSent.getPlayId());
		}		
	}

}
