package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelTable;
import com.zendeNor.calibration.MeasuredValue;

/**
 * Channel table decoded from a block of at least 1024 bytes: the calculated values of one sample
 * (realtime frame, stored sample, calculation answer). Bytes 0-3 are not read (byte 0 is the node
 * type 2 in a stored report). Fields and meaning:
 * primary 4 O2; tableB/tableC 12-139 gas per channel (16 slots); tableD/tableE 140-267 gas per
 * channel referred to O2; itemF 268 NOx, itemG 276 NOx (alternative), itemH 284 NOx ref O2,
 * itemI 292 CO2, itemJ 300 lambda, itemK 308 excess air, itemL 316 delta T, itemM 324 Qs,
 * itemN 332 Es; 340-419 not kept; itemO 420 Ec, itemP 428 Et, itemQ 436 Qs HHV, itemR 444 Qt HHV,
 * itemS 452 Es HHV, itemT 460 Ec HHV, itemU 468 Et HHV; 476-491 not kept; itemV 492 CO auto,
 * itemW 500 CO auto ref O2, itemX 508 Pi; rawY 516-1023.
 */
public final class KeyBundle extends ChannelTable {

    /**
     * Per-channel arrays are made only when an analyzer is set; otherwise they keep what
     * ChannelTable's constructor gave them.
     */
    public KeyBundle() {
        super();

        primary = new MeasuredValue();

        if (AnalyzerHelper.analyzer != null) {
            tableB = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            // primaryKeys and secondaryKeys always total 16 slots, so later offsets do not move
            // with the channel count. More than 16 channels gives a negative size and throws.
            tableC = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];

            tableD = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            tableE = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];

            for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                tableB[i] = new MeasuredValue();
                tableD[i] = new MeasuredValue();
            }
            for (int i = 0; i < 16 - AnalyzerHelper.analyzer.getChannelCount(); i++) {
                tableC[i] = new MeasuredValue();
                tableE[i] = new MeasuredValue();
            }
        }

        itemF = new MeasuredValue();
        itemG = new MeasuredValue();
        itemH = new MeasuredValue();
        itemI = new MeasuredValue();
        itemJ = new MeasuredValue();
        itemK = new MeasuredValue();
        itemL = new MeasuredValue();
        itemM = new MeasuredValue();
        itemN = new MeasuredValue();

        // slots 10 to 19 are created but not kept
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();
        new MeasuredValue();

        itemO = new MeasuredValue();
        itemP = new MeasuredValue();
        itemQ = new MeasuredValue();

        itemR = new MeasuredValue();
        itemS = new MeasuredValue();
        itemT = new MeasuredValue();
        itemU = new MeasuredValue();

        // slots 27 and 28 are created but not kept
        new MeasuredValue();
        new MeasuredValue();

        itemV = new MeasuredValue();
        itemW = new MeasuredValue();
        itemX = new MeasuredValue();

        // Fills the block to 1024 bytes: 516 bytes of values come before it.
        rawY = new byte[508];
    }

    public KeyBundle(byte[] bytes) {
        super();

        // Null, short or analyzer-less input returns silently, leaving fields as ChannelTable's
        // constructor set them.
        if (bytes == null || bytes.length < 1024 || AnalyzerHelper.analyzer == null)
            return;

        byte[] b = null;
        // Offsets: primary 4, tableB and tableC 12-139, tableD and tableE 140-267, itemF to itemN
        // 268-339, unkept 340-419, itemO to itemQ 420-443, itemR to itemU 444-475, unkept
        // 476-491, itemV to itemX 492-515, rawY 516-1023.
        int pos = 4; // skip the first 4 bytes

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        primary = new MeasuredValue(b);
        pos += 8;

        tableB = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            tableB[i] = new MeasuredValue(b);
            pos += 8;
        }

        tableC = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < tableC.length; i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            tableC[i] = new MeasuredValue(b);
            pos += 8;
        }

        tableD = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            tableD[i] = new MeasuredValue(b);
            pos += 8;
        }

        tableE = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < tableE.length; i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            tableE[i] = new MeasuredValue(b);
            pos += 8;
        }

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemF = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemG = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemH = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemI = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemJ = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemK = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemL = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemM = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemN = new MeasuredValue(b);
        pos += 8;

        // slots 10 to 19 are decoded but not kept
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;

        // Starts at 420 only because each of the ten unkept slots above advanced pos by 8.
        // Dropping one would shift every later field.
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemO = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemP = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemQ = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemR = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemS = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemT = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemU = new MeasuredValue(b);
        pos += 8;

        // slots 27 and 28 are decoded but not kept
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemV = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemW = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        itemX = new MeasuredValue(b);
        pos += 8;

        rawY = new byte[508];
        // Ends exactly at byte 1024, which is the minimum length checked above.
        System.arraycopy(bytes, pos, rawY, 0, 508);
    }

    /**
     * Writes the 1024 bytes the byte[] constructor reads, at the same offsets. Byte 0 gets the
     * node type 2 of a stored bundle; slots not kept stay zero. Needs an analyzer, as the tables
     * are sized by its channel count.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[1024];
        result[0] = 0x02;
        if (AnalyzerHelper.analyzer == null)
            return result;

        int pos = 4;
        pos = put(result, pos, primary);
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++)
            pos = put(result, pos, getPrimaryEntry(i));
        for (int i = 0; i < 16 - AnalyzerHelper.analyzer.getChannelCount(); i++)
            pos = put(result, pos, tableC != null && i < tableC.length ? tableC[i] : null);
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++)
            pos = put(result, pos, getSecondaryEntry(i));
        for (int i = 0; i < 16 - AnalyzerHelper.analyzer.getChannelCount(); i++)
            pos = put(result, pos, tableE != null && i < tableE.length ? tableE[i] : null);
        pos = put(result, pos, itemF);
        pos = put(result, pos, itemG);
        pos = put(result, pos, itemH);
        pos = put(result, pos, itemI);
        pos = put(result, pos, itemJ);
        pos = put(result, pos, itemK);
        pos = put(result, pos, itemL);
        pos = put(result, pos, itemM);
        pos = put(result, pos, itemN);
        pos += 80; // slots 10 to 19, not kept
        pos = put(result, pos, itemO);
        pos = put(result, pos, itemP);
        pos = put(result, pos, itemQ);
        pos = put(result, pos, itemR);
        pos = put(result, pos, itemS);
        pos = put(result, pos, itemT);
        pos = put(result, pos, itemU);
        pos += 16; // slots 27 and 28, not kept
        pos = put(result, pos, itemV);
        pos = put(result, pos, itemW);
        pos = put(result, pos, itemX);
        if (rawY != null)
            System.arraycopy(rawY, 0, result, pos, Math.min(rawY.length, 508));
        return result;
    }

    // Writes one 8-byte value at pos (a null value leaves zeros) and returns the next offset.
    private static int put(byte[] dst, int pos, MeasuredValue mv) {
        if (mv != null)
            System.arraycopy(mv.toBytes(), 0, dst, pos, 8);
        return pos + 8;
    }
}
