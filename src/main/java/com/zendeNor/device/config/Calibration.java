package com.zendeNor.device.config;

import com.zendeNor.calibration.MeasurementSet;

/**
 * Gas set-up of a K2 analyzer (analyzer.parameters), the second 256-byte block of configuration
 * answer 1, layout in MeasurementSet (convert gives the reference O2 % of a gas group, e.g.
 * getCoAutoPercent). Same layout as the K6 StatusRecord; byte 39 is the reference O2 % x 10 and
 * byte 71 (scale) the unit index of gas group 37.
 */
public final class Calibration extends MeasurementSet {

    /** Unit index of gas group 37 (byte 71). */
    public byte scale;
    /** Reference O2 % x 10 of gas group 37 (byte 39). */
    private byte percent37;

    /**
     * Gas codes and settings all zero. Without an analyzer the per-channel arrays stay null.
     */
    public Calibration() {
        initBlock();
    }

    /**
     * Reads a block of at least 256 bytes; null, shorter data or no analyzer leaves the fields as
     * the base class has them.
     */
    public Calibration(byte[] data) {
        if (!readBlock(data))
            return;

        percent37 = data[39];
        scale = data[71];
    }

    /**
     * Writes the 256 bytes the byte[] constructor reads, at the same offsets; the rest stays zero.
     */
    public final byte[] toBytes() {
        return writeBlock(percent37, scale);
    }

    /**
     * Reference O2 percentage of a gas group (AnalyzerHelper.toGasGroup), see
     * MeasurementSet.referenceO2.
     */
    @Override
    protected final float convert(byte type) {
        return referenceO2(type, percent37);
    }
}
