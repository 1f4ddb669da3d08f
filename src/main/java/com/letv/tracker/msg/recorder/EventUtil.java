/*
 * Records EventRequest protobuf messages as bytes per queueId and ext through MessageUtil helpers,
 * and restores them with send_time set to the moment they are reloaded. Sent requests go to
 * "Requests.log" in "/Sent/EventRequest/queueId/ext". Unsent requests add a folder named by the
 * request's getCurrentTime. Names come from getAllReqFile or getUnsentReqFile and are loaded one
 * at a time by getAllReq or getUnsentReq. Loading ends with clearFile for a Sent log and deleteDir
 * for an Unsent folder.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class EventUtil extends MessageUtil{

	private static final String TAG = "AgnesTracker_" + EventUtil.class.getSimpleName();
	private EventUtil() {
	}

	/**
	 * Exceptions from toByteArray or writeReq are logged and not rethrown.
	 */
	public static void writeOneReq(int queueId, int ext, EventRequest er) {
		try {
			byte[] bb = er.toByteArray();
			writeReq(String.format("/Sent/EventRequest/%d/%d", queueId, ext),
					"Requests.log", bb, false);

		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}

	public static void writeAllReq(int queueId, int ext, List<EventRequest> ers) {
		for (EventRequest er : ers) {
			writeOneReq(queueId, ext, er);
		}

	}

	public static void writeUnsentReq(int queueId, int ext, EventRequest er) {
		try {
			byte[] bb = er.toByteArray();
			// For example, queueId 2, ext 0 and getCurrentTime 999 give
			// "/Unsent/EventRequest/2/0/999".
			writeReq(String.format("/Unsent/EventRequest/%d/%d/%s", queueId,
					ext, Long.toString(er.getCurrentTime())),
					"Requests.log", bb, true);

		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}

	public static List<String> getAllReqFile(int queueId, int ext) {
		return getReqFiles(String.format("/Sent/EventRequest/%d/%d", queueId, ext));
	}

	/**
	 * Returns an empty list when the named log does not exist, when nothing is read from it, or
	 * when no entry parses.
	 */
	public static List<EventRequest> getAllReq(int queueId, int ext,
			String logName) {
		List<EventRequest> errlist = new ArrayList<EventRequest>();
		String fileName = String.format("/Sent/EventRequest/%d/%d/%s", queueId, ext, logName);
		if (isFileExsited(fileName)) {
			List<byte[]> rawList = getReq(fileName);
			if (rawList != null && !rawList.isEmpty()) {
				for (byte[] b : rawList) {
					try {
						EventRequest eq = EventRequest.parseFrom(b);
						EventRequest.Builder ab = EventRequest.newBuilder(eq);
						// The first property is overwritten with the current time in milliseconds.
						// A message without properties makes setProps throw, so it is logged and
						// skipped.
						ab.setProps(0, Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis())));
						eq = ab.build();
						errlist.add(eq);

					} catch (Exception e) {
						TrackerLog.error(TAG, "","Failed to parse message from file.",e);
					}
				}
				// This is reached only for a non-empty read, and it runs even if some entries
				// failed to parse.
				clearFile(fileName, false);
			}
		}
		return errlist;
	}

	public static List<String> getUnsentReqFile(int queueId, int ext) {
		return getReqFiles(String.format("/Unsent/EventRequest/%d/%d", queueId, ext));
	}

	public static List<EventRequest> getUnsentReq(int queueId, int ext,
			String logName) {
		List<EventRequest> errlist = new ArrayList<EventRequest>();
		String folderName = String.format("/Unsent/EventRequest/%d/%d/%s", queueId, ext, logName);
		if (isFileExsited(folderName)) {
			List<byte[]> rawList = getReqWithDone(folderName, "Requests.log");
			if (rawList != null && !rawList.isEmpty()) {
				for (byte[] b : rawList) {
					try {
						EventRequest eq = EventRequest.parseFrom(b);
						EventRequest.Builder ab = EventRequest.newBuilder(eq);
						ab.setProps(0, Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis())));
						eq = ab.build();
						errlist.add(eq);
						// This runs once per successfully rebuilt entry. If all entries fail, the
						// folder is never deleted.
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
