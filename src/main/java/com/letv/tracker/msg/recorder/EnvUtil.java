/*
 * Persists EnvironmentRequest protobuf messages through MessageUtil helpers at fixed paths with no
 * queue or ext segments, and reloads them with a fresh send_time property. Requests go to
 * "Requests.log" under "/Sent/EnvironmentRequest". Unsent requests go under a subfolder of
 * "/Unsent/EnvironmentRequest" named by getCurrentTime. getAllReqFile and getUnsentReqFile list
 * the names that getAllReq and getUnsentReq then load. Loading a Sent log finishes with clearFile,
 * and loading an Unsent folder with deleteDir.
 */
package com.letv.tracker.msg.recorder;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg.Property;
import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class EnvUtil extends MessageUtil {

private static final String TAG = "AgnesTracker_" + EnvUtil.class.getSimpleName();
	private EnvUtil() {
	}

	public static void writeOneReq(EnvironmentRequest er) {
		try {
			byte[] bb = er.toByteArray();
			writeReq("/Sent/EnvironmentRequest",
					"Requests.log", bb, false);

		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}

	/**
	 * A null list throws here because the loop is outside any try. An element that fails to
	 * serialize or write is only logged, and the loop goes on.
	 */
	public static void writeAllReq(List<EnvironmentRequest> ers) {

		for (EnvironmentRequest er : ers) {
			writeOneReq(er);
		}

	}

	public static void writeUnsentReq(EnvironmentRequest er) {
		try {
			byte[] bb = er.toByteArray();
			writeReq("/Unsent/EnvironmentRequest/" + Long.toString(er.getCurrentTime()),
					"Requests.log", bb, true);

		} catch (Exception e) {
			TrackerLog.error(TAG, "", "Failed to write message to file.", e);
		}
	}

	public static List<String> getAllReqFile() {
		return getReqFiles("/Sent/EnvironmentRequest");
	}

	public static List<EnvironmentRequest> getAllReq(String logName) {
		List<EnvironmentRequest> errlist = new ArrayList<EnvironmentRequest>();
		String fileName = "/Sent/EnvironmentRequest/" + logName;
		if (isFileExsited(fileName)) {
			List<byte[]> rawList = getReq(fileName);
			if (rawList != null && !rawList.isEmpty()) {
				for (byte[] b : rawList) {
					try {
						EnvironmentRequest eq = EnvironmentRequest.parseFrom(b);
						EnvironmentRequest.Builder ab = EnvironmentRequest.newBuilder(eq);
						// Index 0 is replaced, not appended to, so the property that sat first is
						// lost. With an empty props list setProps throws, and the entry is dropped
						// with a log line.
						ab.setProps(0, Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis())));
						eq = ab.build();
						errlist.add(eq);

					} catch (Exception e) {
						TrackerLog.error(TAG, "","Failed to parse message from file.",e);
					}
				}
				// This runs after the loop whether or not every entry parsed. It is skipped when
				// the list read back is null or empty.
				clearFile(fileName, false);
			}
		}
		return errlist;
	}

	public static List<String> getUnsentReqFile() {
		return getReqFiles("/Unsent/EnvironmentRequest");
	}

	public static List<EnvironmentRequest> getUnsentReq(String logName) {
		List<EnvironmentRequest> errlist = new ArrayList<EnvironmentRequest>();
		String folderName = "/Unsent/EnvironmentRequest/" + logName;
		if (isFileExsited(folderName)) {
			List<byte[]> rawList = getReqWithDone(folderName, "Requests.log");
			if (rawList != null && !rawList.isEmpty()) {
				for (byte[] b : rawList) {
					try {
						EnvironmentRequest eq = EnvironmentRequest.parseFrom(b);
						EnvironmentRequest.Builder ab = EnvironmentRequest.newBuilder(eq);
						ab.setProps(0, Property.newBuilder().setKey("send_time")
								.setValue(Long.toString(System.currentTimeMillis())));
						eq = ab.build();
						errlist.add(eq);
						// deleteDir runs inside the loop after each added message. Later entries
						// are still parsed from rawList, and if none parse, the folder stays.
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
