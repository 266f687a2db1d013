/*
 * Holds a 24-byte status block: an 8-byte MeasuredValue, a 6-byte Timestamp, nine extra bytes and
 * a final flag. The byte[] constructor decodes these in that order and toBytes writes them back in
 * the same order. copy starts from a default status, replaces the reading and time with copies,
 * and copies the extra bytes into its own array.
 */
package com.zendeNor.calibration;

// =====================================================================
//  DeviceStatus
// =====================================================================
public final class DeviceStatus {

    // --- Valore misurato ---
    public MeasuredValue reading;

    // --- Timestamp ---
    private Timestamp time;

    // --- Stato aggiuntivo (9 byte) ---
    private byte[] extra;

    // --- Flag finale ---
    private byte flag;

    // ------------------------------------------------------------------
    //  Costruttori
    // ------------------------------------------------------------------
    public DeviceStatus() {
        reading = new MeasuredValue();
        time = new Timestamp();
        extra = new byte[9];
        // Default flag is 0xFF while the nine extra bytes start at zero.
        flag = (byte)0xFF;
    }

    /**
     * Offsets: reading 0-7, time 8-13, extra 14-22, flag 23, so b must hold at least 24 bytes.
     */
    public DeviceStatus(byte[] b) {
        int p = 0;
        byte[] msData = new byte[8];
        System.arraycopy(b, p, msData, 0, 8); p += 8;
        reading = new MeasuredValue(msData);

        byte[] tData = new byte[6];
        System.arraycopy(b, p, tData, 0, 6); p += 6;
        time = new Timestamp(tData);

        extra = new byte[9];
        System.arraycopy(b, p, extra, 0, 9); p += 9;

        flag = b[p];
    }

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final DeviceStatus copy() {
        DeviceStatus r = new DeviceStatus();
        r.reading = reading.copy();
        r.time = time.copy();
        System.arraycopy(extra, 0, r.extra, 0, 9);
        r.flag = flag;
        return r;
    }

    public final byte[] toBytes() {
        byte[] b = new byte[24];
        int p = 0;

        // Each part goes back at the offset the byte[] constructor reads it from.
        System.arraycopy(reading.toBytes(), 0, b, p, 8); p += 8;
        System.arraycopy(time.toBytes(), 0, b, p, 6); p += 6;
        System.arraycopy(extra, 0, b, p, 9); p += 9;
        b[p] = flag;

        return b;
    }
}
