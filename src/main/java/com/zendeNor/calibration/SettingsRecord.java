/*
 * Holds a 32-byte settings record: minimum, maximum and average MeasuredValues of 8 bytes each, a
 * 6-byte Timestamp and two flag bytes. The byte[] constructor decodes these in that order and
 * toBytes encodes them in the same order. copy starts from a default record, replaces each
 * MeasuredValue and the Timestamp with copies, and copies the flags into its own array.
 */
package com.zendeNor.calibration;

import java.util.Arrays;

// =====================================================================
//  SettingsRecord
// =====================================================================
public final class SettingsRecord {

    // --- Valori misurati ---
    public MeasuredValue minimum;
    public MeasuredValue maximum;
    public MeasuredValue average;

    // --- Timestamp ---
    private Timestamp time;

    // --- Flags ---
    private byte[] flags;

    // ------------------------------------------------------------------
    //  Costruttori
    // ------------------------------------------------------------------

    public SettingsRecord() {
        minimum = new MeasuredValue();
        maximum = new MeasuredValue();
        average = new MeasuredValue();
        time = new Timestamp();
        flags = new byte[2];
        // Default flags are 0xFF 0xFF, not zero.
        Arrays.fill(flags, (byte)0xFF);
    }

    /**
     * Offsets: minimum 0-7, maximum 8-15, average 16-23, time 24-29, flags 30-31, so b must hold
     * at least 32 bytes.
     */
    public SettingsRecord(byte[] b) {
        int p = 0;

        byte[] mnData = new byte[8];
        System.arraycopy(b, p, mnData, 0, 8); p += 8;
        minimum = new MeasuredValue(mnData);

        byte[] mxData = new byte[8];
        System.arraycopy(b, p, mxData, 0, 8); p += 8;
        maximum = new MeasuredValue(mxData);

        byte[] avData = new byte[8];
        System.arraycopy(b, p, avData, 0, 8); p += 8;
        average = new MeasuredValue(avData);

        byte[] td = new byte[6];
        System.arraycopy(b, p, td, 0, 6); p += 6;
        time = new Timestamp(td);

        flags = new byte[2];
        System.arraycopy(b, p, flags, 0, 2);
    }

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final SettingsRecord copy() {
        // The default record supplies the flags array, which the copy fills instead of sharing the
        // source's array.
        SettingsRecord r = new SettingsRecord();
        r.minimum = minimum.copy();
        r.maximum = maximum.copy();
        r.average = average.copy();
        r.time = time.copy();
        System.arraycopy(flags, 0, r.flags, 0, 2);
        return r;
    }

    public final byte[] toBytes() {
        // 32 = 3 × 8 value bytes + 6 timestamp bytes + 2 flag bytes.
        byte[] b = new byte[32];
        int p = 0;
        System.arraycopy(minimum.toBytes(), 0, b, p, 8); p += 8;
        System.arraycopy(maximum.toBytes(), 0, b, p, 8); p += 8;
        System.arraycopy(average.toBytes(), 0, b, p, 8); p += 8;
        System.arraycopy(time.toBytes(), 0, b, p, 6); p += 6;
        System.arraycopy(flags, 0, b, p, 2);
        return b;
    }
}
