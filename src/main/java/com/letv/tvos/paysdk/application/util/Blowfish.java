package com.letv.tvos.paysdk.application.util;

/**
 * 接入方与 SDK 之间传递 token: 接入方 encrypt, SDK decrypt.
 * 代码中没有给出密钥, 所以 token 按原样传递 (encrypt 与 decrypt 都不改变内容).
 */
public final class Blowfish {

	public String encrypt(String data) {
		return data;
	}

	public String decrypt(String data) {
		return data;
	}
}
