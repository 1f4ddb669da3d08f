/*
 * Turns tracker beans into protobuf request messages: SIM cards, versions and actions map onto
 * CommonMsg parts, and an Environment snapshot becomes a full EnvironmentRequest or a slimmer
 * update request. The static startId and hardware type set through the setters are stamped into
 * later environment requests, so they must be set before building for the values to appear. The
 * addIMEI and addSendTime overloads each copy an already built request through toBuilder, append
 * one property and rebuild it. On failure those overloads return their input unchanged. build and
 * buildUpdate return null when anything throws, while buildSimCard and buildVersion wrap errors in
 * TrackerException.
 */
package com.letv.tracker.msg;

import com.letv.tracker.env.Bootup;
import com.letv.tracker.env.CameraBean;
import com.letv.tracker.env.ExternalStorage;
import com.letv.tracker.env.Hardware;
import com.letv.tracker.env.Network;
import com.letv.tracker.env.OS;
import com.letv.tracker.env.Phone;
import com.letv.tracker.env.Screen;
import com.letv.tracker.env.SimCard;
import com.letv.tracker.env.Storage;
import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;
import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.util.Algorithm;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.Environment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RequestBuilder {
	/**
	 * Exception messages for TrackerException; the version and SIM card builders below pass theirs
	 * along with the cause.
	 */
	protected final static String BUILD_ACTION_FAILED = "Fail to build action";
	protected final static String BUILD_AD_FAILED = "Fail to build ad";
	protected final static String BUILD_VERSION_FAILED = "Fail to build version";
	protected final static String BUILD_SIMCARD_FAILED = "Fail to build simcard";
	private static final String TAG = "AgnesTracker_RequestBuilder";
	/**
	 * UTF-8 bytes of this string are the key handed to Algorithm.desEncrypt in getEncIMEI.
	 */
	private final static String key = "key_here";
	
	/**
	 * Shared by build and buildUpdate, which copy it into every EnvironmentRequest; it stays the
	 * empty string until setStartId is called.
	 */
	private static String startId = "";
	public static void setStartId(String id) {
		startId = id;
	}
	public static String getStartId() {
		return startId;
	}
	/**
	 * Hardware type written by build; it starts as "phone" and only setHWType changes it.
	 */
	private static String type = "phone";
	public static void setHWType(byte hwtype) {
		// Codes 0 to 15 map to "phone" and 16 to 31 to "TV"; any other code, such as -1 or 40,
		// leaves the previous value in place.
		if (hwtype >= 0 && hwtype <= 15) {
			type = "phone";		
		} else if (hwtype >= 16 && hwtype <= 31) {
			type = "TV";
		}
	}
	private static boolean firstError = true;
	private static void setFirstError(boolean flag) {
		firstError = flag;
	}
	
	/**
	 * Copies a SimCard into the protobuf form, setting only the values present; protobuf setters
	 * reject null, so each value is checked first.
	 */
	public static CommonMsg.SimCard buildSimCard(com.letv.tracker.env.SimCard sc) {
		try {
			CommonMsg.SimCard.Builder es = CommonMsg.SimCard.newBuilder();
			// Empty strings are skipped as well as nulls, so an IMEI of "" leaves the field unset
			// rather than sending a blank.
			if (sc.getIMEI() != null && !sc.getIMEI().equals("")) {
				es.setImei(sc.getIMEI());
			}
			if (sc.getFIMEI() != null && !sc.getFIMEI().equals("")) {
				// The fimei value has no field of its own and travels as a key/value property.
				es.addProps( CommonMsg.Property.newBuilder().setKey("fimei").setValue(sc.getFIMEI()));
			}
			if (sc.getNumber() != null && !sc.getNumber().equals("")) {
				es.setNumber(sc.getNumber());
			}
			if (sc.getOperator() != null && !sc.getOperator().equals("")) {
				es.setCarrierOperator(sc.getOperator());
			}
			// Network type is only null-checked, so an empty value is still sent.
			if (sc.getNetworkType() != null) {
				es.setNetworkType(sc.getNetworkType());
			}
				
			return es.build();
		} catch (Exception e) {
			// Any failure, including a null sc, surfaces to the caller as a TrackerException
			// carrying the cause.
			throw new TrackerException(BUILD_SIMCARD_FAILED, e);
		}
	}

	public static CommonMsg.Version buildVersion(Version ver) {
		try {
			CommonMsg.Version.Builder evb = CommonMsg.Version.newBuilder();
			// A full version string takes priority; only without one are the numeric parts sent,
			// so the two forms never appear together.
			if(ver.getVersion() != null) {
				evb.setVersion(ver.getVersion());
			} else {
				evb.setMajor(ver.getMajor());
				evb.setMinor(ver.getMinor());
				evb.setPatch(ver.getPatch());
				// Build is the one optional part; major, minor and patch are always set in this
				// branch.
				if (ver.getBuild() != null) {
					evb.setBuild(ver.getBuild());
				}
			}
			return evb.build();
		} catch (Exception e) {
			throw new TrackerException(BUILD_VERSION_FAILED, e);
		}
	}
	
	/**
	 * Has no try/catch, so an exception from a null action name or property value reaches the
	 * caller directly.
	 */
	public static CommonMsg.Action buildAction(Action ac) {
		CommonMsg.Action.Builder cab = CommonMsg.Action.newBuilder();

		cab.setCurrentTime(ac.getTime());
		cab.setActionName(ac.getAction());
		if(ac.getDes() != null) {
			cab.setActionDes(ac.getDes());
		}

		Map<String, String> props = ac.getProps();
		if (props != null) {
			// Each map entry becomes one property, added in the map's own iteration order.
			Iterator<Map.Entry<String, String> > iter = props.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<String, String> prop = iter.next();
				CommonMsg.Property.Builder cp = CommonMsg.Property.newBuilder();
				cp.setKey(prop.getKey());
				cp.setValue(prop.getValue());
				cab.addProps(cp);
			}
		}

		CommonMsg.Action ca = cab.build();
		return ca;
	}

	/**
	 * Returns the first SIM card's IMEI, DES-encrypted and hex-encoded, or "" when there is no
	 * card, no IMEI or encryption fails, so callers only need to test for the empty string.
	 */
	private static String getEncIMEI() {		
		String sIMEI = "";
		String senc = "";
		try {
			// Goes through the Agnes singleton's environment; a missing phone or an empty card
			// list throws here and is logged, leaving sIMEI empty.
			com.letv.tracker.env.SimCard card1 = Agnes.getInstance().getEnv().getPhone().getCards().get(0);
			sIMEI = card1.getIMEI();
		} catch(Exception ex) {
			TrackerLog.error(TAG, "", "getIMEI err:" + ex);
		}
		if (sIMEI != null && !sIMEI.equals("")) {
		    try {
		    	byte[] rawKeydata = key.getBytes("UTF-8");
		    	byte[] enc = Algorithm.desEncrypt(sIMEI.getBytes("UTF-8"), rawKeydata);
		    	senc = Algorithm.byteArr2HexStr(enc);
		    } catch(Exception ex) {
				TrackerLog.error(TAG, "", "encode imei error:" + ex);
			}
		}
	    return senc;
	}

	/**
	 * Appends the encrypted IMEI under the key agnes_jnfj; without an IMEI the same request object
	 * comes back untouched.
	 */
	public static AppRequestProto.AppRequest addIMEI(AppRequestProto.AppRequest ar) {
		AppRequestProto.AppRequest rr = ar;
		String sIMEI = getEncIMEI();
		if (!sIMEI.equals("")) {
			try {
				// Protobuf messages cannot be changed in place, so a builder copy is edited and
				// rebuilt; each call appends another entry, so calling twice gives two agnes_jnfj
				// properties.
				AppRequestProto.AppRequest.Builder ab = ar.toBuilder();
				ab.addProps(CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(sIMEI));
				rr = ab.build();
			} catch(Exception ex) {
				TrackerLog.error(TAG, "", "apprq add imei error:" + ex);
			}
		}
		return rr;
	}

	/**
	 * Stamps the current time in milliseconds as a decimal string, e.g. 1700000000000 becomes
	 * "1700000000000", under send_time.
	 */
	public static AppRequestProto.AppRequest addSendTime(AppRequestProto.AppRequest ar) {
		AppRequestProto.AppRequest rr = ar;
		try {
			AppRequestProto.AppRequest.Builder ab = ar.toBuilder();
			ab.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
			rr = ab.build();
		} catch(Exception ex) {
			TrackerLog.error(TAG, "", "apprq add send time error:" + ex);
		}
		return rr;
	}

	/**
	 * Same send_time stamping as the AppRequest overload, applied to a WidgetRequest.
	 */
	public static WidgetRequestProto.WidgetRequest addSendTime(WidgetRequestProto.WidgetRequest ar) {
		WidgetRequestProto.WidgetRequest rr = ar;
		try {
			WidgetRequestProto.WidgetRequest.Builder ab = ar.toBuilder();
			ab.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
			rr = ab.build();
		} catch(Exception ex) {
			TrackerLog.error(TAG, "", "Wdtrq add send time error:" + ex);
		}
		return rr;
	}
	/**
	 * Same IMEI property logic as the AppRequest overload, for a WidgetRequest.
	 */
	public static WidgetRequestProto.WidgetRequest addIMEI(WidgetRequestProto.WidgetRequest wr) {
		WidgetRequestProto.WidgetRequest rr = wr;
		String sIMEI = getEncIMEI();
		if (!sIMEI.equals("")) {
			try {
				WidgetRequestProto.WidgetRequest.Builder wb = wr.toBuilder();
				wb.addProps(CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(sIMEI));
				rr = wb.build();
			} catch(Exception ex) {
				TrackerLog.error(TAG, "", "WidgetRequest addIMEI err:" + ex);
			}
		}
		return rr;
	}

	/**
	 * send_time stamping for an EventRequest; on error the original request is returned.
	 */
	public static EventRequestProto.EventRequest addSendTime(EventRequestProto.EventRequest ar) {
		EventRequestProto.EventRequest rr = ar;
		try {
			EventRequestProto.EventRequest.Builder ab = ar.toBuilder();
			ab.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
			rr = ab.build();
		} catch(Exception ex) {
			TrackerLog.error(TAG, "", "evtrq add send time error:" + ex);
		}
		return rr;
	}
	/**
	 * IMEI property for an EventRequest; returns er itself when no encrypted IMEI is available.
	 */
	public static EventRequestProto.EventRequest addIMEI(EventRequestProto.EventRequest er) {
		EventRequestProto.EventRequest rr = er;
		String sIMEI = getEncIMEI();
		if (!sIMEI.equals("")) {
			try {
				EventRequestProto.EventRequest.Builder eb = er.toBuilder();
				eb.addProps(CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(sIMEI));
				rr = eb.build();
			} catch(Exception ex) {
				TrackerLog.error(TAG, "", "EventRequest addIMEI err:" + ex);
			}
		}
		return rr;
	}

	/**
	 * IMEI property for a PlayRequest, following the same copy-append-rebuild pattern.
	 */
	public static PlayRequestProto.PlayRequest addIMEI(PlayRequestProto.PlayRequest pr) {
		PlayRequestProto.PlayRequest rr = pr;
		String sIMEI = getEncIMEI();
		if (!sIMEI.equals("")) {
			try {
				PlayRequestProto.PlayRequest.Builder pb = pr.toBuilder();
				pb.addProps(CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(sIMEI));
				rr = pb.build();
			} catch(Exception ex) {
				TrackerLog.error(TAG, "", "PlayRequest addIMEI err:" + ex);
			}
		}
		return rr;
	}

	/**
	 * send_time stamping for a PlayRequest.
	 */
	public static PlayRequestProto.PlayRequest addSendTime(PlayRequestProto.PlayRequest ar) {
		PlayRequestProto.PlayRequest rr = ar;
		try {
			PlayRequestProto.PlayRequest.Builder ab = ar.toBuilder();
			ab.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
			rr = ab.build();
		} catch(Exception ex) {
			TrackerLog.error(TAG, "", "playrq add send time error:" + ex);
		}
		return rr;
	}

	/**
	 * IMEI property for a MusicPlayRequest.
	 */
	public static MusicPlayRequestProto.MusicPlayRequest addIMEI(MusicPlayRequestProto.MusicPlayRequest mpr) {
		MusicPlayRequestProto.MusicPlayRequest rr = mpr;
		String sIMEI = getEncIMEI();
		if (!sIMEI.equals("")) {
			try {
				MusicPlayRequestProto.MusicPlayRequest.Builder mpb = mpr.toBuilder();
				mpb.addProps(CommonMsg.Property.newBuilder().setKey("agnes_jnfj").setValue(sIMEI));
				rr = mpb.build();
			} catch(Exception ex) {
				TrackerLog.error(TAG, "", "MusicPlayRequest addIMEI err:" + ex);
			}
		}
		return rr;
	}

	/**
	 * send_time stamping for a MusicPlayRequest.
	 */
	public static MusicPlayRequestProto.MusicPlayRequest addSendTime(MusicPlayRequestProto.MusicPlayRequest ar) {
		MusicPlayRequestProto.MusicPlayRequest rr = ar;
		try {
			MusicPlayRequestProto.MusicPlayRequest.Builder ab = ar.toBuilder();
			ab.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
			rr = ab.build();
		} catch(Exception ex) {
			TrackerLog.error(TAG, "", "musicrq add send time error:" + ex);
		}
		return rr;
	}

	/**
	 * Flattens the whole Environment snapshot into one EnvironmentRequest; data with a matching
	 * protobuf field is set directly, and the rest becomes key/value properties.
	 */
	public static EnvironmentRequest build(Environment env) {
		Bootup bootup = env.getBootup();
		Hardware hardware = env.getHardware();
		OS os = env.getOS();
		Network network = env.getNetwork();
		Phone phone = env.getPhone();
		String appInfo = env.getAppInfo();

		// Everything from here on shares one catch, so any exception, including a null hardware,
		// os or network object or a TrackerException from buildSimCard, drops the whole request
		// and returns null.
		try {
			EnvironmentRequest.Builder eb = EnvironmentRequest.newBuilder();

			// currentTime and send_time come from separate clock reads, so they can differ by a
			// millisecond or so.
			eb.setCurrentTime(System.currentTimeMillis()).setStartId(startId).setHardwareType(type);

			eb.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));

			// A bootup time of -1 means no start time, and the field is then left out.
			if(bootup != null && bootup.getTime() != -1) {
				eb.setStartTime(bootup.getTime());
			}
			if(hardware.getVendor().getName() != null) {
				eb.setProductVendor(hardware.getVendor().getName());
			}
			// Versions are only converted when their required fields are present, so a partially
			// filled Version never reaches buildVersion.
			if(hardware.getVendor().getVersion().hasRequiredFields()) {
				eb.setBuildVersion(buildVersion(hardware.getVendor().getVersion()));
			}
			if(hardware.getModel() != null) {
				eb.setProductModel(hardware.getModel());
			}
			if(hardware.getVersion().hasRequiredFields()) {
				eb.setHardwareVersion(buildVersion(hardware.getVersion()));
			}
			if(network.getMacAddress() != null) {
				eb.setMacAddress(network.getMacAddress());
			}
			if(os.getType() != null) {
				eb.setOsType(os.getType());
			}
			eb.setIsRoot(os.getIsRoot());
			if(os.getVersion().hasRequiredFields()) {
				eb.setOsVersion(buildVersion(os.getVersion()));
			}
			if(os.getBaseBandVersion() != null) {
				eb.setCpVersion(os.getBaseBandVersion());
			}
			
			// Kernel and UI versions can be null, unlike the other versions, so null is checked
			// before hasRequiredFields.
			if(os.getKernelVersion() != null && os.getKernelVersion().hasRequiredFields()) {
				eb.setKernelVersion(buildVersion(os.getKernelVersion()));
			}
			
			if(os.getUIVersion() != null && os.getUIVersion().hasRequiredFields()) {
				eb.setUiVersion(buildVersion(os.getUIVersion()));
			}
			if(os.getReleaseBranch() != null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("letv_release_branch").setValue(os.getReleaseBranch()));
			}
			
			if(network.getIpAddress() != null) {
				eb.setIpAddress(network.getIpAddress());
			}
			
			if(network.getWifiName() != null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("wifi_ssid").setValue(network.getWifiName()));
			}
			
			if(network.getNetworkType() != null) {
				eb.setNetworkType(network.getNetworkType());
			}
			
			// The phone part is optional; without it no location, cards, user id or zone are sent.
			if(phone != null) {
				if(phone.getLocation() != null) {
					eb.setLocation(phone.getLocation());
				}
				// Each card becomes one repeated cards entry, in list order.
				for(SimCard sc : phone.getCards()) {
					eb.addCards(RequestBuilder.buildSimCard(sc));
				}
				if(phone.getUserAccount() != null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("letv_uid").setValue(phone.getUserAccount()));
				}
				eb.addProps(CommonMsg.Property.newBuilder().setKey("zone").setValue(phone.getZone()));				
			}
			
			//CPU--->Property
			if(hardware.getCpu().getArchit() != null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("cpu_version").setValue(hardware.getCpu().getArchit()));
			}
			// Only a positive core count is sent, and as an int value rather than text.
			if(hardware.getCpu().getCoreNum() > 0) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("cpu_cores").setIntValue(hardware.getCpu().getCoreNum()));
			}
			if(hardware.getCpu().getMaxfreq() != null) {
				// Units are appended as text, so a max frequency of 1800000 is sent as
				// "1800000KHz".
				eb.addProps(CommonMsg.Property.newBuilder().setKey("cpu_maxFrequency").setValue(hardware.getCpu().getMaxfreq() +"KHz"));
			}
			
			//Screen list->Property
			List<Screen> scList = hardware.getScreenList();
			// Screens are numbered by list position, so the second screen's width goes under
			// screen_1_widthPixel.
			int scListSize = scList.size();
			for(int i=0;i<scListSize;i++) {
				Screen scObj = scList.get(i);
				if(scObj.getWidthPixel() != null) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey("screen_"+ i +"_widthPixel").setValue(scObj.getWidthPixel()));
				}
				if(scObj.getHeightPixel() != null) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey("screen_"+ i +"_heightPixel").setValue(scObj.getHeightPixel()));
				}
			}
			
			//Storage->Property
			Storage sto = hardware.getStorage();
			// Storage sizes are sent as text with a KB suffix, e.g. a capacity of 2048 becomes
			// "2048KB".
			if(sto.getMemory().getCapacity() !=null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("memory_capacity").setValue(sto.getMemory().getCapacity()+"KB"));
			}
			if(sto.getInnerStorage().getCapacity() !=null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("innerStorage_capacity").setValue(sto.getInnerStorage().getCapacity()+"KB"));  
			}
			if(sto.getInnerStorage().getTotalUsed() !=null) {
				eb.addProps(CommonMsg.Property.newBuilder().setKey("innerStorage_totalUsed").setValue(sto.getInnerStorage().getTotalUsed()+"KB"));  
			}
			
			//external list->Property
			List<ExternalStorage> esList = sto.getExternalStorage();
			// External storage entries are numbered by position like screens:
			// externalStorage_0_capacity, externalStorage_1_capacity and so on.
			int esListSize = esList.size();
			for(int i=0;i<esListSize;i++) {
				ExternalStorage esObj = esList.get(i);
				if(esObj.getCapacity() != null) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey("externalStorage_"+ i +"_capacity").setValue(esObj.getCapacity()+"KB"));
				}
				if(esObj.getTotalUsed() != null) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey("externalStorage_"+ i +"_totalUsed").setValue(esObj.getTotalUsed()+"KB"));
				}
			}
			
			//camera list->Property
			List<CameraBean> cmList = hardware.getCameraList();
			// Camera location and pixel count go under camera_<index>_Loc and
			// camera_<index>_Pixel, with the pixel count followed by the WPixel suffix.
			int cmListSize = cmList.size();
			for(int i=0;i<cmListSize;i++) {
				CameraBean cmObj = cmList.get(i);
				if(cmObj.getCameraLoc() != null) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey("camera_"+ i +"_Loc").setValue(cmObj.getCameraLoc()));
				}
				if(cmObj.getPixel() != null) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey("camera_"+ i +"_Pixel").setValue(cmObj.getPixel()+"WPixel"));
				}
			}
			
			//Battery->Property
            eb.setBatteryStatus(hardware.getBattery().getStatus());			
            // Battery status is always set, while the temperature is only added when known.
            if(hardware.getBattery().getTemperature() != null) {
                eb.addProps(CommonMsg.Property.newBuilder().setKey("battery_temperature").setValue(hardware.getBattery().getTemperature()));
            }
            // The charging flag is sent as the text "true" or "false".
            eb.addProps(CommonMsg.Property.newBuilder().setKey("battery_charging").setValue(String.valueOf(hardware.getBattery().isCharging())));
            
            //App Property
            eb.addProps(CommonMsg.Property.newBuilder().setKey("app_info").setValue(appInfo));
            // Logs the app info once the request is complete, just before it is built.
            TrackerLog.log(TAG,"", "environment request build,appInfo:" + appInfo);			
			return eb.build();
		} catch (Exception e) {
			TrackerLog.error(TAG,"", "Failed to build environment request", e);
			return null;
		}
	}

	/**
	 * Builds a slimmer request holding only the start id, the times and the key/value pairs from
	 * getUpdateInfo; hardware type and device data are not included.
	 */
	public static EnvironmentRequest buildUpdate(Environment env) {
		try {
			EnvironmentRequest.Builder eb = EnvironmentRequest.newBuilder();
			eb.setCurrentTime(System.currentTimeMillis()).setStartId(startId);
			eb.addProps(CommonMsg.Property.newBuilder().setKey("send_time").setValue(Long.toString(System.currentTimeMillis())));
			
			Map<String, String> props = env.getUpdateInfo();
			// With a null update map the request still goes out, carrying only currentTime,
			// startId and send_time.
			if (props != null) {
				for (Map.Entry<String, String> er : props.entrySet()) {
					eb.addProps(CommonMsg.Property.newBuilder().setKey(er.getKey()).setValue(er.getValue()));
				}
			}
			return eb.build();
		} catch (Exception e) {
			TrackerLog.error(TAG,"", "Failed to build environment update request", e);
			// As in build, a failure is logged and null is returned, so callers must check the
			// result before sending.
			return null;
		}
	}
}
