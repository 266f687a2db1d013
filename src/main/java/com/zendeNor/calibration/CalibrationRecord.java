/*
 * Holds a 12-byte record made of a kind byte, three coefficient bytes, a 6-byte Timestamp and two
 * flag bytes. The byte[] constructor decodes it and toBytes writes it back in the same layout.
 * copy starts from a default record and overwrites every field, so the copy shares no flags array
 * or Timestamp with the source. getDisplayValue turns high into text, or into a localized default
 * label.
 */
package com.zendeNor.calibration;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.localization.Localizer;

import java.util.Arrays;

// =====================================================================
//  CalibrationRecord
// =====================================================================
public final class CalibrationRecord {

    // --- Coefficienti ---
    public byte high;
    public byte mid;
    public byte low;

    // --- Tipo ---
    public byte kind;

    // --- Timestamp ---
    private Timestamp time;

    // --- Flags ---
    private byte[] flags;

    // ------------------------------------------------------------------
    //  Costruttori
    // ------------------------------------------------------------------
    public CalibrationRecord() {
        high = 0;
        mid = 0;
        low = 0;
        kind = 0;
        time = new Timestamp();
        flags = new byte[2];
        // Default flags are 0xFF 0xFF, not zero, and toBytes writes them unchanged.
        Arrays.fill(flags, (byte)0xFF);
    }

    public CalibrationRecord(byte[] b) {
        // Layout: byte 0 is kind, 1 low, 2 mid, 3 high, 4-9 the timestamp and 10-11 the flags, so
        // b must hold at least 12 bytes or arraycopy throws.
        kind = b[0];
        low = b[1];
        mid = b[2];
        high = b[3];

        byte[] td = new byte[6];
        System.arraycopy(b, 4, td, 0, 6);
        time = new Timestamp(td);

        flags = new byte[2];
        System.arraycopy(b, 10, flags, 0, 2);
    }

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final CalibrationRecord copy() {
        CalibrationRecord r = new CalibrationRecord();
        r.kind = kind;
        r.low = low;
        r.mid = mid;
        r.high = high;
        r.time = time.copy();
        // r.flags already exists because the no-arg constructor allocates it, so the bytes are
        // copied rather than the array being shared.
        System.arraycopy(flags, 0, r.flags, 0, 2);
        return r;
    }

    public final byte[] toBytes() {
        byte[] b = new byte[12];
        int p = 0;
        b[p++] = kind;
        b[p++] = low;
        b[p++] = mid;
        b[p++] = high;
        System.arraycopy(time.toBytes(), 0, b, p, 6); p += 6;
        System.arraycopy(flags, 0, b, p, 2);
        return b;
    }

    public final String getDisplayValue() {
        String defLabel = Localizer.getInstance().getString(R.string.rt_default_value);
        // high is a signed byte, so only 1 to 127 give a number: 0x05 shows "5", while 0, 0x80
        // (-128) and 0xFF (-1) all show the default label.
        if (high > 0 && high != (byte)0xFF) return String.valueOf(high);
        return defLabel;
    }
}
