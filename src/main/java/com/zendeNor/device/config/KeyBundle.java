package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.ChannelTable;
import com.zendeNor.calibration.MeasuredValue;

/**
 * Channel table decoded from a block of at least 1024 bytes.
 */
public final class KeyBundle extends ChannelTable {

    /**
     * Per-channel arrays are made only when an analyzer is set; otherwise they keep what
     * ChannelTable's constructor gave them.
     */
    public KeyBundle() {
        super();

        seed = new MeasuredValue();

        if (AnalyzerHelper.analyzer != null) {
            primaryKeys = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            // primaryKeys and secondaryKeys always total 16 slots, so later offsets do not move
            // with the channel count. More than 16 channels gives a negative size and throws.
            secondaryKeys = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];

            tertiaryKeys = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            quaternaryKeys = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];

            for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                primaryKeys[i] = new MeasuredValue();
                tertiaryKeys[i] = new MeasuredValue();
            }
            for (int i = 0; i < 16 - AnalyzerHelper.analyzer.getChannelCount(); i++) {
                secondaryKeys[i] = new MeasuredValue();
                quaternaryKeys[i] = new MeasuredValue();
            }
        }

        counter = new MeasuredValue();
        nonce = new MeasuredValue();
        iv = new MeasuredValue();
        salt = new MeasuredValue();
        macKey = new MeasuredValue();
        encKey = new MeasuredValue();
        authKey = new MeasuredValue();
        sessionKey = new MeasuredValue();
        rootKey = new MeasuredValue();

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

        config20 = new MeasuredValue();
        config21 = new MeasuredValue();
        config22 = new MeasuredValue();

        calib23 = new MeasuredValue();
        calib24 = new MeasuredValue();
        calib25 = new MeasuredValue();
        calib26 = new MeasuredValue();

        // slots 27 and 28 are created but not kept
        new MeasuredValue();
        new MeasuredValue();

        calib29 = new MeasuredValue();
        calib30 = new MeasuredValue();
        calib31 = new MeasuredValue();

        // Fills the block to 1024 bytes: 516 bytes of values come before it.
        payload = new byte[508];
    }

    public KeyBundle(byte[] bytes) {
        super();

        // Null, short or analyzer-less input returns silently, leaving fields as ChannelTable's
        // constructor set them.
        if (bytes == null || bytes.length < 1024 || AnalyzerHelper.analyzer == null)
            return;

        byte[] b = null;
        // Offsets: seed 4, primary and secondary keys 12-139, tertiary and quaternary keys
        // 140-267, counter to rootKey 268-339, unkept 340-419, config 420-443, calib23-26 444-475,
        // unkept 476-491, calib29-31 492-515, payload 516-1023.
        int pos = 4; // skip the first 4 bytes

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        seed = new MeasuredValue(b);
        pos += 8;

        primaryKeys = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            primaryKeys[i] = new MeasuredValue(b);
            pos += 8;
        }

        secondaryKeys = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < secondaryKeys.length; i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            secondaryKeys[i] = new MeasuredValue(b);
            pos += 8;
        }

        tertiaryKeys = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            tertiaryKeys[i] = new MeasuredValue(b);
            pos += 8;
        }

        quaternaryKeys = new MeasuredValue[16 - AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < quaternaryKeys.length; i++) {
            b = new byte[8];
            System.arraycopy(bytes, pos, b, 0, 8);
            quaternaryKeys[i] = new MeasuredValue(b);
            pos += 8;
        }

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        counter = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        nonce = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        iv = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        salt = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        macKey = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        encKey = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        authKey = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        sessionKey = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        rootKey = new MeasuredValue(b);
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
        config20 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        config21 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        config22 = new MeasuredValue(b);
        pos += 8;

        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        calib23 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        calib24 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        calib25 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        calib26 = new MeasuredValue(b);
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
        calib29 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        calib30 = new MeasuredValue(b);
        pos += 8;
        b = new byte[8];
        System.arraycopy(bytes, pos, b, 0, 8);
        calib31 = new MeasuredValue(b);
        pos += 8;

        payload = new byte[508];
        // Ends exactly at byte 1024, which is the minimum length checked above.
        System.arraycopy(bytes, pos, payload, 0, 508);
    }
}
