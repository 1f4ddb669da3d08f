/*
 * Groups memory and internal storage, each as a capacity/used pair, with a separate list for
 * external volumes.
 */
package com.letv.tracker.env;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存和存储 in KB
 */
public class Storage {
	private ExternalStorage memory;
	private ExternalStorage innerStorage;
	/**
	 * This list starts empty. Callers add volumes through getExternalStorage(), which returns this
	 * same list.
	 */
	private List<ExternalStorage> externalStorage = new ArrayList<ExternalStorage>();

	public Storage(ExternalStorage memory, ExternalStorage innerStorage) {
		this.memory = memory;
		this.innerStorage = innerStorage;
	}

	public ExternalStorage getMemory() {
		return memory;
	}

	public ExternalStorage getInnerStorage() {
		return innerStorage;
	}

	public List<ExternalStorage> getExternalStorage() {
		return externalStorage;
	}
}
