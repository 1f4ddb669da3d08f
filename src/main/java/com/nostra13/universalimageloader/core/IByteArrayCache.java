/*
 * Declares a pool contract: obtain hands out a byte array, and recycle takes one back.
 */
package com.nostra13.universalimageloader.core;

public interface IByteArrayCache {

    byte[] obtain();

    void recycle(byte[] bytes);
}
