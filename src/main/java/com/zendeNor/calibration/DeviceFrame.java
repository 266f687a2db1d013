package com.zendeNor.calibration;

// struttura del frame:
// byte   0 -  71: RangeTable
// byte  72 - 175: ExtendedBlock
// byte 176 - 199: letti ma non usati
public final class DeviceFrame {
	// --- strutture in sequenza ---
	public RangeTable range;
	
	public DeviceFrame() {
		super();
		this.range = new RangeTable();
		// Only range is stored; these instances are discarded.
		new ExtendedBlock();
		new EmptyBlock();
	}
		
	// costruttore principale
	public DeviceFrame(byte[] buffer) {
		super();
		// Requires 204 bytes even though only 0–199 are read. A shorter or null buffer leaves
		// range null.
		if (buffer != null && buffer.length >= 204) { // almeno 204 byte
			byte[] area = null;
			
			area = new byte[72];
			System.arraycopy(buffer, 0, area, 0, 72);
			range = new RangeTable(area);
			
			area = new byte[104];
			System.arraycopy(buffer, 72, area, 0, 104);
			new ExtendedBlock(area);
			
			area = new byte[24];
			System.arraycopy(buffer, 176, area, 0, 24);
			new EmptyBlock((byte) 0);
		}
	}
}
