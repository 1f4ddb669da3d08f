/*
 * Wraps a Blowfish cipher in ECB mode without padding, so it encrypts exactly one 64-bit block at
 * a time, as a long in and a long out. Subclasses implement encryptBlocks over a byte array on top
 * of encryptBlock.
 */
package com.letv.tvos.appstore.application.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish 块加密(单块 ECB)，子类在其上做链式加密
 */
abstract class BlockCipherBase {
	private Cipher cipher;

	BlockCipherBase(byte[] pKey) {
		try {
			cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pKey, "Blowfish"));
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	// 加密一个 64 位块
	long encryptBlock(long pBlock) {
		byte[] block = new byte[8];
		CipherEncoder.writeLong(pBlock, block, 0);
		try {
			block = cipher.doFinal(block);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		// The 8 output bytes are read back big-endian: block[0] ends up in the top 8 bits. Masking
		// with 0xffL stops a negative byte from spreading its sign into the higher bits.
		long result = 0;
		for (int i = 0; i < 8; i++) {
			result = (result << 8) | (block[i] & 0xffL);
		}
		return result;
	}

	public abstract void encryptBlocks(byte[] pDataBlock);
}
