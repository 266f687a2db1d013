package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.DeviceSettings2;
import com.zendeNor.calibration.ResponseCodes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The K0 analyzer's answer to the version request (140 bytes, layout in DeviceSettings2), kept
 * in analyzer.protocolConfig: flagA 0, flagB 1, flagC 4, settingsE 5-7, settingsF 8-16 (the
 * firmware version as text, e.g. "1.05" ended by 0x00), settingsG 17-65 (the analyzer's
 * identity), flagD 66, settingsI 67-69, counterV 128, counterT 129, counterU 130, channelR 131,
 * channelS 132, channelQ 133, channelP 134, channelO 135, channelME 136, channelMI 137,
 * channelMD 138.
 */
public final class DeviceStatus extends DeviceSettings2 {

    public static final int SIZE = 140;
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)?");

    // The answer as read, so toBytes keeps the bytes the public fields do not cover.
    private byte[] raw;

    public DeviceStatus() {
        super();
        this.raw = new byte[SIZE];
    }

    /**
     * Reads the answer; a null buffer or one under 140 bytes leaves the arrays null.
     */
    public DeviceStatus(byte[] buffer) {
        super(buffer);
        this.raw = new byte[SIZE];
        if (buffer != null && buffer.length >= SIZE) {
            System.arraycopy(buffer, 0, this.raw, 0, SIZE);
        }
    }

    /**
     * The 140-byte answer at the offsets the byte[] constructor reads: the public fields are
     * written over the bytes as read (zero for a new answer).
     */
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        System.arraycopy(this.raw, 0, result, 0, SIZE);
        result[0] = this.flagA;
        result[1] = this.flagB;
        result[4] = this.flagC;
        putTriple(result, 5, this.settingsE);
        put(result, 8, this.settingsF, 9);
        put(result, 17, this.settingsG, 49);
        result[66] = this.flagD;
        putTriple(result, 67, this.settingsI);
        result[128] = this.counterV;
        result[129] = this.counterT;
        result[130] = this.counterU;
        result[131] = this.channelR;
        result[132] = this.channelS;
        result[133] = this.channelQ;
        result[134] = this.channelP;
        result[135] = this.channelO;
        result[136] = this.channelME;
        result[137] = this.channelMI;
        result[138] = this.channelMD;
        return result;
    }

    private static void put(byte[] target, int offset, byte[] block, int size) {
        if (block != null) {
            System.arraycopy(block, 0, target, offset, Math.min(block.length, size));
        }
    }

    private static void putTriple(byte[] target, int offset, ByteTriple triple) {
        if (triple != null) {
            target[offset] = triple.valueA;
            target[offset + 1] = triple.valueB;
            target[offset + 2] = triple.valueC;
        }
    }

    /**
     * OK when the firmware version is at least the minimum the app supports for K0 analyzers
     * (AppSettings.minFwK0), FIRMWARE_ERROR when it is lower or has no number, INVALID_RESPONSE
     * when the answer was too short to parse. Without a readable minimum the version is accepted.
     */
    @Override
    public int getSize() {
        if (this.settingsF == null) {
            return ResponseCodes.INVALID_RESPONSE;
        }
        float minimum;
        try {
            minimum = Float.valueOf(AppSettings.getInstance().minFwK0);
        } catch (Exception ex) {
            return super.getSize();
        }
        Matcher m = VERSION.matcher(AnalyzerHelper.bytesToCString(this.settingsF));
        if (!m.find()) {
            return ResponseCodes.FIRMWARE_ERROR;
        }
        // Versions compare as floats, like the firmware-version list: "1.10" equals "1.1".
        return Float.valueOf(m.group()) < minimum ? ResponseCodes.FIRMWARE_ERROR : super.getSize();
    }
}
