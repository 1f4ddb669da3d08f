/*
 * Stores AppRequest protobuf messages as bytes through helpers inherited from MessageUtil and
 * reads them back with a fresh send_time property. Sent requests are written to "Requests.log"
 * under "/Sent/AppRequest/queueId/ext". Unsent ones go one level deeper, in a folder named by the
 * request's getCurrentTime. Callers first list names with getAllReqFile or getUnsentReqFile, then
 * pass each name to getAllReq or getUnsentReq. Loading ends with clearFile on a Sent log or
 * deleteDir on an Unsent folder.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class AppUtil extends MessageUtil {

	private static final String TAG = "AgnesTracker_" + AppUtil.class.getSimpleName();
	
	private AppUtil() {
	}

	/**
	 * Any exception from serializing or writing is logged and swallowed, so callers never see a
	 * failed write.
	 */
	public static void writeOneReq(int queueId, int ext, AppRequest er) {
		try {
			byte[] bb = er.toByteArray();
			writeReq(String.format("/Sent/AppRequest/%d/%d", queueId, ext),
					"Requests.log", bb, false);

		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}

	public static void writeAllReq(int queueId, int ext, List<AppRequest> ers) {
		for (AppRequest er : ers) {
			writeOneReq(queueId, ext, er);
		}

	}

	/**
	 * For example, queueId 3, ext 1 and getCurrentTime 12345 give the folder
	 * "/Unsent/AppRequest/3/1/12345". Requests with different times land in separate folders, and
	 * getUnsentReq later takes that last segment as logName.
	 */
	public static void writeUnsentReq(int queueId, int ext, AppRequest er) {
		try {
			byte[] bb = er.toByteArray();
			writeReq(String.format("/Unsent/AppRequest/%d/%d/%s", queueId, ext,
					Long.toString(er.getCurrentTime())),
					"Requests.log", bb, true);

		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}

	public static List<String> getAllReqFile(int queueId, int ext) {
		return getReqFiles(String.format("/Sent/AppRequest/%d/%d", queueId, ext));
	}

	public static List<AppRequest> getAllReq(int queueId, int ext, String logName) {
		List<AppRequest> errlist = new ArrayList<AppRequest>();
		String fileName = String.format("/Sent/AppRequest/%d/%d/%s", queueId, ext, logName);
		if (isFileExsited(fileName)) {
			List<byte[]> rawList = getReq(fileName);
			if (rawList != null && !rawList.isEmpty()) {
				for (byte[] b : rawList) {
					try {
						AppRequest eq = AppRequest.parseFrom(b);
						AppRequest.Builder ab = AppRequest.newBuilder(eq);
						// This overwrites the property at index 0 rather than adding one. If a
						// stored message has no properties, setProps throws, and the entry is
						// logged and left out of the result.
						ab.setProps(0, Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis())));
						eq = ab.build();
						errlist.add(eq);

					} catch (Exception e) {
						TrackerLog.error(TAG, "","Failed to parse message from file.",e);
					}
				}
				clearFile(fileName, false);
			}
		}
		return errlist;
	}

	public static List<String> getUnsentReqFile(int queueId, int ext) {
		return getReqFiles(String.format("/Unsent/AppRequest/%d/%d", queueId, ext));
	}

	public static List<AppRequest> getUnsentReq(int queueId, int ext, String logName) {
		List<AppRequest> errlist = new ArrayList<AppRequest>();
		String folderName = String.format("/Unsent/AppRequest/%d/%d/%s", queueId, ext, logName);
		if (isFileExsited(folderName)) {
			List<byte[]> rawList = getReqWithDone(folderName, "Requests.log");
			if (rawList != null && !rawList.isEmpty()) {
				for (byte[] b : rawList) {
					try {
						AppRequest eq = AppRequest.parseFrom(b);
						AppRequest.Builder ab = AppRequest.newBuilder(eq);
						ab.setProps(0, Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis())));
						eq = ab.build();
						errlist.add(eq);
						// This runs after each rebuilt message. The bytes are already held in
						// rawList, so later entries are still parsed. If no entry rebuilds, the
						// folder is left in place.
						deleteDir(
								folderName,
								false);
					} catch (Exception e) {
						TrackerLog.error(TAG, "","Failed to parse message from file.",e);
					}
				}
			}
		}
		return errlist;
	}
}
