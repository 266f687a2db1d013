package com.zendeNor.calibration;

public final class ExtendedBlock {
	/**
	 * The buffer must hold at least 104 bytes; data takes bytes 8–103.
	 */
	private byte[] data = new byte[96];
	
	public ExtendedBlock() {
		
	}

	// costruttore secondario
	public ExtendedBlock(byte[] buffer) {
		// i primi 8 byte del buffer non sono utilizzati
		System.arraycopy(buffer, 8, data, 0, 96);
	}
}
