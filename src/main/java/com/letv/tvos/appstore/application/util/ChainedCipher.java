/*
 * Encrypts a byte array in place, one 8-byte big-endian block at a time. Each plaintext block is
 * XOR-ed with the previous ciphertext block, starting from the chain value, before the inherited
 * block encryption runs.
 */
package com.letv.tvos.appstore.application.util;

final class ChainedCipher extends BlockCipherBase {
	long chainValue = 0;
	
	public ChainedCipher(byte[] pKey, long pChainValue) {
		super(pKey);
	}
	
	public final void setChainValue(long pChainValue) {
		this.chainValue = pChainValue;
	}

	@Override
	public final void encryptBlocks(byte[] pDataBlock) {
		long plainblock;
		int blockIndex;
		int blockEnd = pDataBlock.length;
		
		for (blockIndex = 0; blockIndex < blockEnd; blockIndex += 8) {
			/*
			 * Read 8 bytes big-endian into one block.
			 */
			plainblock = (((long) pDataBlock[blockIndex] << 56) | ((pDataBlock[blockIndex + 1] & 0xffL) << 48)
					| ((pDataBlock[blockIndex + 2] & 0xffL) << 40)
					| ((pDataBlock[blockIndex + 3] & 0xffL) << 32)
					| ((pDataBlock[blockIndex + 4] & 0xffL) << 24)
					| ((pDataBlock[blockIndex + 5] & 0xffL) << 16)
					| ((pDataBlock[blockIndex + 6] & 0xffL) << 8) | (pDataBlock[blockIndex + 7] & 0xffL));
			
			// The ciphertext becomes the next chain value and keeps it after the call, which is
			// why CipherEncoder sets a fresh seed before each message.
			chainValue = super.encryptBlock(plainblock ^ chainValue);
			CipherEncoder.writeLong(chainValue, pDataBlock, blockIndex);
		}
	}
}
