/*
 * Wraps one music play report request with its ext number. sendToServer passes it to
 * MusicPlaySender. A server error puts this object back on MyApp's failed list for the queue, and
 * any other TrackerException writes the request to MusicPlayUtil's Sent store; both rethrow.
 * saveToLocal instead writes the request to the Unsent store and logs any TrackerException with
 * its cause.
 */
package com.letv.tracker.msg.sbean;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.recorder.MusicPlayUtil;
import com.letv.tracker.msg.sender.MusicPlaySender;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.MyApp;

/**
 * 音乐播放上报消息发送
 */
public final class MusicPlay extends Message{
	private static final String TAG = "AgnesTracker_sMP";
	/**
	 * Extension number; used as an int in MusicPlayUtil paths and cast to a byte for the sender.
	 */
	private int ext;
	private MusicPlayRequestProto.MusicPlayRequest toSent;
	
	/**
	 * 初始化音乐播放上报request请求
	 * @param ext 扩展号
	 * @param req 音乐播放上报request请求对象
	 */
	public MusicPlay(int ext, MusicPlayRequestProto.MusicPlayRequest req){
		this.ext = ext;
		toSent= req;
	}

	/**
	 * Empty, so the constructor's request is used as is.
	 */
	@Override
	public void buildMessage() {

	}

	/**
	 * 将音乐播放上报消息发送到服务器
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void sendToServer(int queueId) {
		buildMessage();
		if(toSent != null) {
			try {
				// The byte cast keeps the low 8 bits, for example ext 257 goes out as 1.
				MusicPlaySender.getInstance().send((byte)ext, toSent);
				TrackerLog.log(TAG, "", "musicplay:"+toSent.getPlayId()+",Send success.");	
			} catch (TrackerServerException t) {
				MyApp.getInstance().putFailedMsg(this, queueId);
				throw t;
			} catch (TrackerException e) {
				MusicPlayUtil.writeOneReq(queueId,ext,toSent);
				throw e;
			}
		}	
		
	}

	/**
	 * 将音乐播放上报消息保存到本地存储
	 * @param queueId 消息的队列编号
	 */
	@Override
	public void saveToLocal(int queueId) {
		try {
			buildMessage();
			MusicPlayUtil.writeUnsentReq(queueId, ext, toSent);
			TrackerLog.log(TAG, "", "saveToLocal,musicplay:" + toSent.getPlayId());	
		} catch (TrackerException ce) {
			// Unlike the sibling messages, this log line passes the exception itself.
			TrackerLog.error(TAG, "MusicPlay", "failed to save musicplay msg:" + toSent.getPlayId(), ce);
		}
	}
}
