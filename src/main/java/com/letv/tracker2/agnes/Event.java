/*
 * Holds one event's ids, creation time, trigger source and props until build turns them into an
 * EventRequest. The app reference supplies the app id and, when its required fields are set, the
 * version at build time rather than at creation, so a version set later still shows. The time is
 * fixed when the Event is created, so a later build still reports when the event happened.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.TriggerSourceType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 事件: of an app, or of one of its widgets; reported through Agnes.report(Event).
 */
public final class Event {
	private final App app;
	private final String widgetId;
	private final String eventId;
	private final long time = System.currentTimeMillis();
	/**
	 * Stays USER unless setTriggerSource changes it; build reads getId from it, so it must not be
	 * set to null.
	 */
	private TriggerSourceType triggerSource = TriggerSourceType.USER;
	private final Map<String, String> props = new LinkedHashMap<String, String>();

	Event(App app, String widgetId, String eventId) {
		this.app = app;
		this.widgetId = widgetId;
		this.eventId = eventId;
	}

	public void addProp(String key, String value) {
		props.put(key, value);
	}

	public void addProp(Key key, String value) {
		// Stored under the key's id, so an enum key and the same id string share one entry and the
		// later call wins.
		props.put(key.getKeyId(), value);
	}

	public void setTriggerSource(TriggerSourceType triggerSource) {
		this.triggerSource = triggerSource;
	}

	/**
	 * send_time goes first: a message read back from storage gets its send time there.
	 */
	EventRequest build() {
		EventRequest.Builder eb = EventRequest.newBuilder().setEventId(eventId).setAppId(app.getAppId())
				.setCurrentTime(time).setTriggerSource(triggerSource.getId())
				.setStartId(RequestBuilder.getStartId());
		// Only events made by a Widget have a widget id; App.createEvent passes null.
		if (widgetId != null) {
			eb.setWidgetId(widgetId);
		}
		if (app.getVersion().hasRequiredFields()) {
			eb.setAppVersion(RequestBuilder.buildVersion(app.getVersion()));
		}
		EventRequest.Builder rb = RequestBuilder.addSendTime(eb.build()).toBuilder();
		for (Map.Entry<String, String> prop : props.entrySet()) {
			// Null keys or values are dropped, as protobuf setters reject null.
			if (prop.getKey() != null && prop.getValue() != null) {
				rb.addProps(CommonMsg.Property.newBuilder().setKey(prop.getKey()).setValue(prop.getValue()));
			}
		}
		return rb.build();
	}
}
