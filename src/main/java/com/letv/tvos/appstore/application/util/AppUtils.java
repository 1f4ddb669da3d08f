/*
 * Gathers independent static helpers for the app store's screens and services: shaping grid data,
 * drawing star ratings and tag icons, hashing strings to lowercase hex, and checking the device
 * for free storage, foreground tasks, installed packages, reachable hosts and its local address.
 * The methods do not call each other. The only state they share is the lazily created thread pool.
 * Most failures are swallowed and turned into false, null or an empty string, so callers must
 * check those return values instead of catching errors.
 */
package com.letv.tvos.appstore.application.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.letvmanager.LetvManager;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App 工具类 
 */
public final class AppUtils {
	
	/**
	 * Shared pool handed out by getExecutor; it stays null until the first call creates it, and
	 * nothing in this class shuts it down.
	 */
	public static ExecutorService executor;
	
	
	/**
	 * grid view 3列, 一行是3个, 如果最后一行不足3个则补齐
	 * @param list
	 * @return 补充的假数据个数
	 */
	public static int padGridList(List<AppSimpleInfoModel> list) {
		// Stays 0 when the list has 12 or fewer items, and in that case any fake entries already
		// in the list are left in place.
		int padCount = 0;
    	if (list.size() > 12) {
			// 去除假数据
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isFalseData) {
					list.remove(i);
					i--;
				}
			}
			// 如果最后一行不足3个则填充假数据
			if (list.size() % 3 != 0) {
				// Example: 14 real items give 14 % 3 = 2, so padCount = 1 and the list grows to
				// 15, a full last row.
				padCount = 3 - list.size() % 3;
				for (int i = 0; i < padCount; i++) {
					// Each filler is a clone of the first item with isFalseData set, which is the
					// flag the removal loop above looks for when the list is padded again.
					AppSimpleInfoModel fakeData = (AppSimpleInfoModel)list.get(0).clone();
					fakeData.isFalseData = true;
					list.add(fakeData);
				}
			}
		}
    	return padCount;
    }

	/**
	 * 标准 java md5 加密算法, 空字符串或null返回null
	 */
	public static String md5(String message) {
		// Null or empty input returns null without hashing.
		String res = null;
		if (message == null || message.equals(""))
			return res;

		byte[] messageByte = null;
		// getBytes() uses the platform default charset, so non-ASCII input is hashed in that
		// encoding.
		messageByte = message.getBytes();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(messageByte);
			byte[] value = md.digest();

			StringBuilder result = new StringBuilder();
			for (byte b : value) {
				// Masking with 0xff turns the signed byte into 0..255, and a single hex digit gets
				// a leading '0', so each byte yields two lowercase chars and the 16-byte digest
				// gives 32. Example: byte -1 becomes 255, "ff"; byte 10 becomes "0a".
				int i = (b & 0x000000ff);
				String hex = Integer.toHexString(i);
				if (hex.length() == 1)
					result.append('0');
				result.append(hex).append("");
			}
			res = result.toString();
		} catch (Exception e) {

		}
		// Any exception from the digest leaves res null.
		return res;

	}

	/**
	 * 共用的单例多线程executor
	 */
	public static synchronized ExecutorService getExecutor() {
		// Synchronizing on the class means concurrent first calls still create only one pool of
		// six threads.
		if (executor == null) {
			// 只能创建6个执行线程
			executor = Executors.newFixedThreadPool(6);
		}
		return executor;
	}
	
	/**
	 * 设置rating image icons
	 */
	public static void setRatingImages(double rating, int defaultRes, int halfRes, int fullRes, 
			ImageView stars1, ImageView stars2, ImageView stars3, ImageView stars4, ImageView stars5) {
    	// The rating is halved before banding, so 10 maps to five stars. A band of ±0.3 around a
    	// whole number shows that many full stars, and the band between two whole numbers adds a
    	// half star. Example: 7.2 becomes 3.6, which falls in 3.3..3.7 and gives three full, one
    	// half and one empty star. A negative rating matches no branch and leaves the images as
    	// they were.
    	rating = rating/2;
		if (rating >= 0 && rating < 0.3) {
			stars1.setImageResource(defaultRes);
			stars2.setImageResource(defaultRes);
			stars3.setImageResource(defaultRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
		else if (rating >= 0.3 && rating <= 0.7) {
			stars1.setImageResource(halfRes);
			stars2.setImageResource(defaultRes);
			stars3.setImageResource(defaultRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
		else if (rating > 0.7 && rating < 1.3) {
			stars1.setImageResource(fullRes);
			stars2.setImageResource(defaultRes);
			stars3.setImageResource(defaultRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
    	else if (rating >= 1.3 && rating <= 1.7) {
    		stars1.setImageResource(fullRes);
			stars2.setImageResource(halfRes);
			stars3.setImageResource(defaultRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
		else if (rating >  1.7 && rating < 2.3) {
			stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(defaultRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
    	else if (rating >= 2.3 && rating <= 2.7) {
    		stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(halfRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
		else if (rating >  2.7 && rating < 3.3) {
			stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(fullRes);
			stars4.setImageResource(defaultRes);
			stars5.setImageResource(defaultRes);
		}
    	else if (rating >= 3.3 && rating <= 3.7) {
    		stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(fullRes);
			stars4.setImageResource(halfRes);
			stars5.setImageResource(defaultRes);
		}
		else if (rating >  3.7 && rating < 4.3) {
			stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(fullRes);
			stars4.setImageResource(fullRes);
			stars5.setImageResource(defaultRes);
		}
    	else if (rating >= 4.3 && rating <= 4.7) {
    		stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(fullRes);
			stars4.setImageResource(fullRes);
			stars5.setImageResource(halfRes);
		}
		else if (rating >  4.7) {
			stars1.setImageResource(fullRes);
			stars2.setImageResource(fullRes);
			stars3.setImageResource(fullRes);
			stars4.setImageResource(fullRes);
			stars5.setImageResource(fullRes);
		}
	}
	
	
	/**
	 * 通过application的tag给layout添加ICON
	 * @param context
	 * @param layout 添加到哪个layout
	 * @param interval icon之间的间距
	 * @param tags application tags
	 */
	public static void addTagIcons(Context context, LinearLayout layout, int interval, String[] tags) {
		// Null or empty tags return before removeAllViews, so the layout keeps the icons it
		// already had.
		if (tags == null || tags.length <= 0) {
			return;
		}
		if (layout != null) {
			layout.removeAllViews();
		}
		// One LayoutParams instance is shared by every icon after the first, and each of those
		// icons gets leftMargin = interval.
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iconLayoutParams.leftMargin = interval;
		for (int i = 0; i < tags.length; i++) {
			if (i > 3) {
				// at most 4 tag icons
				break;
			}
			ImageView tagIcon = null;
			// Only indices 0 to 3 are examined; an unrecognized tag produces no icon but still
			// uses up one of those four slots.
			String tag = tags[i];
			if ("GAMEPAD".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.gamepad);
			}
			else if ("SOMA".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.soma);
			}
			else if ("STANDARD".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.standard);
			}
			else if ("AIRMOUSE".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.airmouse);
			}
			else if ("CAMERASOMA".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.camerasoma);
			}
			else if ("NINEKEYS".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.ninekeys);
			}
			else if ("CAMERA".equals(tag)) {
				tagIcon = new ImageView(context);
				tagIcon.setImageResource(R.drawable.camera);
			}
			
			if (tagIcon != null && layout != null) {
				// The no-margin case depends on the index, not on how many icons were added, so if
				// tags[0] is unrecognized, the first icon shown still gets leftMargin.
				if (i == 0) {
					// 第1个ICON左边没有间距
					layout.addView(tagIcon);
				}
				else {
					layout.addView(tagIcon, iconLayoutParams);
				}
			}
		}
	}
	
	
	/**
	 * 检查DATA里剩余空间够不够, 阀值是剩余空间 > app大小 * 2 + 50M
	 * @param saveAppSize
	 */
	public static boolean hasEnoughDataSpace(long saveAppSize) {
		// 内存里剩余空间
		File path	= Environment.getDataDirectory();
		StatFs stat	= new StatFs(path.getPath());
		//一块的大小
		long blockSize = stat.getBlockSize();
		//空闲的的内存 = 一块的大小 X 可用的块数
		long availableSize = blockSize * stat.getAvailableBlocks();
		// The check requires more than twice the app size plus 50 MB (52428800 bytes). Example: a
		// 100 MB app needs over 250 MB free on the data partition.
		return availableSize > saveAppSize*2 + 50*1024*1024;
	}

    public static boolean isAppInForeground(Context context) {
    	try {
    		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    		// Only the top task is fetched, and the app counts as foreground when that task's top
    		// activity belongs to this package. Any exception here yields false.
    		List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        	if (info.size() > 0 && context.getPackageName().equals(
        			info.get(0).topActivity.getPackageName())) {
        		return true;
        	}
    	}
    	catch (Exception e) {
    		
    	}
    	return false;
    }
    
    /**
     * 判断第三方app是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
    	PackageManager pManager = context.getPackageManager();	
    	try {
    		// getPackageInfo throws when the package is not installed, and the catch turns that
    		// into false; the returned info itself is not used.
    		pManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    		return true;
    	}
    	catch (Exception e) {
    		
    	}
    	return false;
    }
    
    public static boolean isHostReachable(String host, int port) {
    	Socket socket = null;
    	try {
    		InetAddress addr = InetAddress.getByName(host);
    		// Constructing the socket connects immediately, so reaching the return means the TCP
    		// connect succeeded. The finally block closes the socket in both outcomes.
    		socket = new Socket(addr, port);
    		return true;
    	}
    	catch (Exception e) {
    	}
    	finally {
    		try {
	    		if (socket != null) {
	    			socket.close();
	    		}
    		}
    		catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return false;
    }
    
    /**
     * 获取内网ip地址
     */
	public static String getLocalIpAddress() { 
	    try { 
	        for (Enumeration<NetworkInterface> en = NetworkInterface 
	                .getNetworkInterfaces(); en.hasMoreElements();) { 
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf 
	                    .getInetAddresses(); enumIpAddr.hasMoreElements();) { 
	                InetAddress inetAddress = enumIpAddr.nextElement(); 
	                // Returns the first address that is site-local and neither loopback nor
	                // link-local, in enumeration order. This can be an IPv4 private address such
	                // as 192.168.x.x or an IPv6 site-local one.
	                if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()
	                        && inetAddress.isSiteLocalAddress()) { 
	                    return inetAddress.getHostAddress().toString(); 
	                } 
	            } 
	        } 
	    } catch (SocketException ex){ 
	        ex.printStackTrace(); 
	    } 
	    // Null when no interface has such an address or when enumeration throws.
	    return null; 
	} 
    
	
	/**
	 * 统计下载量要发送install id, 由md5(包名, 设备号, 当前天), 当前天(YYYY:MM:DD)
	 * 注意: 没有到秒
	 */
	public static String getInstallId(Context context) {
		String macKey = null;
		try {
			// Any Throwable from this call, not only an Exception, makes the method return an
			// empty id.
			macKey = LetvManager.getDevice(context.getPackageName());
		}
		catch (Throwable t) {
			t.printStackTrace();
			return "";
		}
		if (macKey == null) {
			return "";
		}
		try {
			String installId = "";
			Calendar calendar = Calendar.getInstance();  
		    calendar.setTimeInMillis(System.currentTimeMillis());  
		    // Day-level precision means every call on the same calendar day, in the device's
		    // default time zone, produces the same id.
		    String date = (String) DateFormat.format("yyyy:MM:dd", calendar);
			String toMd5 = "leinstall&" + date + "&" + context.getPackageName() + "&" + macKey + "&end";
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The string is hashed as UTF-8 here, unlike md5() above, so the two helpers can
			// differ for non-ASCII input.
			md.update(toMd5.getBytes("UTF-8"));
			byte[] bs = md.digest();
			StringBuilder sb = new StringBuilder(bs.length * 2);
            for (byte b : bs) {
                // Bytes below 0x10 get a leading zero, so the id is always 32 lowercase hex chars.
                if ((b & 0x000000ff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0x000000ff));
            }
            installId = sb.toString();
			return installId;
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		// Reached only when MD5 or UTF-8 is unavailable.
		return "";
	}
	
	
	/**
	 * 匹配是否是前台activity
	 * 
	 * @param context
	 *            the context
	 * @param PackageName
	 *            the packagename
	 * @return is running top
	 */
	public static boolean isPackageTopActivity(Context context, String PackageName) {
		// Same top-task check as isAppInForeground, but against the given package; null or empty
		// names return false without querying.
		if (PackageName == null || PackageName.equals("")) {
			return false;
		}
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
			if (info.size() > 0
					&& PackageName.equals(info.get(0).topActivity
							.getPackageName())) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	
	
	/**
	 * 获取apk文件包名
	 * @param context
	 * @param archiveFilePath apk文件路径: file://mnt/sdcard/xxx.apk
	 */
	public static String getArchivePackageName(Context context, String archiveFilePath) {
		try { 
		    if(archiveFilePath.indexOf("file://")==0){
				archiveFilePath=archiveFilePath.substring(7);
			}
			PackageInfo res = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
			if (res != null) {
				return res.applicationInfo.packageName;
			}
		} catch (Exception e){
		}
		// Empty string when the archive cannot be parsed or any exception occurs, including a null
		// path.
		return "";
	}
}
