/*
 * Holds one channel's settings as a fixed 36-byte block: three MeasuredValues at 0-23, unit and
 * type codes as two-byte chars at 24-27, a range byte at 28, a Timestamp at 29-34 and a flags byte
 * at 35. The byte constructor and toBytes use the same offsets, and copy gives an independent deep
 * copy.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public final class ChannelSettings {
    public MeasuredValue valueA;
    public MeasuredValue valueB;
    public MeasuredValue valueC;
    public char unitCode;
    public char typeCode;
    public byte range;
    private Timestamp stamp;
    private byte flagsByte;

    /**
     * Default settings have both codes 0, range and flags 0xFF, and default values and stamp.
     */
    public ChannelSettings() {
        valueA = new MeasuredValue();
        valueB = new MeasuredValue();
        valueC = new MeasuredValue();
        unitCode = 0;
        typeCode = 0;
        range = (byte) 0xFF;
        stamp = new Timestamp();
        flagsByte = (byte) 0xFF;
    }

    /**
     * Needs at least 36 bytes; a shorter array throws an index-out-of-bounds exception while
     * copying or reading.
     */
    public ChannelSettings(byte[] bytes) {
        byte[] valBytes = new byte[8];
        System.arraycopy(bytes, 0, valBytes, 0, 8);
        valueA = new MeasuredValue(valBytes);
        
        valBytes = new byte[8];
        System.arraycopy(bytes, 8, valBytes, 0, 8);
        valueB = new MeasuredValue(valBytes);
        
        valBytes = new byte[8];
        System.arraycopy(bytes, 16, valBytes, 0, 8);
        valueC = new MeasuredValue(valBytes);
        
        // Each code takes two bytes read by AnalyzerHelper.readChar, so typeCode starts two bytes
        // after unitCode.
        unitCode = AnalyzerHelper.readChar(bytes, 24);
        typeCode = AnalyzerHelper.readChar(bytes, 26);
        range = bytes[28];
        
        byte[] timeBytes = new byte[6];
        System.arraycopy(bytes, 29, timeBytes, 0, 6);
        stamp = new Timestamp(timeBytes);
        
        flagsByte = bytes[35];
    }

    /**
     * The value objects and the stamp are copied, not shared, so editing the copy's values does
     * not alter this object.
     */
    public final ChannelSettings copy() {
        ChannelSettings result = new ChannelSettings();
        result.valueA = valueA.copy();
        result.valueB = valueB.copy();
        result.valueC = valueC.copy();
        result.unitCode = unitCode;
        result.typeCode = typeCode;
        result.range = range;
        result.stamp = stamp.copy();
        result.flagsByte = flagsByte;
        return result;
    }

    public final byte[] toBytes() {
        byte[] result = new byte[36];
        
        byte[] valBytes = valueA.toBytes();
        System.arraycopy(valBytes, 0, result, 0, 8);

        valBytes = valueB.toBytes();
        System.arraycopy(valBytes, 0, result, 8, 8);

        // Same offsets as the parsing constructor, so the 36 bytes parse back to these fields.
        valBytes = valueC.toBytes();
        System.arraycopy(valBytes, 0, result, 16, 8);
        
        // toLeBytes gives two bytes for a char, and only those two are copied, into 24-25 and then
        // 26-27.
        byte[] charBytes = AnalyzerHelper.toLeBytes(unitCode);
        System.arraycopy(charBytes, 0, result, 24, 2);

        charBytes = AnalyzerHelper.toLeBytes(typeCode);
        System.arraycopy(charBytes, 0, result, 26, 2);
        
        result[28] = range;
        
        byte[] timeBytes = stamp.toBytes();
        System.arraycopy(timeBytes, 0, result, 29, 6);
        
        result[35] = flagsByte;
        return result;
    }
}
