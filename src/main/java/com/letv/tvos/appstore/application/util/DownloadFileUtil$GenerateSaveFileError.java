package com.letv.tvos.appstore.application.util;

/**
 * Thrown by generateSaveFile when neither internal nor external storage has the required space.
 */
public class DownloadFileUtil$GenerateSaveFileError extends Exception {

	private static final long serialVersionUID = 4293675292408637112L;

	public DownloadFileUtil$GenerateSaveFileError(String message) {
		super(message);
	}
}
