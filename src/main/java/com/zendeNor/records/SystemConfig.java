package com.zendeNor.records;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.TimeDisplay;

/**
 * System configuration of a K0 or K6 analyzer (analyzer.channelTable), the first 256-byte block
 * of configuration answer 1; toBytes sends it back (saveConfiguration4Request). Same offsets as
 * the K2 ConfigBlock; chars are little endian:
 * flagA 0 measurement mode (0 manual, 1 UNI, 2 BImSchV, 3 auto, 5 attestation); samples per mode
 * primaryIdx1..3 1-6; interval per mode secondaryIdx1..3 7-12; interval unit per mode
 * tertiaryIdx1..3 13-15; charU 16 memory position; charV 18 default altitude; counterH 20
 * humidity; counterD 21 fuel index; counterC 22 operator index; counterE, F, G, S, R, T, W, X, Y,
 * Z 23-32; charB 33; charAk 35; counterAl 37; unitIndex 38 (0 m, 1 ft); counterAa..Aj 39-48.
 * Bytes not read are kept and written back unchanged.
 */
public final class SystemConfig extends TimeDisplay {

    public static final int SIZE = 256;

    // The block as read, so toBytes returns the bytes this class does not decode unchanged.
    private byte[] raw;

    /** A zeroed configuration (mode manual). */
    public SystemConfig() {
        this.raw = new byte[SIZE];
    }

    /**
     * Reads a block of at least 256 bytes; null or shorter data gives the zeroed configuration.
     */
    public SystemConfig(byte[] buffer) {
        this();
        if (buffer == null || buffer.length < SIZE) {
            return;
        }
        System.arraycopy(buffer, 0, this.raw, 0, SIZE);

        this.flagA = buffer[0];
        this.primaryIdx1 = AnalyzerHelper.readChar(buffer, 1);
        this.primaryIdx2 = AnalyzerHelper.readChar(buffer, 3);
        this.primaryIdx3 = AnalyzerHelper.readChar(buffer, 5);
        this.secondaryIdx1 = AnalyzerHelper.readChar(buffer, 7);
        this.secondaryIdx2 = AnalyzerHelper.readChar(buffer, 9);
        this.secondaryIdx3 = AnalyzerHelper.readChar(buffer, 11);
        this.tertiaryIdx1 = buffer[13];
        this.tertiaryIdx2 = buffer[14];
        this.tertiaryIdx3 = buffer[15];
        this.charU = AnalyzerHelper.readChar(buffer, 16);
        this.charV = AnalyzerHelper.readChar(buffer, 18);
        this.counterH = buffer[20];
        this.counterD = buffer[21];
        this.counterC = buffer[22];
        this.counterE = buffer[23];
        this.counterF = buffer[24];
        this.counterG = buffer[25];
        this.counterS = buffer[26];
        this.counterR = buffer[27];
        this.counterT = buffer[28];
        this.counterW = buffer[29];
        this.counterX = buffer[30];
        this.counterY = buffer[31];
        this.counterZ = buffer[32];
        this.charB = AnalyzerHelper.readChar(buffer, 33);
        this.charAk = AnalyzerHelper.readChar(buffer, 35);
        this.counterAl = buffer[37];
        this.unitIndex = buffer[38];
        this.counterAa = buffer[39];
        this.counterAb = buffer[40];
        this.counterAc = buffer[41];
        this.counterAd = buffer[42];
        this.counterAe = buffer[43];
        this.counterAf = buffer[44];
        this.counterAg = buffer[45];
        this.counterAh = buffer[46];
        this.counterAi = buffer[47];
        this.counterAj = buffer[48];
    }

    /**
     * The 256-byte block at the offsets the byte[] constructor reads.
     */
    @Override
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        System.arraycopy(this.raw, 0, result, 0, SIZE);

        result[0] = this.flagA;
        putChar(result, 1, this.primaryIdx1);
        putChar(result, 3, this.primaryIdx2);
        putChar(result, 5, this.primaryIdx3);
        putChar(result, 7, this.secondaryIdx1);
        putChar(result, 9, this.secondaryIdx2);
        putChar(result, 11, this.secondaryIdx3);
        result[13] = this.tertiaryIdx1;
        result[14] = this.tertiaryIdx2;
        result[15] = this.tertiaryIdx3;
        putChar(result, 16, this.charU);
        putChar(result, 18, this.charV);
        result[20] = this.counterH;
        result[21] = this.counterD;
        result[22] = this.counterC;
        result[23] = this.counterE;
        result[24] = this.counterF;
        result[25] = this.counterG;
        result[26] = this.counterS;
        result[27] = this.counterR;
        result[28] = this.counterT;
        result[29] = this.counterW;
        result[30] = this.counterX;
        result[31] = this.counterY;
        result[32] = this.counterZ;
        putChar(result, 33, this.charB);
        putChar(result, 35, this.charAk);
        result[37] = this.counterAl;
        result[38] = this.unitIndex;
        result[39] = this.counterAa;
        result[40] = this.counterAb;
        result[41] = this.counterAc;
        result[42] = this.counterAd;
        result[43] = this.counterAe;
        result[44] = this.counterAf;
        result[45] = this.counterAg;
        result[46] = this.counterAh;
        result[47] = this.counterAi;
        result[48] = this.counterAj;
        return result;
    }

    private static void putChar(byte[] target, int offset, char value) {
        System.arraycopy(AnalyzerHelper.toLeBytes(value), 0, target, offset, 2);
    }
}
