package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.MeasurementSet;

/**
 * Sensor configuration block (256 bytes, analyzer.parameters, layout in MeasurementSet): the
 * analyzer's gas codes and gas units. Byte 39 is the reference O2 x10 of CH4 (infrared), byte 71
 * its unit index. Same layout as the K6 status block.
 */
public final class SensorConfig extends MeasurementSet {

    // CH4 (infrared) reference O2 x10 and unit index; no caller reads them, toBytes keeps them.
    private byte ch4Reference;
    private byte ch4Unit;

    /** Zero values sized for the analyzer's channels; without an analyzer nothing is assigned. */
    public SensorConfig() {
        if (AnalyzerHelper.analyzer != null) {
            initBlock();
        }
    }

    /**
     * Reads the block; needs at least 256 bytes and an analyzer, or nothing is assigned.
     */
    public SensorConfig(byte[] buffer) {
        if (readBlock(buffer)) {
            this.ch4Reference = buffer[39];
            this.ch4Unit = buffer[71];
        }
    }

    /**
     * Returns the 256-byte block the byte[] constructor reads; bytes it skips stay zero.
     */
    public final byte[] toBytes() {
        return writeBlock(this.ch4Reference, this.ch4Unit);
    }

    /**
     * Reference O2 of a gas group, in percent (see MeasurementSet.referenceO2).
     */
    @Override
    protected final float convert(byte type) {
        return referenceO2(type, this.ch4Reference);
    }
}
