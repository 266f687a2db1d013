/*
 * Maps a settings record onto typed fields and back: a 12-byte head of codes and a 6-byte
 * timestamp, one 8-byte value per channel, six single 8-byte values and nine sub-records of fixed
 * sizes, with the recordsM and recordsT regions skipped on read and left zero on write. Every
 * method except copyFrom works only when AnalyzerHelper.analyzer is set, and uses its channel
 * count to size and walk recordsL, so that static must be set first and report the same count
 * throughout. copy replaces each object field with its own copy(), while copyFrom shares the nine
 * sub-records by reference.
 */
package com.zendeNor.records;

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
import com.zendeNor.calibration.Timestamp;
import com.zendeNor.calibration.TimedSerial;

public final class SettingsBlock extends ParameterSet {

    /** Constructor initializing default values. */
    public SettingsBlock() {
        // Without an analyzer every field is left unassigned, and copy then returns such an empty
        // block.
        if (AnalyzerHelper.analyzer != null) {
            this.codeF      = 0;
            // codeG starts at 4, not 0 like the other head codes.
            this.codeG      = 4;
            this.serialH    = new Timestamp();
            this.codeI      = 0;
            this.stateJ      = 0;
            this.codeK      = 0;
            this.recordsL   = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                this.recordsL[i] = new MeasuredValue();
            }
            // recordsM and recordsT are created with null entries only; their byte regions are
            // skipped when reading and writing.
            this.recordsM   = new MeasuredValue[12];
            this.itemN    = new MeasuredValue();
            this.itemO    = new MeasuredValue();
            this.itemP    = new MeasuredValue();
            this.itemQ    = new MeasuredValue();
            this.itemR    = new MeasuredValue();
            this.itemS    = new MeasuredValue();
            this.recordsT   = new MeasuredValue[9];
            this.settingsU   = new ExtendedRecord();
            this.settingsV   = new CalibrationRecord();
            this.settingsW  = new DeviceHeader();
            this.settingsX  = new SettingsRecord();
            this.settingsY  = new DeviceStatus();
            this.settingsZ = new ChannelHeader();
            this.timerA  = new ChannelSettings();
            this.flagsB   = new TightnessRecord();
            this.extraC    = new TimedSerial();
        }
    }

    /**
     * Constructor reading all fields from a 548-byte block.
     */
    public SettingsBlock(byte[] buffer) {
        // There is no length check: the layout needs 516+8n bytes for n channels, which is 548 for
        // 4 channels.
        if (AnalyzerHelper.analyzer != null) {
            // Bytes 0-1 hold codeF, written back through toLeBytes in toBytes; byte 2 holds codeG.
            this.codeF = AnalyzerHelper.readChar(buffer, 0);
            this.codeG = buffer[2];

            // The timestamp takes bytes 3-8, and bytes 9, 10 and 11 are single codes.
            byte[] serialBytes = new byte[6];
            System.arraycopy(buffer, 3, serialBytes, 0, 6);
            this.serialH = new Timestamp(serialBytes);
            this.codeI = buffer[9];
            this.stateJ = buffer[10];
            this.codeK = buffer[11];

            this.recordsL = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            // recordsL starts at byte 12; with 4 channels it spans bytes 12-43.
            int offset = 12;
            for (int index = 0; index < AnalyzerHelper.analyzer.getChannelCount(); index++) {
                byte[] valueBytes = new byte[8];
                System.arraycopy(buffer, offset, valueBytes, 0, 8);
                this.recordsL[index] = new MeasuredValue(valueBytes);
                offset += 8;
            }

            this.recordsM = new MeasuredValue[12];
            // 96 bytes are twelve 8-byte slots for recordsM; with 4 channels bytes 44-139 are
            // skipped and itemN starts at 140.
            offset += 96;  // Wert ueberspringen

            byte[] itemNBytes = new byte[8];
            System.arraycopy(buffer, offset, itemNBytes, 0, 8);
            this.itemN = new MeasuredValue(itemNBytes);
            offset += 8;
            byte[] itemOBytes = new byte[8];
            System.arraycopy(buffer, offset, itemOBytes, 0, 8);
            this.itemO = new MeasuredValue(itemOBytes);
            offset += 8;
            byte[] itemPBytes = new byte[8];
            System.arraycopy(buffer, offset, itemPBytes, 0, 8);
            this.itemP = new MeasuredValue(itemPBytes);
            offset += 8;
            byte[] itemQBytes = new byte[8];
            System.arraycopy(buffer, offset, itemQBytes, 0, 8);
            this.itemQ = new MeasuredValue(itemQBytes);
            offset += 8;
            byte[] itemRBytes = new byte[8];
            System.arraycopy(buffer, offset, itemRBytes, 0, 8);
            this.itemR = new MeasuredValue(itemRBytes);
            offset += 8;
            byte[] itemSBytes = new byte[8];
            System.arraycopy(buffer, offset, itemSBytes, 0, 8);
            this.itemS = new MeasuredValue(itemSBytes);
            // The 8 finishes itemS and the 72 skips recordsT's nine slots; with 4 channels itemS
            // is bytes 180-187, recordsT 188-259, and settingsU starts at 260.
            offset += 8 + 9 * 8; // recordsT ueberspringen

            this.recordsT = new MeasuredValue[9];

            // The nine sub-records take 40, 12, 24, 32, 24, 24, 36, 84 and 12 bytes, 288 in all;
            // with 4 channels they fill bytes 260-547.
            byte[] settingsUBytes = new byte[40];
            System.arraycopy(buffer, offset, settingsUBytes, 0, 40);
            this.settingsU = new ExtendedRecord(settingsUBytes);
            offset += 40;
            byte[] settingsVBytes = new byte[12];
            System.arraycopy(buffer, offset, settingsVBytes, 0, 12);
            this.settingsV = new CalibrationRecord(settingsVBytes);
            offset += 12;
            byte[] settingsWBytes = new byte[24];
            System.arraycopy(buffer, offset, settingsWBytes, 0, 24);
            this.settingsW = new DeviceHeader(settingsWBytes);
            offset += 24;
            byte[] settingsXBytes = new byte[32];
            System.arraycopy(buffer, offset, settingsXBytes, 0, 32);
            this.settingsX = new SettingsRecord(settingsXBytes);
            offset += 32;
            byte[] settingsYBytes = new byte[24];
            System.arraycopy(buffer, offset, settingsYBytes, 0, 24);
            this.settingsY = new DeviceStatus(settingsYBytes);
            offset += 24;
            byte[] settingsZBytes = new byte[24];
            System.arraycopy(buffer, offset, settingsZBytes, 0, 24);
            this.settingsZ = new ChannelHeader(settingsZBytes);
            offset += 24;
            byte[] timerABytes = new byte[36];
            System.arraycopy(buffer, offset, timerABytes, 0, 36);
            this.timerA = new ChannelSettings(timerABytes);
            offset += 36;
            byte[] flagsBBytes = new byte[84];
            System.arraycopy(buffer, offset, flagsBBytes, 0, 84);
            this.flagsB = new TightnessRecord(flagsBBytes);
            offset += 84;
            byte[] extraCBytes = new byte[12];
            System.arraycopy(buffer, offset, extraCBytes, 0, 12);
            this.extraC = new TimedSerial(extraCBytes);
        }
    }

    /**
     * Creates a copy of this block.
     */
    @Override
    public final ParameterSet copy() {
        // Starting from a default block gives recordsL, recordsM and recordsT their sizes; with no
        // analyzer that default block is returned as is.
        SettingsBlock result = new SettingsBlock();
        if (AnalyzerHelper.analyzer != null) {
            result.codeF = this.codeF;
            result.codeG = this.codeG;
            // Each object field is dereferenced for copy(), so every one of them must be non-null,
            // as both constructors leave them when an analyzer is set.
            result.serialH = this.serialH.copy();
            result.codeI = this.codeI;
            result.stateJ = this.stateJ;
            result.codeK = this.codeK;
            for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                result.recordsL[i] = this.recordsL[i].copy();
            }
            // recordsM and recordsT are copied element by element, so the result holds the same
            // element references.
            System.arraycopy(this.recordsM, 0, result.recordsM, 0, 12);
            result.itemN = this.itemN.copy();
            result.itemO = this.itemO.copy();
            result.itemP = this.itemP.copy();
            result.itemQ = this.itemQ.copy();
            result.itemR = this.itemR.copy();
            result.itemS = this.itemS.copy();
            System.arraycopy(this.recordsT, 0, result.recordsT, 0, 9);
            result.settingsU = this.settingsU.copy();
            result.settingsV = this.settingsV.copy();
            result.settingsW = this.settingsW.copy();
            result.settingsX = this.settingsX.copy();
            result.settingsY = this.settingsY.copy();
            result.settingsZ = this.settingsZ.copy();
            result.timerA = this.timerA.copy();
            result.flagsB = this.flagsB.copy();
            result.extraC = this.extraC.copy();
        }
        return result;
    }

    /**
     * Copy only the settings blocks from another instance.
     *
     * @param other the source to copy from
     */
    @Override
    public final void copyFrom(ParameterSet other) {
        // A null source or any other ParameterSet subtype is ignored and leaves this block
        // unchanged.
        if (other != null && other instanceof SettingsBlock) {
            SettingsBlock source = (SettingsBlock) other;
            // The assignments share the source's objects, so a change through either block shows
            // in the other; the head, recordsL and itemN to itemS stay as they were.
            this.settingsU = source.settingsU;
            this.settingsV = source.settingsV;
            this.settingsW = source.settingsW;
            this.settingsX = source.settingsX;
            this.settingsY = source.settingsY;
            this.settingsZ = source.settingsZ;
            this.timerA  = source.timerA;
            this.flagsB   = source.flagsB;
            this.extraC    = source.extraC;
        }
    }

    /**
     * Serialize the object back into a 548-byte array.
     */
    @Override
    public final byte[] toBytes() {
        // With no analyzer the result is 548 zero bytes.
        byte[] result = new byte[548];
        if (AnalyzerHelper.analyzer != null) {
            System.arraycopy(AnalyzerHelper.toLeBytes(this.codeF), 0, result, 0, 2);
            result[2] = this.codeG;

            // Each sub-object's toBytes must return at least the length copied from it here.
            System.arraycopy(this.serialH.toBytes(), 0, result, 3, 6);

            result[9] = this.codeI;
            result[10] = this.stateJ;
            result[11] = this.codeK;

            int offset = 12;
            for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                System.arraycopy(this.recordsL[i].toBytes(), 0, result, offset, 8);
                offset += 8;
            }

            // The recordsM region stays zero whatever recordsM holds, mirroring the skip in the
            // reading constructor.
            offset += 96; //Ueberspringen von recordsM

            System.arraycopy(this.itemN.toBytes(), 0, result, offset, 8);
            offset += 8;
            System.arraycopy(this.itemO.toBytes(), 0, result, offset, 8);
            offset += 8;
            System.arraycopy(this.itemP.toBytes(), 0, result, offset, 8);
            offset += 8;
            System.arraycopy(this.itemQ.toBytes(), 0, result, offset, 8);
            offset += 8;
            System.arraycopy(this.itemR.toBytes(), 0, result, offset, 8);
            offset += 8;
            System.arraycopy(this.itemS.toBytes(), 0, result, offset, 8);
            // Skipping recordsT the same way keeps settingsU at 260 for 4 channels.
            offset += 8 + 9 * 8;  //Ueberspringen von recordsT

            System.arraycopy(this.settingsU.toBytes(), 0, result, offset, 40);
            offset += 40;
            System.arraycopy(this.settingsV.toBytes(), 0, result, offset, 12);
            offset += 12;
            System.arraycopy(this.settingsW.toBytes(), 0, result, offset, 24);
            offset += 24;
            System.arraycopy(this.settingsX.toBytes(), 0, result, offset, 32);
            offset += 32;
            System.arraycopy(this.settingsY.toBytes(), 0, result, offset, 24);
            offset += 24;
            System.arraycopy(this.settingsZ.toBytes(), 0, result, offset, 24);
            offset += 24;
            System.arraycopy(this.timerA.toBytes(), 0, result, offset, 36);
            offset += 36;
            System.arraycopy(this.flagsB.toBytes(), 0, result, offset, 84);
            offset += 84;
            // With 4 channels extraC fills bytes 536-547, the last 12 of the array.
            System.arraycopy(this.extraC.toBytes(), 0, result, offset, 12);
        }
        return result;
    }
}
