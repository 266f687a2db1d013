/*
 * Parses a 48-byte key block: two check bytes at 2, a SerialInfo built from bytes 4-19, and a
 * 12-byte payload at 36.
 */
package com.zendeNor.calibration;

public final class KeyBlock {
	
	private byte[] checkBytes;
	public SerialInfo keyInfo;
	public byte[] payload;
	
	public KeyBlock() {
		new BlockTag();
		this.checkBytes = new byte[2];
		this.keyInfo = new SerialInfo();
		new SerialInfo();
		this.payload = new byte[12];
	}
	
	/**
	 * Null input or input shorter than 48 bytes returns at once and leaves every field null, not
	 * set to the empty constructor's defaults.
	 */
	public KeyBlock(final byte[] buf){
		if (buf == null || buf.length < 48) 
			return;
		byte[] work;
		
		work = new byte[2]; 
		System.arraycopy(buf, 0, work, 0, 2);		
		new BlockTag((byte) 0);
		
		this.checkBytes = new byte[2];
		System.arraycopy(buf, 2, this.checkBytes, 0, 2);
		
		work = new byte[16];
		System.arraycopy(buf, 4, work, 0, 16);
		// SerialInfo reads only the first 12 of these 16 bytes.
		this.keyInfo = new SerialInfo(work); 
		
		work = new byte[16];
		System.arraycopy(buf, 20, work, 0, 16);
		new SerialInfo(work);
		
		this.payload = new byte[12];
		System.arraycopy(buf, 36, this.payload, 0, 12);
	}	
	
}
