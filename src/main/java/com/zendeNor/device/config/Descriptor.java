package com.zendeNor.device.config;

import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.Timestamp;

/**
 * 48-byte tail of a K2 Record: the Peltier cell, head and hose temperatures, four flag bytes and
 * the hardware address. Record.toBytes writes it at the same offsets.
 */
public final class Descriptor {
    public MeasuredValue primary;      // offset 0 (8 bytes): Peltier cell temperature
    public MeasuredValue secondary;    // offset 8 (8 bytes): head temperature
    public MeasuredValue tertiary;     // offset 16 (8 bytes): hose temperature
    public byte flagA;                 // offset 24 (1 byte)
    public byte flagB;                 // offset 25 (1 byte)
    public byte flagC;                 // offset 26 (1 byte)
    public byte flagD;                 // offset 27 (1 byte)
    public Timestamp hardwareAddress;  // offset 28 (6 bytes)
    public byte[] reserved;            // offset 34 (14 bytes)

    public Descriptor() {
        primary = new MeasuredValue();
        secondary = new MeasuredValue();
        tertiary = new MeasuredValue();

        // A fresh descriptor encodes 8, not 0, in bytes 24 to 27.
        flagA = (byte) 8;
        flagB = (byte) 8;
        flagC = (byte) 8;
        flagD = (byte) 8;

        hardwareAddress = new Timestamp();
        reserved = new byte[14];
    }

    /**
     * Needs at least 48 bytes or arraycopy throws; bytes past 48 are ignored. Each slice is copied
     * into a fresh array before decoding.
     */
    public Descriptor(byte[] data) {

        byte[] bb = null;
        bb = new byte[8];

        System.arraycopy(data, 0, bb, 0, 8);
        primary = new MeasuredValue(bb);

        bb = new byte[8];
        System.arraycopy(data, 8, bb, 0, 8);
        secondary = new MeasuredValue(bb);

        bb = new byte[8];
        System.arraycopy(data, 16, bb, 0, 8);
        tertiary = new MeasuredValue(bb);

        flagA = data[24];
        flagB = data[25];
        flagC = data[26];
        flagD = data[27];

        bb = new byte[6];
        System.arraycopy(data, 28, bb, 0, 6);
        hardwareAddress = new Timestamp(bb);

        // This is its own array, so later writes to data do not change reserved.
        reserved = new byte[14];
        System.arraycopy(data, 34, reserved, 0, 14);
    }
}
