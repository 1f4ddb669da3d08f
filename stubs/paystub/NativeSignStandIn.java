package paystub;

import java.security.MessageDigest;

/**
 * Stand-in for the pay SDK's native signing library libchecktime.so (NativeLibLoader.a), which
 * can't be had: signs the request string with the secret key as the MD5 hex of both. The billing
 * stand-in (PayStubServer) does not check the sign.
 */
public final class NativeSignStandIn {

	public static String sign(String signKey, String secretKey) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest((signKey + secretKey).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
