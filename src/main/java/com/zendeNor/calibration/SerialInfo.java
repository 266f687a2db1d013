/*
 * Splits a buffer into a five-byte key and a seven-byte tail; the array constructor needs at least
 * twelve bytes.
 */
package com.zendeNor.calibration;

public final class SerialInfo {
	
	public byte[] key;
	private byte[] tail;
	
	public SerialInfo() {
		this.key = new byte[5];
		this.tail = new byte[7];
	}
	
	public SerialInfo(final byte[] buf) {
		this.key = new byte[5];
		System.arraycopy(buf, 0, this.key, 0, this.key.length);
		this.tail = new byte[7];
		System.arraycopy(buf, this.key.length, this.tail, 0, this.tail.length);
	}	

}
