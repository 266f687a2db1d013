/*
 * Holds a 12-byte record of a 32-bit serial, a 6-byte Timestamp and two flag bytes. The byte[]
 * constructor reads them at offsets 0, 4 and 10, and toBytes writes them back at the same offsets.
 * copy gives an instance with its own Timestamp and flags array.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

// =====================================================================
//  TimedSerial
// =====================================================================
public final class TimedSerial {

    // --- Seriale ---
    public int serial;

    // --- Timestamp ---
    private Timestamp time;

    // --- Flags ---
    private byte[] flags;

    // ------------------------------------------------------------------
    //  Costruttori
    // ------------------------------------------------------------------
    public TimedSerial() {
        serial = 0;
        time = new Timestamp();
        // Unlike the other records here, default flags are zero.
        flags = new byte[2];
    }

    public TimedSerial(byte[] b) {
        // b must hold at least 12 bytes, with the serial in bytes 0-3 read through AnalyzerHelper.
        serial = AnalyzerHelper.readInt(b, 0);
        byte[] td = new byte[6];
        System.arraycopy(b, 4, td, 0, 6);
        time = new Timestamp(td);
        flags = new byte[2];
        System.arraycopy(b, 10, flags, 0, 2);
    }

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final TimedSerial copy() {
        TimedSerial r = new TimedSerial();
        r.serial = serial;
        r.time = time.copy();
        System.arraycopy(flags, 0, r.flags, 0, 2);
        return r;
    }

    public final byte[] toBytes() {
        byte[] b = new byte[12];
        System.arraycopy(AnalyzerHelper.intToLeBytes(serial), 0, b, 0, 4);
        System.arraycopy(time.toBytes(), 0, b, 4, 6);
        System.arraycopy(flags, 0, b, 10, 2);
        return b;
    }
}
