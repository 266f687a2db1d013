/*
 * Holds a 756-byte configuration block: sensor id, mode, a 6-byte Timestamp, three flag bytes, a
 * 32-bit serial, sensor type, scale, decimals, fifteen 49-byte channel areas and a checksum. The
 * byte[] constructor reads these fields in order with a running offset p, and toBytes writes them
 * back in the same order. AnalyzerHelper reads and writes the two- and four-byte fields. The
 * no-arg constructor takes its defaults from the global AnalyzerHelper.analyzer, and copy depends
 * on that constructor to allocate the arrays it fills.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

// =====================================================================
//  DeviceConfig
// =====================================================================
public final class DeviceConfig {

    // --- Identificacion ---
    public char sensorId;
    private byte mode;

    // --- Data e ora ---
    public Timestamp time;

    // --- Flags & contatore seriale ---
    private byte[] flags;
    private int serial;

    // --- Parametri di configurazione base ---
    public char sensorType;
    public byte scale;
    public byte decimals;

    // canali: 15 x 49 byte
    public byte[] channel1;
    /**
     * Channel n sits at offset 20 + 49 × (n - 1) in the block: channel1 covers bytes 20-68 and
     * channel15 covers bytes 706-754.
     */
    public byte[] channel2;
    public byte[] channel3;
    public byte[] channel4;
    public byte[] channel5;
    public byte[] channel6;
    public byte[] channel7;
    public byte[] channel8;
    public byte[] channel9;
    public byte[] channel10;
    public byte[] channel11;
    private byte[] channel12;
    private byte[] channel13;
    private byte[] channel14;
    private byte[] channel15;

    // --- Checksum (0xFF di default) ---
    private byte checksum;

    // ------------------------------------------------------------------
    //  Costruttori
    // ------------------------------------------------------------------
    public DeviceConfig() {
    	// With no analyzer the whole body is skipped. time, flags and all fifteen channel arrays
    	// then stay null, so copy and toBytes on such an instance throw NullPointerException.
    	if (AnalyzerHelper.analyzer != null) {
	        sensorId = 0;
	        mode = AnalyzerHelper.analyzer.getMode();
	        time = new Timestamp();
	        flags = new byte[3];
	        serial = 0;
	        
	        if (AnalyzerHelper.analyzer != null && 
	        		AnalyzerHelper.analyzer.channelTable != null) {
	            // Sensor type, scale and decimals come from the analyzer's channel table, and all
	            // three are zero when there is no table.
	            sensorType = AnalyzerHelper.analyzer.channelTable.charV;
	            scale = AnalyzerHelper.analyzer.channelTable.counterH;
	            decimals = AnalyzerHelper.analyzer.channelTable.counterD;
	        } else {
	            sensorType = 0;
	            scale = 0;
	            decimals = 0;
	        }
	        
	        channel1 = new byte[49];
	        channel2 = new byte[49];
	        channel3 = new byte[49];
	        channel4 = new byte[49];
	        channel5 = new byte[49];
	        channel6 = new byte[49];
	        channel7 = new byte[49];
	        channel8 = new byte[49];
	        channel9 = new byte[49];
	        channel10 = new byte[49];
	        channel11 = new byte[49];
	        channel12 = new byte[49];
	        channel13 = new byte[49];
	        channel14 = new byte[49];
	        channel15 = new byte[49];
	        
	        // A new config carries the checksum 0xFF, and toBytes writes that value out unchanged.
	        checksum = (byte)0xFF;
    	}
    }

    /**
     * Offsets: id 0-1, mode 2, time 3-8, flags 9-11, serial 12-15, type 16-17, scale 18, decimals
     * 19, channels from 20. b must hold at least 756 bytes.
     */
    public DeviceConfig(byte[] b) {
        int p = 0;
        sensorId = AnalyzerHelper.readChar(b, p); p += 2;
        mode = b[p++];

        byte[] td = new byte[6];
        System.arraycopy(b, p, td, 0, 6); p += 6;
        time = new Timestamp(td);

        flags = new byte[3];
        System.arraycopy(b, p, flags, 0, 3); p += 3;

        serial = AnalyzerHelper.readInt(b, p); p += 4;
        sensorType = AnalyzerHelper.readChar(b, p); p += 2;
        scale = b[p++];
        decimals = b[p++];

        // Each line allocates the array, copies 49 bytes from p and advances p. Their order fixes
        // which slice of the block lands in which channel.
        channel1 = new byte[49]; System.arraycopy(b, p, channel1,  0, 49); p += 49;
        channel2 = new byte[49]; System.arraycopy(b, p, channel2,  0, 49); p += 49;
        channel3 = new byte[49]; System.arraycopy(b, p, channel3,  0, 49); p += 49;
        channel4 = new byte[49]; System.arraycopy(b, p, channel4,  0, 49); p += 49;
        channel5 = new byte[49]; System.arraycopy(b, p, channel5,  0, 49); p += 49;
        channel6 = new byte[49]; System.arraycopy(b, p, channel6,  0, 49); p += 49;
        channel7 = new byte[49]; System.arraycopy(b, p, channel7,  0, 49); p += 49;
        channel8 = new byte[49]; System.arraycopy(b, p, channel8,  0, 49); p += 49;
        channel9 = new byte[49]; System.arraycopy(b, p, channel9,  0, 49); p += 49;
        channel10= new byte[49]; System.arraycopy(b, p, channel10, 0, 49); p += 49;
        channel11= new byte[49]; System.arraycopy(b, p, channel11, 0, 49); p += 49;
        channel12= new byte[49]; System.arraycopy(b, p, channel12, 0, 49); p += 49;
        channel13= new byte[49]; System.arraycopy(b, p, channel13, 0, 49); p += 49;
        channel14= new byte[49]; System.arraycopy(b, p, channel14, 0, 49); p += 49;
        channel15= new byte[49]; System.arraycopy(b, p, channel15, 0, 49); p += 49;

        // After the fifteen channels p is 20 + 735 = 755, the last byte of the block.
        checksum = b[p];
    }

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final DeviceConfig copy() {
        // The arrays of r come from the no-arg constructor. Without an analyzer they are null, and
        // copying into r.flags throws.
        DeviceConfig r = new DeviceConfig();
        r.sensorId = sensorId;
        r.mode = mode;
        r.time = time.copy();
        System.arraycopy(flags, 0, r.flags, 0, 3);
        r.serial = serial;
        r.sensorType = sensorType;
        r.scale = scale;
        r.decimals = decimals;
        System.arraycopy(channel1,0,r.channel1,0,49);
        System.arraycopy(channel2,0,r.channel2,0,49);
        System.arraycopy(channel3,0,r.channel3,0,49);
        System.arraycopy(channel4,0,r.channel4,0,49);
        System.arraycopy(channel5,0,r.channel5,0,49);
        System.arraycopy(channel6,0,r.channel6,0,49);
        System.arraycopy(channel7,0,r.channel7,0,49);
        System.arraycopy(channel8,0,r.channel8,0,49);
        System.arraycopy(channel9,0,r.channel9,0,49);
        System.arraycopy(channel10,0,r.channel10,0,49);
        System.arraycopy(channel11,0,r.channel11,0,49);
        System.arraycopy(channel12,0,r.channel12,0,49);
        System.arraycopy(channel13,0,r.channel13,0,49);
        System.arraycopy(channel14,0,r.channel14,0,49);
        System.arraycopy(channel15,0,r.channel15,0,49);
        r.checksum = checksum;
        return r;
    }

    public final byte[] toBytes() {
        // 756 = 20 header bytes + 15 × 49 channel bytes + 1 checksum byte, using the same offsets
        // the byte[] constructor reads.
        byte[] b = new byte[756];
        int p = 0;
        // sensorId is a char, so it is written as two bytes through AnalyzerHelper.
        System.arraycopy(AnalyzerHelper.toLeBytes(sensorId), 0, b, p, 2); p += 2;
        b[p++] = mode;

        System.arraycopy(time.toBytes(), 0, b, p, 6); p += 6;
        System.arraycopy(flags, 0, b, p, 3); p += 3;
        System.arraycopy(AnalyzerHelper.intToLeBytes(serial), 0, b, p, 4); p += 4;
        System.arraycopy(AnalyzerHelper.toLeBytes(sensorType), 0, b, p, 2); p += 2;
        b[p++] = scale;
        b[p++] = decimals;

        System.arraycopy(channel1, 0, b, p, 49); p += 49;
        System.arraycopy(channel2, 0, b, p, 49); p += 49;
        System.arraycopy(channel3, 0, b, p, 49); p += 49;
        System.arraycopy(channel4, 0, b, p, 49); p += 49;
        System.arraycopy(channel5, 0, b, p, 49); p += 49;
        System.arraycopy(channel6, 0, b, p, 49); p += 49;
        System.arraycopy(channel7, 0, b, p, 49); p += 49;
        System.arraycopy(channel8, 0, b, p, 49); p += 49;
        System.arraycopy(channel9, 0, b, p, 49); p += 49;
        System.arraycopy(channel10, 0, b, p, 49); p += 49;
        System.arraycopy(channel11, 0, b, p, 49); p += 49;
        System.arraycopy(channel12, 0, b, p, 49); p += 49;
        System.arraycopy(channel13, 0, b, p, 49); p += 49;
        System.arraycopy(channel14, 0, b, p, 49); p += 49;
        System.arraycopy(channel15, 0, b, p, 49); p += 49;

        b[p] = checksum;
        return b;
    }
}
