package com.letv.tracker.env;

/**
 * 摄像头: where it sits and its pixels (in 10,000s).
 */
public class CameraBean {
	private String cameraLoc;
	private String pixel;

	public CameraBean(String cameraLoc, String pixel) {
		this.cameraLoc = cameraLoc;
		this.pixel = pixel;
	}

	public String getCameraLoc() {
		return cameraLoc;
	}

	public String getPixel() {
		return pixel;
	}
}
