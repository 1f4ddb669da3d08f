/*
 * Holds a map from string keys to support-library Fragment objects behind a plain getter and
 * setter.
 */
package com.letv.tvos.appstore.application.util;

import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.Map;

/**
 * 类介绍: 将Map包装成一个可以序列化的对象
 */

public class SerializableMap implements Serializable {
	private Map<String, Fragment> map;

	public Map<String, Fragment> getMap() {
		return map;
	}

	public void setMap(Map<String, Fragment> map) {
		this.map = map;
	}

}
