package com.letv.tracker2.agnes;

import com.letv.tracker.msg.sbean.Message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发送失败的消息: the messages the server refused, per priority, with how often each failed. The
 * MessageProcessor sends them again on its next pass and drops each one that gets through.
 */
public final class MyApp {
	private static MyApp instance = new MyApp();
	@SuppressWarnings("unchecked")
	private final Map<Message, Integer>[] failedMsgs = new Map[] { new LinkedHashMap<Message, Integer>(),
			new LinkedHashMap<Message, Integer>(), new LinkedHashMap<Message, Integer>() };

	private MyApp() {
	}

	public static MyApp getInstance() {
		return instance;
	}

	public void putFailedMsg(Message msg, int pri) {
		Map<Message, Integer> map = getFailedMsgs(pri);
		if (!map.containsKey(msg)) {
			map.put(msg, 1);
		}
	}

	public Map<Message, Integer> getFailedMsgs(int pri) {
		return failedMsgs[pri < 0 || pri > 2 ? 2 : pri];
	}

	public void addFailedMsgCount(Message msg, int pri) {
		Map<Message, Integer> map = getFailedMsgs(pri);
		Integer count = map.get(msg);
		map.put(msg, count == null ? 1 : count + 1);
	}
}
