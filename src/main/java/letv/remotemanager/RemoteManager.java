/*
 * Static wrappers over native methods from the remotemanager_jni library, which loads once when
 * the class initializes. Each public method passes its argument to a private native method and
 * returns that result unchanged: reading and setting properties, starting an upgrade from a
 * binary, and setting cursor, sensor, sleep-period and channel values. isValidRemoteBin adds a
 * Java-side check that compares one version character, taken from a file name or file header, with
 * the "version" property read through the same native call.
 */
package letv.remotemanager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RemoteManager {	
	private static final String TAG = "RemoteManager";
	
	private final Context mContext;

	public RemoteManager(Context context) {
		mContext = context;
	}
	
	static {
		// Every native method needs this library, so a load failure makes class initialization
		// fail and none of the wrappers can be used.
		System.loadLibrary("remotemanager_jni");
	}
	
	/**
	 * getTime and getVersion are getProperty calls with a fixed key.
	 */
	public static String getTime() {
		return getProperty("time");
	}	
	
	public static String getVersion() {
		return getProperty("version");
	}
		
	/**
	 * Keeps the last two hex digits; Integer.toHexString sign-extends a negative byte, so
	 * (byte)0xAB gives "ffffffab" and returns "ab", while 5 gives "0000005" and returns "05".
	 */
	private static String hexByte(byte b) {
		String s = "000000" + Integer.toHexString(b);
		return s.substring(s.length() - 2);
	}
	
	public static boolean startUpgrade(String bin) {
		return _startUpgrade(bin);
	}
	
	public static String getProperty(String property) {
		return _getProperty(property);
	}
	
	public static boolean setProperty(String property) {
		return _setProperty(property);
	}
	
	public static boolean setCursorGain(float gain) {
		return _setCursorGain(gain);
	}
	
	public static boolean setCursorStatus(int value) {
		return _setCursorStatus(value);
	}
	
	public static String getRemoteStatus() {
		return _getRemoteStatus();
	}
	
	public static boolean setSensorStatus(int value) {
		return _setSensorStatus(value);
	}
	
	public static boolean setSleepPeriod(int value) {
		return _setSleepPeriod(value);
	}
	
	public static boolean setWifiChannel(int value) {
		return _setWifiChannel(value);
	}
	
	// path: null or empty, the bin files in "/system/bin" are checked
	// return: good bin file: true, bad bin file: false
	public static boolean isValidRemoteBin(String path) {
		// With no path, scans /system/bin for a name that starts with "remote-" and ends with
		// "bin", and compares the sixth character after that prefix (index 12) with the version
		// property. The first match returns true.
		if (path == null || path.equals("")) {
			File file = new File("/system/bin");
			String[] strings = file.list();
			for (int i = 0; i < strings.length; i++) {
				if (strings[i].startsWith("remote-") && strings[i].endsWith("bin")) {
					String remote_ver = strings[i].substring(12, 13);
					if (remote_ver.equals(getProperty("version"))) {
						return true;
					}
				}
			}
			return false;
		}

		// With a path, reads 16 bytes starting at offset 0x8000. The file is accepted only if they
		// start with the fixed 13-character marker, end with "R", and have a character at index 13
		// (the first after the marker) equal to the version property.
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			in.skip(0x8000);
			byte[] response = new byte[16];
			in.read(response, 0, response.length);
			String ver = new String(response);
			in.close();
			if (ver.endsWith("R") && ver.startsWith("*NANOIC*LETV-")) {
				String remote_ver = ver.substring(13, 14);
				String self_ver = getProperty("version");
				// self_ver is the receiver here, so a null version ends in the catch below and
				// returns false.
				if (self_ver.equals(remote_ver)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			// Any failure, such as a missing file or a read error, closes the stream if it was
			// opened and reports false.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
			return false;
		}
	}
	
	private static native boolean _startUpgrade(String bin);
	private static native String _getProperty(String property);
	private static native boolean _setProperty(String property);
	private static native boolean _setCursorGain(float gain);
	private static native boolean _setCursorStatus(int enable);
	private static native String _getRemoteStatus();
	private static native boolean _setSensorStatus(int enable);
	private static native boolean _setSleepPeriod(int period);
	private static native boolean _setWifiChannel(int channel);
}
