package com.letv.tracker2.agnes;

import com.letv.tracker2.enums.EventType;

/**
 * 应用小部件: a part of an app's screen whose events carry its name.
 */
public final class Widget {
	private final App app;
	private final String name;

	Widget(App app, String name) {
		this.app = app;
		this.name = name;
	}

	public Event createEvent(EventType type) {
		return new Event(app, name, type.getEventId());
	}
}
