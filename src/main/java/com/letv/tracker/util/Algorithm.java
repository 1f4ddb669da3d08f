/*
 * Two stateless helpers: DES encryption of a byte array, and lowercase hex encoding of bytes.
 */
package com.letv.tracker.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密和十六进制转换
 */
public final class Algorithm {

	private Algorithm() {
	}

	/**
	 * DES/ECB/PKCS5Padding; the first 8 bytes of the key are used.
	 */
	public static byte[] desEncrypt(byte[] data, byte[] key) throws Exception {
		// A key shorter than 8 bytes makes DESKeySpec throw InvalidKeyException, which desEncrypt
		// passes on to the caller.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return cipher.doFinal(data);
	}

	public static String byteArr2HexStr(byte[] arr) {
		StringBuilder sb = new StringBuilder(arr.length * 2);
		for (byte b : arr) {
			// Masking with 0xff turns a negative byte into 0..255. Values below 16 get a leading
			// zero, so 0x0a becomes "0a" and each byte yields exactly two characters.
			int v = b & 0xff;
			if (v < 16) {
				sb.append('0');
			}
			sb.append(Integer.toString(v, 16));
		}
		return sb.toString();
	}
}
