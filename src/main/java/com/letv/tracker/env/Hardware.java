/*
 * Describes the device's hardware, using nested Vendor, Cpu and Battery holders plus Screen,
 * Storage and CameraBean values. The constructor fixes the scalar parts for good, since there are
 * no setters. The screen and camera lists start empty, and callers fill them through the lists the
 * getters hand out.
 */
package com.letv.tracker.env;

import com.letv.tracker.msg.bean.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 硬件: vendor, model, CPU, screens, storage, cameras and battery.
 */
public class Hardware {

	public static class Vendor {
		private String name;
		private Version version;

		public Vendor(String name, Version version) {
			this.name = name;
			this.version = version;
		}

		public String getName() {
			return name;
		}

		public Version getVersion() {
			return version;
		}
	}

	public static class Cpu {
		private String archit;
		/**
		 * The core count is an int, while the architecture and max frequency stay as text.
		 */
		private int coreNum;
		private String maxfreq;

		public Cpu(String archit, int coreNum, String maxfreq) {
			this.archit = archit;
			this.coreNum = coreNum;
			this.maxfreq = maxfreq;
		}

		public String getArchit() {
			return archit;
		}

		public int getCoreNum() {
			return coreNum;
		}

		public String getMaxfreq() {
			return maxfreq;
		}
	}

	public static class Battery {
		private String status;
		private String temperature;
		private boolean charging;

		public Battery(String status, String temperature, boolean charging) {
			this.status = status;
			this.temperature = temperature;
			this.charging = charging;
		}

		public String getStatus() {
			return status;
		}

		public String getTemperature() {
			return temperature;
		}

		public boolean isCharging() {
			return charging;
		}
	}

	private Vendor vendor;
	private String model;
	private Version version;
	private Cpu cpu;
	/**
	 * The constructor does not set this list. getScreenList() returns this same list rather than a
	 * copy, so callers add screens by adding to it.
	 */
	private List<Screen> screenList = new ArrayList<Screen>();
	private Storage storage;
	/**
	 * This list is filled the same way as screenList, through the list getCameraList() returns,
	 * and stays empty until a caller adds a camera.
	 */
	private List<CameraBean> cameraList = new ArrayList<CameraBean>();
	private Battery battery;

	public Hardware(Vendor vendor, String model, Version version, Cpu cpu, Storage storage, Battery battery) {
		this.vendor = vendor;
		this.model = model;
		this.version = version;
		this.cpu = cpu;
		this.storage = storage;
		this.battery = battery;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public String getModel() {
		return model;
	}

	public Version getVersion() {
		return version;
	}

	public Cpu getCpu() {
		return cpu;
	}

	public List<Screen> getScreenList() {
		return screenList;
	}

	public Storage getStorage() {
		return storage;
	}

	public List<CameraBean> getCameraList() {
		return cameraList;
	}

	public Battery getBattery() {
		return battery;
	}
}
