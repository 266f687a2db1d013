/*
 * Decodes the 256-byte settings block that AbstractDataset.readFrame cuts from offset 0 of each
 * frame. Bytes 0-2 give version, type and revision, and 3-51 a 49-byte coefficient array. Bytes
 * 52-131 hold ten 8-byte MeasuredValues in order, 132 a status byte, 133-253 121 extra bytes and
 * 254-255 a checksum char. No method writes the block back.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public final class DeviceSettings {
    public byte type;
    public byte version;
    public byte revision;
    public byte[] coefficients;
    public MeasuredValue probeValue1;
    public MeasuredValue probeValue2;
    public MeasuredValue probeValue3;
    public MeasuredValue probeValue4;
    public MeasuredValue probeValue5;
    public MeasuredValue probeValue6;
    public MeasuredValue probeValue7;
    public MeasuredValue probeValue8;
    public MeasuredValue probeValue9;
    public MeasuredValue probeValue10;
    public byte status;
    public byte[] extraData;
    public char checksum;

    /**
     * Fields are filled only when AnalyzerHelper.analyzer is non-null; otherwise every reference
     * field stays null and every number zero.
     */
    public DeviceSettings() {
        if (AnalyzerHelper.analyzer != null) {
            type = 0;
            version = 0;
            revision = 1;
            coefficients = new byte[49];
            probeValue1 = new MeasuredValue();
            probeValue2 = new MeasuredValue();
            probeValue3 = new MeasuredValue();
            probeValue4 = new MeasuredValue();
            probeValue5 = new MeasuredValue();
            probeValue6 = new MeasuredValue();
            probeValue7 = new MeasuredValue();
            probeValue8 = new MeasuredValue();
            probeValue9 = new MeasuredValue();
            probeValue10 = new MeasuredValue();
            status = (byte) 0xFF;
            extraData = new byte[121];
            checksum = 0;
        }
    }

    /**
     * Null input, or input shorter than 256 bytes, leaves every field at its Java default: null
     * arrays and values, zero bytes and a zero checksum.
     */
    public DeviceSettings(byte[] data) {
        if (data != null && data.length >= 256) {
            // The first byte is version and the second type, the reverse of the order the fields
            // are declared in.
            version = data[0];
            type = data[1];
            revision = data[2];
            coefficients = new byte[49];
            System.arraycopy(data, 3, coefficients, 0, 49);
            
            // Each probe value takes 8 bytes, so probeValueN starts at 52 + 8*(N-1): probeValue10
            // starts at 52 + 72 = 124 and ends at 131, just before status.
            byte[] valBytes = new byte[8];
            System.arraycopy(data, 52, valBytes, 0, 8);
            probeValue1 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 60, valBytes, 0, 8);
            probeValue2 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 68, valBytes, 0, 8);
            probeValue3 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 76, valBytes, 0, 8);
            probeValue4 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 84, valBytes, 0, 8);
            probeValue5 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 92, valBytes, 0, 8);
            probeValue6 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 100, valBytes, 0, 8);
            probeValue7 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 108, valBytes, 0, 8);
            probeValue8 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 116, valBytes, 0, 8);
            probeValue9 = new MeasuredValue(valBytes);
            
            valBytes = new byte[8];
            System.arraycopy(data, 124, valBytes, 0, 8);
            probeValue10 = new MeasuredValue(valBytes);
            
            status = data[132];
            extraData = new byte[121];
            System.arraycopy(data, 133, extraData, 0, 121);
            // The checksum is only read here; nothing in this class compares it with the other 254
            // bytes.
            checksum = AnalyzerHelper.readChar(data, 254);
        }
    }
}
