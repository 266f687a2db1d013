package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.TimeDisplay;
import com.zendeNor.calibration.Timestamp;

/**
 * System configuration of a K2 analyzer (analyzer.channelTable), the first 256-byte block of
 * configuration answer 1; toBytes sends it back (saveConfiguration4Request). Chars are little
 * endian. Offsets:
 * flagA 0 measurement mode (0 manual, 1 UNI, 2 BImSchV, 3 auto, 4 periodic, 5 attestation);
 * samples per mode primaryIdx1..3 1-6; interval per mode secondaryIdx1..3 7-12; interval unit per
 * mode tertiaryIdx1..3 13-15; charU 16 memory position; charV 18 default altitude; counterH 20
 * humidity; counterD 21 fuel index; counterC 22 operator index; counterE, F, G, S, R, T, W, X, Y,
 * Z 23-32; charB 33; charAk 35; counterAl 37; unitIndex 38 (0 m, 1 ft); counterAa..Aj 39-48.
 * Periodic measurement (mode 4): address 49-54 start date and time; flags 55 repetitions; 56-58
 * not read; samples 59; samplePeriod 61; samplePeriodUnit 63; version 64 cycle period unit; mode
 * 65 cycles; state 67 cycle period; serial 69 autozero seconds; checksum 71 autopurge seconds.
 * Bytes not read are kept and written back unchanged.
 */
public final class ConfigBlock extends TimeDisplay {

    public static final int SIZE = 256;

    // Periodic measurement settings (ReportManagerView).
    public char samples;
    public char samplePeriod;
    public byte samplePeriodUnit;
    public byte version;
    public char mode;
    public char state;
    public byte flags;
    public char serial;
    public char checksum;
    public Timestamp address;

    // The block as read, so toBytes returns the bytes this class does not decode unchanged.
    private byte[] raw;

    /** A zeroed configuration (mode manual). */
    public ConfigBlock() {
        raw = new byte[SIZE];
        address = new Timestamp();
    }

    /**
     * Reads a block of at least 256 bytes; null or shorter data gives the zeroed configuration.
     */
    public ConfigBlock(byte[] data) {
        this();
        if (data == null || data.length < SIZE)
            return;

        System.arraycopy(data, 0, raw, 0, SIZE);

        flagA = data[0];
        primaryIdx1 = AnalyzerHelper.readChar(data, 1);
        primaryIdx2 = AnalyzerHelper.readChar(data, 3);
        primaryIdx3 = AnalyzerHelper.readChar(data, 5);
        secondaryIdx1 = AnalyzerHelper.readChar(data, 7);
        secondaryIdx2 = AnalyzerHelper.readChar(data, 9);
        secondaryIdx3 = AnalyzerHelper.readChar(data, 11);
        tertiaryIdx1 = data[13];
        tertiaryIdx2 = data[14];
        tertiaryIdx3 = data[15];
        charU = AnalyzerHelper.readChar(data, 16);
        charV = AnalyzerHelper.readChar(data, 18);
        counterH = data[20];
        counterD = data[21];
        counterC = data[22];
        counterE = data[23];
        counterF = data[24];
        counterG = data[25];
        counterS = data[26];
        counterR = data[27];
        counterT = data[28];
        counterW = data[29];
        counterX = data[30];
        counterY = data[31];
        counterZ = data[32];
        charB = AnalyzerHelper.readChar(data, 33);
        charAk = AnalyzerHelper.readChar(data, 35);
        counterAl = data[37];
        unitIndex = data[38];
        counterAa = data[39];
        counterAb = data[40];
        counterAc = data[41];
        counterAd = data[42];
        counterAe = data[43];
        counterAf = data[44];
        counterAg = data[45];
        counterAh = data[46];
        counterAi = data[47];
        counterAj = data[48];

        byte[] stamp = new byte[6];
        System.arraycopy(data, 49, stamp, 0, 6);
        address = new Timestamp(stamp);
        flags = data[55];
        samples = AnalyzerHelper.readChar(data, 59);
        samplePeriod = AnalyzerHelper.readChar(data, 61);
        samplePeriodUnit = data[63];
        version = data[64];
        mode = AnalyzerHelper.readChar(data, 65);
        state = AnalyzerHelper.readChar(data, 67);
        serial = AnalyzerHelper.readChar(data, 69);
        checksum = AnalyzerHelper.readChar(data, 71);
    }

    /**
     * The 256-byte block at the offsets the byte[] constructor reads.
     */
    @Override
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        System.arraycopy(raw, 0, result, 0, SIZE);

        result[0] = flagA;
        putChar(result, 1, primaryIdx1);
        putChar(result, 3, primaryIdx2);
        putChar(result, 5, primaryIdx3);
        putChar(result, 7, secondaryIdx1);
        putChar(result, 9, secondaryIdx2);
        putChar(result, 11, secondaryIdx3);
        result[13] = tertiaryIdx1;
        result[14] = tertiaryIdx2;
        result[15] = tertiaryIdx3;
        putChar(result, 16, charU);
        putChar(result, 18, charV);
        result[20] = counterH;
        result[21] = counterD;
        result[22] = counterC;
        result[23] = counterE;
        result[24] = counterF;
        result[25] = counterG;
        result[26] = counterS;
        result[27] = counterR;
        result[28] = counterT;
        result[29] = counterW;
        result[30] = counterX;
        result[31] = counterY;
        result[32] = counterZ;
        putChar(result, 33, charB);
        putChar(result, 35, charAk);
        result[37] = counterAl;
        result[38] = unitIndex;
        result[39] = counterAa;
        result[40] = counterAb;
        result[41] = counterAc;
        result[42] = counterAd;
        result[43] = counterAe;
        result[44] = counterAf;
        result[45] = counterAg;
        result[46] = counterAh;
        result[47] = counterAi;
        result[48] = counterAj;

        if (address != null)
            System.arraycopy(address.toBytes(), 0, result, 49, 6);
        result[55] = flags;
        putChar(result, 59, samples);
        putChar(result, 61, samplePeriod);
        result[63] = samplePeriodUnit;
        result[64] = version;
        putChar(result, 65, mode);
        putChar(result, 67, state);
        putChar(result, 69, serial);
        putChar(result, 71, checksum);
        return result;
    }

    private static void putChar(byte[] dst, int pos, char value) {
        System.arraycopy(AnalyzerHelper.toLeBytes(value), 0, dst, pos, 2);
    }
}
