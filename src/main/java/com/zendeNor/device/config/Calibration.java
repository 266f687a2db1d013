package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.MeasurementSet;

/**
 * Gas set-up of a K2 analyzer (analyzer.parameters), the second 256-byte block of configuration
 * answer 1 (convert gives the reference O2 % of a gas group, e.g. getCoAutoPercent). Same layout as the K6 StatusRecord:
 * rawValues 0 gas code per channel, bytesD spare codes up to 15; bytesE 16 second byte per
 * channel, bytesF spare up to 31; reference O2 % x 10 per gas group: codeG 32 (CO, 12), codeH 33
 * (NOx, 19), indexI 34 (SO2, 23), indexJ 35 (CxHy, 29), indexK 36 (H2S, 38), indexL 37 (CO2, 30),
 * indexM 38 (dust, 36), 39 (group 37); lookupN 40-63; unit indices: offsetO 64 CO, offsetP 65 NOx,
 * offsetQ 66 SO2, offsetR 67 CxHy, offsetS 68 H2S, offsetT 69 CO2 (IR), offsetU 70 dust, scale 71
 * (group 37); tableV 72-95; countW 96 temperature, countX 97 pressure, countY 98
 * velocity; tableZ 99-111; flagA 116.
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
        if (AnalyzerHelper.analyzer != null) {
            rawValues = new byte[AnalyzerHelper.analyzer.getChannelCount()];
            bytesD = new byte[16 - AnalyzerHelper.analyzer.getChannelCount()];
            bytesE = new byte[AnalyzerHelper.analyzer.getChannelCount()];
            bytesF = new byte[16 - AnalyzerHelper.analyzer.getChannelCount()];
        }
        lookupN = new byte[24];
        tableV = new byte[24];
        tableZ = new byte[13];
    }

    /**
     * Reads a block of at least 256 bytes; null, shorter data or no analyzer leaves the fields as
     * the base class has them.
     */
    public Calibration(byte[] data) {
        if (data == null || data.length < 256 || AnalyzerHelper.analyzer == null)
            return;

        int count = AnalyzerHelper.analyzer.getChannelCount();
        int pos = 0;
        // Codes and second bytes each span 16 bytes whatever the channel count.
        rawValues = new byte[count];
        System.arraycopy(data, pos, rawValues, 0, count);
        pos += count;
        bytesD = new byte[16 - count];
        System.arraycopy(data, pos, bytesD, 0, bytesD.length);
        pos += bytesD.length;
        bytesE = new byte[count];
        System.arraycopy(data, pos, bytesE, 0, count);
        pos += count;
        bytesF = new byte[16 - count];
        System.arraycopy(data, pos, bytesF, 0, bytesF.length);

        codeG = data[32];
        codeH = data[33];
        indexI = data[34];
        indexJ = data[35];
        indexK = data[36];
        indexL = data[37];
        indexM = data[38];
        percent37 = data[39];

        lookupN = new byte[24];
        System.arraycopy(data, 40, lookupN, 0, 24);

        offsetO = data[64];
        offsetP = data[65];
        offsetQ = data[66];
        offsetR = data[67];
        offsetS = data[68];
        offsetT = data[69];
        offsetU = data[70];
        scale = data[71];

        tableV = new byte[24];
        System.arraycopy(data, 72, tableV, 0, 24);

        countW = data[96];
        countX = data[97];
        countY = data[98];

        tableZ = new byte[13];
        System.arraycopy(data, 99, tableZ, 0, 13);

        // Bytes 112 to 115 are not read.
        flagA = data[116];
    }

    /**
     * Writes the 256 bytes the byte[] constructor reads, at the same offsets; the rest stays zero.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[256];
        if (rawValues != null)
            System.arraycopy(rawValues, 0, result, 0, Math.min(rawValues.length, 16));
        int pos = rawValues != null ? rawValues.length : 0;
        if (bytesD != null && pos + bytesD.length <= 16)
            System.arraycopy(bytesD, 0, result, pos, bytesD.length);
        if (bytesE != null)
            System.arraycopy(bytesE, 0, result, 16, Math.min(bytesE.length, 16));
        pos = 16 + (bytesE != null ? bytesE.length : 0);
        if (bytesF != null && pos + bytesF.length <= 32)
            System.arraycopy(bytesF, 0, result, pos, bytesF.length);

        result[32] = codeG;
        result[33] = codeH;
        result[34] = indexI;
        result[35] = indexJ;
        result[36] = indexK;
        result[37] = indexL;
        result[38] = indexM;
        result[39] = percent37;
        if (lookupN != null)
            System.arraycopy(lookupN, 0, result, 40, Math.min(lookupN.length, 24));
        result[64] = offsetO;
        result[65] = offsetP;
        result[66] = offsetQ;
        result[67] = offsetR;
        result[68] = offsetS;
        result[69] = offsetT;
        result[70] = offsetU;
        result[71] = scale;
        if (tableV != null)
            System.arraycopy(tableV, 0, result, 72, Math.min(tableV.length, 24));
        result[96] = countW;
        result[97] = countX;
        result[98] = countY;
        if (tableZ != null)
            System.arraycopy(tableZ, 0, result, 99, Math.min(tableZ.length, 13));
        result[116] = flagA;
        return result;
    }

    /**
     * Reference O2 percentage of a gas group (AnalyzerHelper.toGasGroup): the stored byte, read
     * unsigned, divided by 10, so 0xFA gives 25.0. Groups without a setting give 0.
     */
    @Override
    protected final float convert(byte type) {
        byte b;
        switch (type) {
            case 12: b = codeG; break;
            case 19: b = codeH; break;
            case 23: b = indexI; break;
            case 29: b = indexJ; break;
            case 38: b = indexK; break;
            case 30: b = indexL; break;
            case 36: b = indexM; break;
            case 37: b = percent37; break;
            default: return 0;
        }
        return (float) ((b & 0xff) / 10.0);
    }
}
