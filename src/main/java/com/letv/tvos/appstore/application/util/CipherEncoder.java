package com.letv.tvos.appstore.application.util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

/*
 Encrypts strings with a block cipher keyed by the SHA1 digest of the seed, in chained mode.
 The result is the hex of the random chain seed followed by the hex of the encrypted data.
 Padding at the end holds, as byte value, the number of padding bytes.
 */
public final class CipherEncoder {

	// Source of the random chain value seed for the cipher

	private static Random random = new SecureRandom();

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };

	private ChainedCipher cipher;

	public CipherEncoder(String pSeed) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(pSeed.getBytes());
		} catch (Exception ex) {
		}
		cipher = new ChainedCipher(messageDigest.digest(), 0);
		messageDigest.reset();
	}

	private static String toHex(byte[] srcBuf, int srcOffset, int length) {
		StringBuffer hexBuf = new StringBuffer();
		hexBuf.setLength(length * 2);

		int hexInd = 0;
		for (int srcInd = 0; srcInd < length; ++srcInd) {
			hexBuf.setCharAt(hexInd++,
					HEX_DIGITS[srcBuf[srcOffset + srcInd] >> 4 & 0x0f]);

			hexBuf.setCharAt(hexInd++, HEX_DIGITS[srcBuf[srcOffset + srcInd]
					& 0x0f]);
		}
		return hexBuf.toString();
	}

	static void writeLong(long pValue, byte[] pBuf, int pOffset) {
		pBuf[pOffset] = (byte) (pValue >>> 56);
		pBuf[pOffset + 1] = (byte) (0xff & (pValue >>> 48));
		pBuf[pOffset + 2] = (byte) (0xff & (pValue >>> 40));
		pBuf[pOffset + 3] = (byte) (0xff & (pValue >>> 32));
		pBuf[pOffset + 4] = (byte) (0xff & (pValue >>> 24));
		pBuf[pOffset + 5] = (byte) (0xff & (pValue >>> 16));
		pBuf[pOffset + 6] = (byte) (0xff & (pValue >>> 8));
		pBuf[pOffset + 7] = (byte) pValue;
	}

	public final String encrypt(String data) {
		long chainseed;
		synchronized (random) {
			chainseed = random.nextLong();
		}
		
		byte[] temp = null;
		int inputLength = data.length();
		char inputChar;

		int dataBytesLength = (2 * inputLength & ~7) + 8;
		byte[] dataByte = new byte[dataBytesLength];

		int dataByteInd = 0;
		for (int dataCharInd = 0; dataCharInd < inputLength; ++dataCharInd) {
			inputChar = data.charAt(dataCharInd);
			dataByte[dataByteInd++] = (byte) (0xff & (inputChar >> 8));
			dataByte[dataByteInd++] = (byte) (0xff & inputChar);
		}

		// fill the rest with the padding length
		final byte paddingValue = (byte) (dataByte.length - 2 * inputLength);
		while (dataByteInd < dataByte.length) {
			dataByte[dataByteInd++] = paddingValue;
		}

		cipher.setChainValue(chainseed);
		cipher.encryptBlocks(dataByte);

		temp = new byte[8];
		/*
		 * Write the chain seed into temp[] as 8 bytes.
		 */
		writeLong(chainseed, temp, 0);

		return toHex(temp, 0, 8) + toHex(dataByte, 0, dataByte.length);
	}
}
