/*
 * Converts an analyzer parameter set between objects and a fixed 596-byte array whose layout
 * depends on the channel count of AnalyzerHelper.analyzer. The byte[] constructor and toBytes move
 * one running offset through the same field order, skipping the recordsM and recordsT gaps. Bytes
 * in those gaps, and bytes after the descriptor, are therefore dropped when a record is decoded
 * and encoded again. Every constructor and method except copyFrom returns early when no analyzer
 * is set, so the analyzer must exist before records are built or encoded. copy builds a separate
 * record, while copyFrom only shares another record's settings blocks and descriptor.
 */
package com.zendeNor.device.config;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.calibration.CalibrationRecord;
import com.zendeNor.calibration.ChannelHeader;
import com.zendeNor.calibration.ChannelSettings;
import com.zendeNor.calibration.DeviceHeader;
import com.zendeNor.calibration.DeviceStatus;
import com.zendeNor.calibration.ExtendedRecord;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.ParameterSet;
import com.zendeNor.calibration.SettingsRecord;
import com.zendeNor.calibration.TightnessRecord;
import com.zendeNor.calibration.TimedSerial;
import com.zendeNor.calibration.Timestamp;

/**
 * Parameter set serialized to 596 bytes, with a 48-byte descriptor at the end.
 */
public final class Record extends ParameterSet {
    /**
     * Layout with 4 channels: header 0-11, recordsL 12-43, recordsM gap 44-75, nine values 76-147,
     * recordsT gap 148-195, settings blocks 196-483, descriptor 484-531, zero bytes 532-595.
     * With the 12 channels of a K2 analyzer the record fills all 596 bytes (descriptor 548-595).
     * Header: codeF sample number (65535 for an average), codeG, serialH date and time, codeI,
     * stateJ (0 or 0xFF: empty), codeK. recordsL: gas per channel. Nine values: itemN flue
     * temperature, itemO air temperature, itemP draft (auxiliary), primaryKey auxiliary
     * temperature, secondaryKey sensor temperature, tertiaryKey flow rate, itemQ CO auto, itemR
     * pressure (auxiliary), checksum Pitot (auxiliary). Blocks: settingsU draft (outdoor
     * temperature, draft, compensated draft), settingsV smoke, settingsW CO max, settingsX
     * temperatures (flow, second, difference), settingsY gas pressure, settingsZ ionization,
     * timerA Pitot (velocity, density, temperature, altitude, k, gas type in range), flagsB
     * tightness, extraC burner power (serial / 100).
     */
    public MeasuredValue primaryKey;
    public MeasuredValue secondaryKey;
    public MeasuredValue tertiaryKey;
    /**
     * Last of the nine 8-byte values, read after itemR. With 4 channels the nine run itemN 76,
     * itemO 84, itemP 92, primaryKey 100, secondaryKey 108, tertiaryKey 116, itemQ 124, itemR 132,
     * checksum 140.
     */
    public MeasuredValue checksum;
    /**
     * Filled from the last 48 bytes the byte[] constructor reads. copy() rebuilds it field by
     * field, while copyFrom makes both records point at the same object.
     */
    public Descriptor descriptor;


    /**
     * Builds an empty record sized for the current analyzer: codeG is 1, the other header bytes
     * are 0, and every value and block is newly constructed.
     */
    public Record () {
        super();
        // With no analyzer every field stays unset, because the recordsL length below needs the
        // channel count.
        if (AnalyzerHelper.analyzer == null)
            return;

        codeF = 0;
        codeG = 1;
        serialH = new Timestamp();
        codeI = 0;
        stateJ = 0;
        codeK = 0;
        recordsL = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++)
            recordsL[i] = new MeasuredValue();
        // recordsM and recordsT are only sized. Their elements stay null, and their byte ranges
        // are never decoded or encoded.
        recordsM = new MeasuredValue[4];
        itemN = new MeasuredValue();
        itemO = new MeasuredValue();
        itemP = new MeasuredValue();
        primaryKey = new MeasuredValue();
        secondaryKey = new MeasuredValue();
        tertiaryKey = new MeasuredValue();
        itemQ = new MeasuredValue();
        itemR = new MeasuredValue();
        checksum = new MeasuredValue();
        recordsT = new MeasuredValue[6];
        settingsU = new ExtendedRecord();
        settingsV = new CalibrationRecord();
        settingsW = new DeviceHeader();
        settingsX = new SettingsRecord();
        settingsY = new DeviceStatus();
        settingsZ = new ChannelHeader();
        timerA = new ChannelSettings();
        flagsB = new TightnessRecord();
        extraC = new TimedSerial();

