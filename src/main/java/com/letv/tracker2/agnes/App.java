/*
 * Collects one app's version, props and lifecycle actions and turns them into an AppRequest.
 * Events and widgets made here keep a reference back to this App, so their requests carry its id
 * and version. run, ready and exit only queue actions under the object lock. build, under the same
 * lock, drains that queue, so an action queued after a build waits for the next one. Props are
 * never cleared, so they go out again with every build.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;
import com.letv.tracker2.enums.EventType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用: its version and props, the events it makes, and its run, ready and exit actions, which
 * Agnes.report(App) sends.
 */
public final class App {
	private final String appId;
	private final Version version = new Version();
	/**
	 * Insertion order is kept, so props reach the request in the order they were first added;
	 * adding a key again replaces its value but keeps its place.
	 */
	private final Map<String, String> props = new LinkedHashMap<String, String>();
	/**
	 * Filled by run, ready and exit and emptied by build, all under the object lock.
	 */
	private final List<Action> actions = new ArrayList<Action>();

	App(String appId) {
		this.appId = appId;
	}

	String getAppId() {
		return appId;
	}

	public Version getVersion() {
		return version;
	}

	public void addProp(String key, String value) {
		props.put(key, value);
	}

	public Event createEvent(EventType type) {
		// Events made straight from the App have no widget id.
		return new Event(this, null, type.getEventId());
	}

	public Event createEvent(String eventId) {
		return new Event(this, null, eventId);
	}

	public Widget createWidget(String name) {
		return new Widget(this, name);
	}

	public synchronized void run() {
		actions.add(new Action("run"));
	}

	public synchronized void ready() {
		actions.add(new Action("ready"));
	}

	public synchronized void exit() {
		actions.add(new Action("exit"));
	}

	/**
	 * The actions are taken: each is reported once.
	 */
	synchronized AppRequest build() {
		AppRequest.Builder ab = AppRequest.newBuilder().setAppId(appId).setCurrentTime(System.currentTimeMillis())
				.setStartId(RequestBuilder.getStartId());
		// The version is only set when hasRequiredFields is true; otherwise the request has no
		// version at all.
		if (version.hasRequiredFields()) {
			ab.setVersion(RequestBuilder.buildVersion(version));
		}
		for (Action action : actions) {
			ab.addActions(RequestBuilder.buildAction(action));
		}
		// Clearing while the lock is still held means an action queued by another thread lands
		// either in this request or the next, and is not lost between the copy and the clear.
		actions.clear();
		AppRequest.Builder rb = RequestBuilder.addSendTime(ab.build()).toBuilder();
		for (Map.Entry<String, String> prop : props.entrySet()) {
			// Entries with a null key or value are skipped, as protobuf setters reject null.
			if (prop.getKey() != null && prop.getValue() != null) {
				rb.addProps(CommonMsg.Property.newBuilder().setKey(prop.getKey()).setValue(prop.getValue()));
			}
		}
		return rb.build();
	}
}
