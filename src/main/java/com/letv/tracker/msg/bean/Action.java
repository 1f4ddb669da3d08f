/*
 * Records one app action and stamps its time with System.currentTimeMillis() in the constructor.
 * The description is set later, and props are filled through the map the getter returns.
 */
package com.letv.tracker.msg.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用的一次动作 (run, ready, exit) with its time.
 */
public class Action {
	private long time;
	private String action;
	private String des;
	/**
	 * A LinkedHashMap keeps the props in the order they were put.
	 */
	private Map<String, String> props = new LinkedHashMap<String, String>();

	public Action(String action) {
		this.action = action;
		this.time = System.currentTimeMillis();
	}

	public long getTime() {
		return time;
	}

	public String getAction() {
		return action;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public Map<String, String> getProps() {
		return props;
	}
}