        descriptor = new Descriptor();
    }

    /**
     * Reads each field at the running offset pos, in the order toBytes writes them. data must hold
     * at least 500 + 8 × channel count bytes (532 with 4 channels, 596 with 12); shorter input
     * throws an index exception partway through.
     */
    public Record(byte[] data) {
        super();
        if (AnalyzerHelper.analyzer == null)
            return;

        byte[] bb = null;
        int pos = 0;

        codeF = AnalyzerHelper.readChar(data, pos);
        pos++;
        // codeF takes two bytes, so pos moves by 2 and codeG is read at offset 2. serialH then
        // covers offsets 3-8.
        pos++;

        codeG = data[pos];
        pos++;

        bb = new byte[6];
        System.arraycopy(data, pos, bb, 0, 6);
        serialH = new Timestamp(bb);
        pos += 6;

        codeI = data[pos];
        pos++;

        stateJ = data[pos];
        pos++;

        codeK = data[pos];
        pos++;

        // With 4 channels this loop reads offsets 12-43 and leaves pos at 44. With 12 channels it
        // reads 12-107 and leaves pos at 108.
        recordsL = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
            bb = new byte[8];
            System.arraycopy(data, pos, bb, 0, 8);
            recordsL[i] = new MeasuredValue(bb);
            pos += 8;
        }
        recordsM = new MeasuredValue[4];

        // The skip keeps every later offset fixed. Because nothing is kept, toBytes writes zeros
        // over these 32 bytes.
        pos += 32; // space of recordsM, not decoded

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        itemN = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        itemO = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        itemP = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        primaryKey = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        secondaryKey = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        tertiaryKey = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        itemQ = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        itemR = new MeasuredValue(bb);
        pos += 8;

        bb = new byte[8];
        System.arraycopy(data, pos, bb, 0, 8);
        checksum = new MeasuredValue(bb);
        pos += 8;

        recordsT = new MeasuredValue[6];

        // Six unread 8-byte slots. With 4 channels pos moves from 148 to 196, where the settings
        // blocks begin.
        pos += 48; // space of recordsT, not decoded

        // The settings blocks use fixed slices of 40, 12, 24, 32, 24, 24, 36, 84 and 12 bytes, 288
        // in all. Each block object is built from its own slice.
        bb = new byte[40];
        System.arraycopy(data, pos, bb, 0, 40);
        settingsU = new ExtendedRecord(bb);
        pos += 40;

        bb = new byte[12];
        System.arraycopy(data, pos, bb, 0, 12);
        settingsV = new CalibrationRecord(bb);
        pos += 12;

        bb = new byte[24];
        System.arraycopy(data, pos, bb, 0, 24);
        settingsW = new DeviceHeader(bb);
        pos += 24;

        bb = new byte[32];
        System.arraycopy(data, pos, bb, 0, 32);
        settingsX = new SettingsRecord(bb);
        pos += 32;

        bb = new byte[24];
        System.arraycopy(data, pos, bb, 0, 24);
        settingsY = new DeviceStatus(bb);
        pos += 24;

        bb = new byte[24];
        System.arraycopy(data, pos, bb, 0, 24);
        settingsZ = new ChannelHeader(bb);
        pos += 24;

        bb = new byte[36];
        System.arraycopy(data, pos, bb, 0, 36);
        timerA = new ChannelSettings(bb);
        pos += 36;

        bb = new byte[84];
        System.arraycopy(data, pos, bb, 0, 84);
        flagsB = new TightnessRecord(bb);
        pos += 84;

        bb = new byte[12];
        System.arraycopy(data, pos, bb, 0, 12);
        extraC = new TimedSerial(bb);
        pos += 12;

        // Decode descriptor
        bb = new byte[48];
        // With 4 channels the descriptor starts at 484 (196 + 288); with 12 it starts at 548 and
        // ends at byte 595.
        System.arraycopy(data, pos, bb, 0, 48);
        descriptor = new Descriptor(bb);
    }

    /**
     * Returns a new Record holding copy() results of serialH, every gas value, the nine values and
     * the nine settings blocks, plus a descriptor rebuilt field by field. Without an analyzer it
     * returns the bare new Record() with unset fields.
     */
    @Override
    public final ParameterSet copy() {
        Record result = new Record();
        if (AnalyzerHelper.analyzer == null)
            return result;

        result.codeF = codeF;
        result.codeG = codeG;
        result.serialH = serialH.copy();
        result.codeI = codeI;
        result.stateJ = stateJ;
        result.codeK = codeK;
        // Writes into result.recordsL, which new Record() has already sized to the channel count.
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++)
            result.recordsL[i] = recordsL[i].copy();
        // Copies only the element references, which both constructors leave null. The same holds
        // for recordsT below.
        System.arraycopy(recordsM, 0, result.recordsM, 0, 4);
        result.itemN = itemN.copy();
        result.itemO = itemO.copy();
        result.itemP = itemP.copy();
        result.primaryKey = primaryKey.copy();
        result.secondaryKey = secondaryKey.copy();
        result.tertiaryKey = tertiaryKey.copy();
        result.itemQ = itemQ.copy();
        result.itemR = itemR.copy();
        result.checksum = checksum.copy();
        System.arraycopy(recordsT, 0, result.recordsT, 0, 6);
        result.settingsU = settingsU.copy();
        result.settingsV = settingsV.copy();
        result.settingsW = settingsW.copy();
        result.settingsX = settingsX.copy();
        result.settingsY = settingsY.copy();
        result.settingsZ = settingsZ.copy();
        result.timerA = timerA.copy();
        result.flagsB = flagsB.copy();
        result.extraC = extraC.copy();

        // Each field is set from the source, so the default flags of 8 set by new Descriptor() are
        // all replaced. reserved gets its own 14-byte array instead of sharing the source's.
        result.descriptor = new Descriptor(); // copy descriptor
        {
            Descriptor src = descriptor;
            Descriptor dst = result.descriptor;

            dst.primary = src.primary.copy();
            dst.secondary = src.secondary.copy();
            dst.tertiary = src.tertiary.copy();

            dst.flagA = src.flagA;
            dst.flagB = src.flagB;
            dst.flagC = src.flagC;
            dst.flagD = src.flagD;

            dst.hardwareAddress = src.hardwareAddress.copy();

            dst.reserved = new byte[14];
            System.arraycopy(src.reserved, 0, dst.reserved, 0, 14);
        }
        return result;
    }

    /**
     * Takes the nine settings blocks and the descriptor from another Record by reference, so later
     * changes to those objects show in both records. The header, gas values and nine measured
     * values are left as they were. Null or a ParameterSet that is not a Record is ignored.
     */
    @Override
    public final void copyFrom(ParameterSet c) {
        if (c == null || !(c instanceof Record))
            return;

        Record b = (Record) c;

        settingsU = b.settingsU;
        settingsV = b.settingsV;
        settingsW = b.settingsW;
        settingsX = b.settingsX;
        settingsY = b.settingsY;
        settingsZ = b.settingsZ;
        timerA = b.timerA;
        flagsB = b.flagsB;
        extraC = b.extraC;

        descriptor = b.descriptor;
    }

    /**
     * Writes the layout the byte[] constructor reads, moving pos over the same offsets. The
     * recordsM and recordsT gaps and the bytes after the descriptor (532-595 with 4 channels) stay
     * zero. With no analyzer it returns 596 zero bytes.
     */
    @Override
    public final byte[] toBytes() {
        if (AnalyzerHelper.analyzer == null)
            return new byte[596];

        byte[] result = new byte[596];
        byte[] bb = null;
        int pos = 0;

        // codeF takes offsets 0-1 and codeG offset 2, matching the two-byte readChar decode and
        // the double pos step there.
        bb = AnalyzerHelper.toLeBytes(codeF);
        System.arraycopy(bb, 0, result, pos, 2);
        pos++;
        pos++;

        result[pos] = codeG;
        pos++;

        bb = serialH.toBytes();
        System.arraycopy(bb, 0, result, pos, 6);
        pos += 6;

        result[pos] = codeI;
        pos++;

        result[pos] = stateJ;
        pos++;

        result[pos] = codeK;
        pos++;

        // recordsL must hold at least channel-count values, as set by either constructor.
        for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
            bb = recordsL[i].toBytes();
            System.arraycopy(bb, 0, result, pos, 8);
            pos += 8;
        }

        pos += 32; // space of recordsM, left zero

        bb = itemN.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = itemO.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = itemP.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = primaryKey.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = secondaryKey.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = tertiaryKey.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = itemQ.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = itemR.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        bb = checksum.toBytes();
        System.arraycopy(bb, 0, result, pos, 8);
        pos += 8;

        pos += 48; // space of recordsT, left zero

        // Each block's toBytes must give at least its slot size (40, 12, 24, 32, 24, 24, 36, 84,
        // 12), or the fixed-length copy throws.
        bb = settingsU.toBytes();
        System.arraycopy(bb, 0, result, pos, 40);
        pos += 40;

        bb = settingsV.toBytes();
        System.arraycopy(bb, 0, result, pos, 12);
        pos += 12;

        bb = settingsW.toBytes();
        System.arraycopy(bb, 0, result, pos, 24);
        pos += 24;

        bb = settingsX.toBytes();
        System.arraycopy(bb, 0, result, pos, 32);
        pos += 32;

        bb = settingsY.toBytes();
        System.arraycopy(bb, 0, result, pos, 24);
        pos += 24;

        bb = settingsZ.toBytes();
        System.arraycopy(bb, 0, result, pos, 24);
        pos += 24;

        bb = timerA.toBytes();
        System.arraycopy(bb, 0, result, pos, 36);
        pos += 36;

        bb = flagsB.toBytes();
        System.arraycopy(bb, 0, result, pos, 84);
        pos += 84;

        bb = extraC.toBytes();
        System.arraycopy(bb, 0, result, pos, 12);
        pos += 12;

        // Encode descriptor
        {
            // Uses the offsets Descriptor(byte[]) reads: values at 0, 8 and 16, flags at 24-27,
            // hardwareAddress at 28-33 and reserved at 34-47. reserved must hold 14 bytes.
            bb = new byte[48];
            Descriptor front = descriptor;
            System.arraycopy(front.primary.toBytes(), 0, bb, 0, 8);
            System.arraycopy(front.secondary.toBytes(), 0, bb, 8, 8);
            System.arraycopy(front.tertiary.toBytes(), 0, bb, 16, 8);
            bb[24] = front.flagA;
            bb[25] = front.flagB;
            bb[26] = front.flagC;
            bb[27] = front.flagD;
            System.arraycopy(front.hardwareAddress.toBytes(), 0, bb, 28, 6);
            System.arraycopy(front.reserved, 0, bb, 34, 14);

            // Final copy to result
            System.arraycopy(bb, 0, result, pos, 48);
        }

        return result;
    }
}
