package com.letv.tvos.appstore.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（ECB/PKCS5），结果为 Base64 文本
 */
public class DesUtils {

	// 系统登录读取密码时用的密钥不在本工程中，这里是一个替代值
	private static final String DEFAULT_KEY = "tvstore0";

	private String key;

	public DesUtils() {
		this(DEFAULT_KEY);
	}

	public DesUtils(String key) {
		this.key = key;
	}

	public String encrypt(String text) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
