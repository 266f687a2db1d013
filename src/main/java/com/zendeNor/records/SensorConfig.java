package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.MeasurementSet;

/**
 * Sensor configuration block (256 bytes, analyzer.parameters): the analyzer's gas codes and gas
 * units. Per channel 0-15: gas code (rawValues, then bytesD up to 16), 16-31: bytesE, bytesF.
 * Reference O2 x10 of CO, NO, SO2, CxHy, H2S, CO2, COIR, CH4IR at 32-39 (codeG, codeH,
 * indexI-indexM, ch4Reference). Unit indexes of the same gases at 64-71 (offsetO-offsetU,
 * ch4Unit); temperature, pressure and velocity units at 96-98 (countW, countX, countY); flagA at
 * 116. Same layout as the K6 status block.
 */
public final class SensorConfig extends MeasurementSet {

    public static final int SIZE = 256;

    // CH4 (infrared) reference O2 x10 and unit index; no caller reads them, toBytes keeps them.
    private byte ch4Reference;
    private byte ch4Unit;

    /** Zero values sized for the analyzer's channels; without an analyzer nothing is assigned. */
    public SensorConfig() {
        if (AnalyzerHelper.analyzer != null) {
            int channels = AnalyzerHelper.analyzer.getChannelCount();
            this.rawValues = new byte[channels];
            this.bytesD = new byte[16 - channels];
            this.bytesE = new byte[channels];
            this.bytesF = new byte[16 - channels];
            this.lookupN = new byte[24];
            this.tableV = new byte[24];
            this.tableZ = new byte[13];
        }
    }

    /**
     * Reads the block; needs at least 256 bytes and an analyzer, or nothing is assigned.
     */
    public SensorConfig(byte[] buffer) {
        if (buffer != null && buffer.length >= SIZE && AnalyzerHelper.analyzer != null) {
            int channels = AnalyzerHelper.analyzer.getChannelCount();
            this.rawValues = new byte[channels];
            System.arraycopy(buffer, 0, this.rawValues, 0, channels);
            this.bytesD = new byte[16 - channels];
            System.arraycopy(buffer, channels, this.bytesD, 0, this.bytesD.length);
            this.bytesE = new byte[channels];
            System.arraycopy(buffer, 16, this.bytesE, 0, channels);
            this.bytesF = new byte[16 - channels];
            System.arraycopy(buffer, 16 + channels, this.bytesF, 0, this.bytesF.length);

            this.codeG = buffer[32];
            this.codeH = buffer[33];
            this.indexI = buffer[34];
            this.indexJ = buffer[35];
            this.indexK = buffer[36];
            this.indexL = buffer[37];
            this.indexM = buffer[38];
            this.ch4Reference = buffer[39];
            this.lookupN = new byte[24];
            System.arraycopy(buffer, 40, this.lookupN, 0, 24);

            this.offsetO = buffer[64];
            this.offsetP = buffer[65];
            this.offsetQ = buffer[66];
            this.offsetR = buffer[67];
            this.offsetS = buffer[68];
            this.offsetT = buffer[69];
            this.offsetU = buffer[70];
            this.ch4Unit = buffer[71];
            this.tableV = new byte[24];
            System.arraycopy(buffer, 72, this.tableV, 0, 24);

            this.countW = buffer[96];
            this.countX = buffer[97];
            this.countY = buffer[98];
            this.tableZ = new byte[13];
            System.arraycopy(buffer, 99, this.tableZ, 0, 13);
            // Bytes 112 to 115 are not read.
            this.flagA = buffer[116];
        }
    }

    /**
     * Returns the 256-byte block the byte[] constructor reads; bytes it skips stay zero.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        if (this.rawValues != null && this.bytesD != null && this.bytesE != null && this.bytesF != null) {
            System.arraycopy(this.rawValues, 0, result, 0, this.rawValues.length);
            System.arraycopy(this.bytesD, 0, result, this.rawValues.length, this.bytesD.length);
            System.arraycopy(this.bytesE, 0, result, 16, this.bytesE.length);
            System.arraycopy(this.bytesF, 0, result, 16 + this.bytesE.length, this.bytesF.length);
        }
        result[32] = this.codeG;
        result[33] = this.codeH;
        result[34] = this.indexI;
        result[35] = this.indexJ;
        result[36] = this.indexK;
        result[37] = this.indexL;
        result[38] = this.indexM;
        result[39] = this.ch4Reference;
        if (this.lookupN != null) {
            System.arraycopy(this.lookupN, 0, result, 40, Math.min(this.lookupN.length, 24));
        }
        result[64] = this.offsetO;
        result[65] = this.offsetP;
        result[66] = this.offsetQ;
        result[67] = this.offsetR;
        result[68] = this.offsetS;
        result[69] = this.offsetT;
        result[70] = this.offsetU;
        result[71] = this.ch4Unit;
        if (this.tableV != null) {
            System.arraycopy(this.tableV, 0, result, 72, Math.min(this.tableV.length, 24));
        }
        result[96] = this.countW;
        result[97] = this.countX;
        result[98] = this.countY;
        if (this.tableZ != null) {
            System.arraycopy(this.tableZ, 0, result, 99, Math.min(this.tableZ.length, 13));
        }
        result[116] = this.flagA;
        return result;
    }

    /**
     * Reference O2 of a gas group, in percent: the stored byte is unsigned tenths, so 0xFA gives
     * 25.0. Groups without a reference give 0.
     */
    @Override
    protected final float convert(byte type) {
        byte stored;
        switch (type) {
            case 12:
                stored = this.codeG;
                break;
            case 19:
                stored = this.codeH;
                break;
            case 23:
                stored = this.indexI;
                break;
            case 29:
                stored = this.indexJ;
                break;
            case 38:
                stored = this.indexK;
                break;
            case 30:
            case 40:
            case 42:
                stored = this.indexL;
                break;
            case 36:
                stored = this.indexM;
                break;
            case 37:
                stored = this.ch4Reference;
                break;
            default:
                return 0f;
        }
        return (stored & 0xff) / 10.0f;
    }
}
