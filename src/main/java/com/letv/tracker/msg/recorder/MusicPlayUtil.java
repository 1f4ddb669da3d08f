package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 写入音乐播放上报数据为文件
 */
public class MusicPlayUtil extends MessageUtil {
	private static final String TAG = "AgnesTracker_MusicPlayUtil";
	
	/**
	 * Holds only static helpers, so no instances are made.
	 */
	private MusicPlayUtil(){
		
	}
	
	/**
	 * 写入一条音乐播放上报数据
	 * @param queueId
	 * @param ext
	 * @param er
	 */
	public static void writeOneReq(int queueId, int ext, MusicPlayRequestProto.MusicPlayRequest er){
		
		// Any failure, including a null request, is logged here and never reaches the caller.
		try {
			byte[] bb = er.toByteArray();
			writeReq(String.format("/Sent/MusicPlayRequest/%d/%d", queueId, ext), "Requests.log", bb, false);
		}catch(Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}
	
	/**
	 * 将缓存中的音乐播放上报数据写入文件
	 * @param queueId
	 * @param ext
	 * @param ers
	 */
	public static void writeAllReq(int queueId, int ext, List<MusicPlayRequestProto.MusicPlayRequest> ers){
		// Records are written one at a time, so a failed write loses only that record. A null list
		// throws.
		for(MusicPlayRequestProto.MusicPlayRequest er : ers){
			writeOneReq(queueId, ext, er);
		}
	}
	
	/**
	 * 将未发送的音乐播放上报数据保存文件
	 * @param queueId
	 * @param ext
	 * @param er
	 */
	public static void writeUnsentReq(int queueId, int ext, MusicPlayRequestProto.MusicPlayRequest er){
		try {
			byte[] bb = er.toByteArray();
			// Each unsent request gets its own folder named by its currentTime, so two requests
			// with the same time share a folder.
			writeReq(String.format("/Unsent/MusicPlayRequest/%d/%d/%s", queueId, ext, Long.toString(er.getCurrentTime())), "Requests.log", bb, true);
		}catch(Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}
	
	/**
	 * 返回可用的音乐播放文件列表
	 * @param queueId
	 * @param ext
	 * @return List<String> 文件位置列表
	 */
	public static List<String> getAllReqFile(int queueId, int ext){
		List<String> list = getReqFiles(String.format("/Sent/MusicPlayRequest/%d/%d", queueId, ext));
		return list;
	}
	
	/**
	 * 返回可用的音乐播放上报数据文件
	 * @param queueId
	 * @param ext
	 * @param logName
	 * @return List<PlayRequest> 上报信息对象列表
	 */
	public static List<MusicPlayRequestProto.MusicPlayRequest> getAllReq(int queueId, int ext, String logName){
		List<MusicPlayRequestProto.MusicPlayRequest> errlist = new ArrayList<MusicPlayRequestProto.MusicPlayRequest>();
		String fileName = String.format("/Sent/MusicPlayRequest/%d/%d/%s", queueId, ext, logName);
		if(isFileExsited(fileName)){
			List<byte[]> rawList = getReq(fileName);
			if(rawList != null && !rawList.isEmpty()){
				for(byte[] b : rawList){
					try {
						MusicPlayRequestProto.MusicPlayRequest eq = MusicPlayRequestProto.MusicPlayRequest.parseFrom(b);
						MusicPlayRequestProto.MusicPlayRequest.Builder ab = MusicPlayRequestProto.MusicPlayRequest.newBuilder(eq);
						// Index 0 of props is overwritten with send_time set to the moment of
						// reading, so a reloaded record carries its resend time. A record with no
						// props makes the setter throw, and it is logged and skipped.
						ab.setProps(0,
								CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(
										Long.toString(System.currentTimeMillis()))
								);
						eq = ab.build();
						errlist.add(eq);
					}catch(Exception e) {
						TrackerLog.error(TAG, "", "Failed to parse message from file.", e);
					}
				}
				// The whole file is cleared after the loop, even if some records failed to parse.
				// It is left alone when nothing was read.
				clearFile(fileName, false);
			}
		}
		return errlist;
	}

	/**
	  * 返回可用的未发送音乐播放文件列表
	 * @param queueId
	 * @param ext
	 * @return List<String> 文件位置列表
	 */
	public static List<String> getUnsentReqFile(int queueId, int ext){
		List<String> list = getReqFiles(String.format("/Unsent/MusicPlayRequest/%d/%d", queueId, ext));
		return list;
	}
	
	/**
	 * 返回可用的未发送音乐播放上报数据文件
	 * @param queueId
	 * @param ext
	 * @param logName
	 * @return List<PlayRequest> 上报信息对象列表
	 */
	public static List<MusicPlayRequestProto.MusicPlayRequest> getUnsentReq(int queueId, int ext, String logName){
		List<MusicPlayRequestProto.MusicPlayRequest> errlist = new ArrayList<MusicPlayRequestProto.MusicPlayRequest>();
		String folderName = String.format("/Unsent/MusicPlayRequest/%d/%d/%s", queueId, ext, logName);
		if(isFileExsited(folderName)) {
			List<byte[]> rawList = getReqWithDone(folderName, "Requests.log");
			if(rawList != null && !rawList.isEmpty()){
				for(byte[] b : rawList){
					try {
						MusicPlayRequestProto.MusicPlayRequest eq = MusicPlayRequestProto.MusicPlayRequest.parseFrom(b);
						MusicPlayRequestProto.MusicPlayRequest.Builder ab = MusicPlayRequestProto.MusicPlayRequest.newBuilder(eq);
						ab.setProps(0,
								CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(
										Long.toString(System.currentTimeMillis()))
								);
						eq = ab.build();
						errlist.add(eq);
						// Only records that parse have their folder removed. Ones that fail stay
						// on disk.
						deleteDir(folderName, false); // 删除已读取文件夹
					}catch(Exception e) {
						TrackerLog.error(TAG, "", "Failed to parse message from file.", e);
					}
				}
			}
		}
		return errlist;
	}
}
