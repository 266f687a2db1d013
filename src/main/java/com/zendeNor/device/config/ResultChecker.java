package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.DeviceSettings2;
import com.zendeNor.calibration.ResponseCodes;

/**
 * A K2 analyzer's answer to the version request (140 bytes, layout in DeviceSettings2), kept in
 * analyzer.protocolConfig. settingsF (bytes 8-16) holds the firmware version text, e.g. "1.05".
 */
public final class ResultChecker extends DeviceSettings2 {

    public static final int SIZE = 140;

    // The answer as read, so toBytes also returns the bytes DeviceSettings2 keeps private.
    private byte[] raw;

    public ResultChecker() {
        super();
        raw = new byte[SIZE];
    }

    /**
     * Reads the version answer; needs at least 140 bytes (see DeviceSettings2).
     */
    public ResultChecker(byte[] data) {
        super(data);
        raw = new byte[SIZE];
        if (data != null && data.length >= SIZE)
            System.arraycopy(data, 0, raw, 0, SIZE);
    }

    /**
     * The 140-byte answer at the offsets DeviceSettings2 reads: flagA 0, flagB 1, flagC 4,
     * settingsE 5-7, settingsF 8-16, settingsG 17-65, flagD 66, settingsI 67-69, counterV 128,
     * counterT 129, counterU 130, channelR 131, channelS 132, channelQ 133, channelP 134, channelO
     * 135, channelME 136, channelMI 137, channelMD 138. Bytes 2-3 and 70-127 are kept as read.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        System.arraycopy(raw, 0, result, 0, SIZE);
        result[0] = flagA;
        result[1] = flagB;
        result[4] = flagC;
        putTriple(result, 5, settingsE);
        if (settingsF != null)
            System.arraycopy(settingsF, 0, result, 8, Math.min(settingsF.length, 9));
        if (settingsG != null)
            System.arraycopy(settingsG, 0, result, 17, Math.min(settingsG.length, 49));
        result[66] = flagD;
        putTriple(result, 67, settingsI);
        result[128] = counterV;
        result[129] = counterT;
        result[130] = counterU;
        result[131] = channelR;
        result[132] = channelS;
        result[133] = channelQ;
        result[134] = channelP;
        result[135] = channelO;
        result[136] = channelME;
        result[137] = channelMI;
        result[138] = channelMD;
        return result;
    }

    private static void putTriple(byte[] dst, int pos, ByteTriple t) {
        if (t != null) {
            dst[pos] = t.valueA;
            dst[pos + 1] = t.valueB;
            dst[pos + 2] = t.valueC;
        }
    }

    /**
     * FIRMWARE_ERROR when the firmware version is below the lowest one the app supports for K2
     * analyzers (AppSettings.minFwK2), otherwise the base result. A version or minimum that does
     * not read as a number is not held against the analyzer.
     */
    @Override
    public int getSize() {
        int result = super.getSize();
        if (result != ResponseCodes.OK || settingsF == null || AppSettings.getInstance() == null)
            return result;

        float version = parseVersion(AnalyzerHelper.decodeUnlessBlank(settingsF));
        float minimum = parseVersion(AppSettings.getInstance().minFwK2);
        if (!Float.isNaN(version) && !Float.isNaN(minimum) && version < minimum)
            result = ResponseCodes.FIRMWARE_ERROR;
        return result;
    }

    // Leading number of a version text ("1.05", "1.05b" give 1.05); NaN when there is none.
    private static float parseVersion(String text) {
        if (text == null)
            return Float.NaN;
        String t = text.trim().replace(',', '.');
        int end = 0;
        while (end < t.length() && (Character.isDigit(t.charAt(end)) || t.charAt(end) == '.'))
            end++;
        try {
            return Float.parseFloat(t.substring(0, end));
        } catch (Exception e) {
            return Float.NaN;
        }
    }
}
