/*
 * Stores app widget report requests as serialized protobuf bytes and reads them back for
 * resending. Requests whose send failed go to "/Sent/WidgetRequest/<queue>/<ext>". Each unsent
 * request gets its own folder below "/Unsent/WidgetRequest/<queue>/<ext>", named after its
 * currentTime, and both kinds use "Requests.log". getAllReqFile and getUnsentReqFile list
 * candidates; getAllReq and getUnsentReq parse them, stamp send_time into property 0 and then
 * clear the file or delete the folder. Failures are logged, never thrown.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 写入应用小部件上报数据为文件
 */
public class WidgetUtil extends MessageUtil {
	private static final String TAG = "AgnesTracker_WidgetUtil";

	/**
	 * Private constructor; every member is static.
	 */
	private WidgetUtil(){
		
	}
	
	/**
	 * 写入一条应用小部件上报数据
	 * @param queueId
	 * @param ext 扩展号
	 * @param er
	 */
	public static void writeOneReq(int queueId, int ext, WidgetRequestProto.WidgetRequest er){
		try {
			// Any exception during encoding or writing is caught below and only logged, so a lost
			// record is invisible to the caller.
			byte[] bb = er.toByteArray();
			// Example: queueId 3 and ext 1 append to "/Sent/WidgetRequest/3/1" as "Requests.log",
			// with the final flag false; the unsent writer passes true.
			writeReq(String.format("/Sent/WidgetRequest/%d/%d", queueId, ext), "Requests.log", bb, false);
		}catch(Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}
	
	/**
	 * 将缓存中的应用小部件上报数据写入文件
	 * @param queueId
	 * @param ext 扩展号
	 * @param ers
	 */
	public static void writeAllReq(int queueId, int ext, List<WidgetRequestProto.WidgetRequest> ers){
		// Writes one request at a time, so a failure on one record is logged and the loop goes on.
		// A null list throws at once.
		for(WidgetRequestProto.WidgetRequest er : ers){
			writeOneReq(queueId, ext, er);
		}
	}
	
	/**
	 * 将未发送的应用小部件上报数据保存文件
	 * @param queueId
	 * @param ext
	 * @param er
	 */
	public static void writeUnsentReq(int queueId, int ext, WidgetRequestProto.WidgetRequest er){
		try {
			byte[] bb = er.toByteArray();
			// currentTime becomes the last path segment. For example, 2000 yields
			// "/Unsent/WidgetRequest/3/1/2000", so requests with equal timestamps end up in the
			// same folder.
			writeReq(String.format("/Unsent/WidgetRequest/%d/%d/%s", queueId, ext, Long.toString(er.getCurrentTime())), "Requests.log", bb, true);
		}catch(Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}
	
	/**
	 * 返回可用的应用小部件文件列表
	 * @param queueId
	 * @param ext
	 * @return List<String> 文件位置列表
	 */
	public static List<String> getAllReqFile(int queueId, int ext){
		List<String> list = getReqFiles(String.format("/Sent/WidgetRequest/%d/%d", queueId, ext));
		return list;
	}
	
	/**
	 * 返回可用的应用小部件上报数据文件
	 * @param queueId
	 * @param ext 扩展号
	 * @param logName
	 * @return List<WidgetRequest> 上报信息对象列表
	 */
	public static List<WidgetRequestProto.WidgetRequest> getAllReq(int queueId, int ext, String logName){
		List<WidgetRequestProto.WidgetRequest> errlist = new ArrayList<WidgetRequestProto.WidgetRequest>();
		String fileName = String.format("/Sent/WidgetRequest/%d/%d/%s", queueId, ext, logName);
		// If the file does not exist, the result is an empty list.
		if(isFileExsited(fileName)) {
			List<byte[]> rawList = getReq(fileName);
			if(rawList != null && !rawList.isEmpty()){
				for(byte[] b : rawList){
					try {
						WidgetRequestProto.WidgetRequest eq = WidgetRequestProto.WidgetRequest.parseFrom(b);
						WidgetRequestProto.WidgetRequest.Builder ab = WidgetRequestProto.WidgetRequest.newBuilder(eq);
						// Overwrites the first property with send_time set to the current millis,
						// so the stored message needs at least one property. If it has none, the
						// index is out of range, the error is logged below and the record is
						// skipped.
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
				// Cleared after the loop regardless of parse errors, so unparsable records are
				// discarded with the rest.
				clearFile(fileName, false);
			}
		}
		return errlist;
	}
	
	
	

	/**
	  * 返回可用的未发送应用小部件文件列表
	 * @param queueId
	 * @param ext
	 * @return List<String> 文件位置列表
	 */
	public static List<String> getUnsentReqFile(int queueId, int ext){
		List<String> list = getReqFiles(String.format("/Unsent/WidgetRequest/%d/%d", queueId, ext));
		return list;
	}
	
	/**
	 * 返回可用的未发送应用小部件上报数据文件
	 * @param queueId
	 * @param ext 扩展号
	 * @param logName
	 * @return List<WidgetRequest> 上报信息对象列表
	 */
	public static List<WidgetRequestProto.WidgetRequest> getUnsentReq(int queueId, int ext, String logName){
		List<WidgetRequestProto.WidgetRequest> errlist = new ArrayList<WidgetRequestProto.WidgetRequest>();
		String folderName = String.format("/Unsent/WidgetRequest/%d/%d/%s", queueId, ext, logName);
		if(isFileExsited(folderName)) {
			// getReqWithDone reads the log file inside the per-request folder rather than a file
			// named by logName.
			List<byte[]> rawList = getReqWithDone(folderName, "Requests.log");
			if(rawList != null && !rawList.isEmpty()){
				for(byte[] b : rawList){
					try {
						WidgetRequestProto.WidgetRequest eq = WidgetRequestProto.WidgetRequest.parseFrom(b);
						WidgetRequestProto.WidgetRequest.Builder ab = WidgetRequestProto.WidgetRequest.newBuilder(eq);
						ab.setProps(0,
								CommonMsgProto.CommonMsg.Property.newBuilder().setKey("send_time").setValue(
										Long.toString(System.currentTimeMillis()))
								);
						eq = ab.build();
						errlist.add(eq);
						// Deletes the folder after its parsed record has been added to the result.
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
