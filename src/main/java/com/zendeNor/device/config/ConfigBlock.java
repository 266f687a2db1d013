package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.TimeDisplay;
import com.zendeNor.calibration.Timestamp;

/**
 * System configuration of a K2 analyzer (analyzer.channelTable), the first 256-byte block of
 * configuration answer 1 (offsets 0-48 in TimeDisplay); toBytes sends it back
 * (saveConfiguration4Request). flagA is the measurement mode (0 manual, 1 UNI, 2 BImSchV, 3 auto,
 * 4 periodic, 5 attestation). Chars are little endian. Periodic measurement (mode 4): address
 * 49-54 start date and time; flags 55 repetitions; 56-58 not read; samples 59; samplePeriod 61;
 * samplePeriodUnit 63; version 64 cycle period unit; mode 65 cycles; state 67 cycle period;
 * serial 69 autozero seconds; checksum 71 autopurge seconds. Bytes not read are kept and written
 * back unchanged.
 */
public final class ConfigBlock extends TimeDisplay {

    // Periodic measurement settings (ReportManagerView).
    public char samples;
    public char samplePeriod;
    public byte samplePeriodUnit;
    public byte version;
    public char mode;
    public char state;
    public byte flags;
    public char serial;
    public char checksum;
    public Timestamp address;

    /** A zeroed configuration (mode manual). */
    public ConfigBlock() {
        address = new Timestamp();
    }

    /**
     * Reads a block of at least 256 bytes; null or shorter data gives the zeroed configuration.
     */
    public ConfigBlock(byte[] data) {
        this();
        if (!readBlock(data))
            return;

        byte[] stamp = new byte[6];
        System.arraycopy(data, 49, stamp, 0, 6);
        address = new Timestamp(stamp);
        flags = data[55];
        samples = AnalyzerHelper.readChar(data, 59);
        samplePeriod = AnalyzerHelper.readChar(data, 61);
        samplePeriodUnit = data[63];
        version = data[64];
        mode = AnalyzerHelper.readChar(data, 65);
        state = AnalyzerHelper.readChar(data, 67);
        serial = AnalyzerHelper.readChar(data, 69);
        checksum = AnalyzerHelper.readChar(data, 71);
    }

    /**
     * The 256-byte block at the offsets the byte[] constructor reads.
     */
    @Override
    public final byte[] toBytes() {
        byte[] result = super.toBytes();
        if (address != null)
            System.arraycopy(address.toBytes(), 0, result, 49, 6);
        result[55] = flags;
        putChar(result, 59, samples);
        putChar(result, 61, samplePeriod);
        result[63] = samplePeriodUnit;
        result[64] = version;
        putChar(result, 65, mode);
        putChar(result, 67, state);
        putChar(result, 69, serial);
        putChar(result, 71, checksum);
        return result;
    }
}
