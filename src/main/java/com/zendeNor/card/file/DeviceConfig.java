/*
 * Reads and writes a device settings record by fixed offsets: a 12-byte head of codes and a
 * six-byte serialH, one 8-byte MeasuredValue per analyzer channel, six more single values, then
 * nine settings records of fixed sizes. Two spans are skipped on read and left zero on write: ten
 * 8-byte slots after recordsL and nine after itemR. recordsM and recordsT are kept only as arrays
 * of nulls of those sizes. Every method works only when AnalyzerHelper.analyzer is set, because
 * its channel count moves everything after recordsL. copy builds a new instance part by part,
 * whereas copyFrom shares the nine settings objects by reference.
 */
package com.zendeNor.card.file;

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
 * Device configuration settings record.
 */
public final class DeviceConfig extends ParameterSet {
	
	// Fields
	private MeasuredValue header;
	
	// ===========================================================================
	// Object constructors
	// ===========================================================================

	/**
	 * Initializes the object.
	 */
	public DeviceConfig() {
		// With no analyzer nothing is assigned, so every object field stays null.
		if (AnalyzerHelper.analyzer != null) {
			this.codeF = 0;
			this.codeG = 5;
			this.serialH = new Timestamp();
			this.codeI = (byte) 0;
			this.stateJ = (byte) 0;
			this.codeK = (byte) 0;
			// recordsL gets one filled entry per channel; recordsM and recordsT below are only
			// sized, and their elements stay null.
			this.recordsL = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				this.recordsL[i] = new MeasuredValue();
			}
			this.recordsM = new MeasuredValue[10];
			this.itemN = new MeasuredValue();
			this.itemO = new MeasuredValue();
			this.itemP = new MeasuredValue();
			// header is private to this class but still takes its own 8-byte slot, between itemP
			// and itemQ.
			this.header = new MeasuredValue();
			this.itemQ = new MeasuredValue();
			this.itemR = new MeasuredValue();
			this.recordsT = new MeasuredValue[9];
			this.settingsU = new ExtendedRecord();
			this.settingsV = new CalibrationRecord();
			this.settingsW = new DeviceHeader();
			this.settingsX = new SettingsRecord();
			this.settingsY = new DeviceStatus();
			this.settingsZ = new ChannelHeader();
			this.timerA = new ChannelSettings();
			this.flagsB = new TightnessRecord();
			this.extraC= new TimedSerial();
		}
	}
	/**
	 * Initializes the object.
	 * @param data : byte[] - The settings data array.
	 */
	public DeviceConfig(byte[] data) {
		// data must be non-null and hold at least 500 + 8 × channel count bytes, since only the
		// analyzer is checked before reading.
		if (AnalyzerHelper.analyzer != null) {
			// codeF is the two bytes at 0-1 as readChar returns them; toBytes writes it back
			// through toLeBytes.
			this.codeF = AnalyzerHelper.readChar(data, 0);
			this.codeG = data[2];
			byte[] serialH = new byte[6];
			System.arraycopy(data, 3, serialH, 0, 6);
			this.serialH = new Timestamp(serialH);
			this.codeI = data[9];
			this.stateJ = data[10];
			this.codeK = data[11];
			this.recordsL = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
			// From here offset walks the record; with 12 channels recordsL covers bytes 12-107.
			int offset = 12;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				byte[] chunk = new byte[8];
				System.arraycopy(data, offset, chunk, 0, 8);
				this.recordsL[i] = new MeasuredValue(chunk);
				offset += 8;
			}
			this.recordsM = new MeasuredValue[10];
			// The ten recordsM slots are stepped over, not read; with 12 channels itemN then
			// starts at 188.
			offset += 10 * 8;
			byte[] itemN = new byte[8];
			System.arraycopy(data, offset, itemN, 0, 8);
			this.itemN = new MeasuredValue(itemN);
			offset += 8;
			byte[] itemO = new byte[8];
			System.arraycopy(data, offset, itemO, 0, 8);
			this.itemO = new MeasuredValue(itemO);
			offset += 8;
			byte[] itemP = new byte[8];
			System.arraycopy(data, offset, itemP, 0, 8);
			this.itemP = new MeasuredValue(itemP);
			offset += 8;
			byte[] header = new byte[8];
			System.arraycopy(data, offset, header, 0, 8);
			this.header = new MeasuredValue(header);
			offset += 8;
			// The local names differ from their targets: headerWord becomes itemQ, and the array
			// named itemQ becomes itemR.
			byte[] headerWord = new byte[8];
			System.arraycopy(data, offset, headerWord, 0, 8);
			this.itemQ = new MeasuredValue(headerWord);
			offset += 8;
			byte[] itemQ = new byte[8];
			System.arraycopy(data, offset, itemQ, 0, 8);
			// offset is not advanced after itemR; the next step adds itemR's 8 bytes together with
			// the 72 bytes of the nine skipped recordsT slots.
			this.itemR = new MeasuredValue(itemQ);
			this.recordsT = new MeasuredValue[9];
			// With 12 channels itemR sits at 228, the skipped slots at 236-307, and settingsU
			// starts at 308.
			offset += 8 + 9 * 8;
			// Each settings record gets a fresh array of its exact size: 40, 12, 24, 32, 24, 24,
			// 36, 84 and 12 bytes, 288 in all.
			byte[] settings = new byte[40];
			System.arraycopy(data, offset, settings, 0, 40);
			this.settingsU = new ExtendedRecord(settings);
			offset += 40;
			settings = new byte[12];
			System.arraycopy(data, offset, settings, 0, 12);
			this.settingsV = new CalibrationRecord(settings);
			offset += 12;
			settings = new byte[24];
			System.arraycopy(data, offset, settings, 0, 24);
			this.settingsW = new DeviceHeader(settings);
			offset += 24;
			settings = new byte[32];
			System.arraycopy(data, offset, settings, 0, 32);
			this.settingsX = new SettingsRecord(settings);
			offset += 32;
			settings = new byte[24];
			System.arraycopy(data, offset, settings, 0, 24);
			this.settingsY = new DeviceStatus(settings);
			offset += 24;
			settings = new byte[24];
			System.arraycopy(data, offset, settings, 0, 24);
			this.settingsZ = new ChannelHeader(settings);
			offset += 24;
			settings = new byte[36];
			System.arraycopy(data, offset, settings, 0, 36);
			this.timerA = new ChannelSettings(settings);
			offset += 36;
			settings = new byte[84];
			System.arraycopy(data, offset, settings, 0, 84);
			this.flagsB = new TightnessRecord(settings);
			offset += 84;
			settings = new byte[12];
			System.arraycopy(data, offset, settings, 0, 12);
			this.extraC = new TimedSerial(settings);
		}
	}

	/**
	 * Creates a copy of the current object.
	 * @return thisInstance : ParameterSet - The copy of current object.
	 */
	@Override
	public final ParameterSet copy() {
		// When an analyzer is set, the new instance already holds fresh recordsL entries and sized
		// recordsM and recordsT arrays, so the steps below only replace their contents.
		DeviceConfig thisInstance = new DeviceConfig();
		// With no analyzer the copy is returned with every field at its default.
		if (AnalyzerHelper.analyzer != null) {
			thisInstance.codeF = this.codeF;
			thisInstance.codeG = this.codeG;
			thisInstance.serialH = this.serialH.copy();
			thisInstance.codeI = this.codeI;
			thisInstance.stateJ = this.stateJ;
			thisInstance.codeK = this.codeK;
			// The bound comes from the current analyzer, so this.recordsL must have at least that
			// many entries.
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				thisInstance.recordsL[i] = this.recordsL[i].copy();
			}
			// arraycopy copies element references, so any recordsM entries become shared by both
			// objects; recordsT below works the same way.
			System.arraycopy(this.recordsM, 0, thisInstance.recordsM, 0, 
							 10);
			thisInstance.itemN = this.itemN.copy();
			thisInstance.itemO = this.itemO.copy();
			thisInstance.itemP = this.itemP.copy();
			thisInstance.header = this.header.copy();
			thisInstance.itemQ = this.itemQ.copy();
			thisInstance.itemR = this.itemR.copy();
			System.arraycopy(this.recordsT, 0, thisInstance.recordsT, 0, 
							 9);
			thisInstance.settingsU = this.settingsU.copy();
			thisInstance.settingsV = this.settingsV.copy();
			thisInstance.settingsW = this.settingsW.copy();
			thisInstance.settingsX = this.settingsX.copy();
			thisInstance.settingsY = this.settingsY.copy();
			thisInstance.settingsZ = this.settingsZ.copy();
			thisInstance.timerA = this.timerA.copy();
			thisInstance.flagsB = this.flagsB.copy();
			thisInstance.extraC = this.extraC.copy();
		}
		return thisInstance;
	}
	
	/**
	 * Copies settings from the specified object to the current.
	 * @param settings : ParameterSet - The set of settings.
	 */
	@Override
	public final void copyFrom(ParameterSet settings) {
		// Any other ParameterSet, or null, is ignored without error.
		if ((settings != null) && (settings instanceof DeviceConfig)) {
			DeviceConfig deviceSettings = (DeviceConfig)settings;
			// Fields are assigned, not copied, so afterwards both objects share the same nine
			// settings objects and a change made through one shows in the other; codeF to itemR
			// and header keep their values.
			this.settingsU = deviceSettings.settingsU;
			this.settingsV = deviceSettings.settingsV;
			this.settingsW = deviceSettings.settingsW;
			this.settingsX = deviceSettings.settingsX;
			this.settingsY = deviceSettings.settingsY;
			this.settingsZ = deviceSettings.settingsZ;
			this.timerA = deviceSettings.timerA;
			this.flagsB = deviceSettings.flagsB;
			this.extraC = deviceSettings.extraC;
		}
	}
	/**
	 * Returns a byte array containing the essential object data.
	 * @return data : byte[] - The generated array containing the essential 
	 * object data.
	 */
	@Override
	public final byte[] toBytes() {
		// The skipped spans stay zero, and so does the whole array when no analyzer is set.
		byte[] data = new byte[548];
		if (AnalyzerHelper.analyzer != null) {
			// Each field goes back to the offset the byte[] constructor read it from, step for
			// step.
			System.arraycopy(AnalyzerHelper.toLeBytes(this.codeF), 0, 
							 data, 0, 2);
			data[2] = this.codeG;
			System.arraycopy(this.serialH.toBytes(), 0, data, 3, 6);
			data[9] = this.codeI;
			data[10] = this.stateJ;
			data[11] = this.codeK;
			int offset = 12;
			for (int i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
				System.arraycopy(this.recordsL[i].toBytes(), 0, 
								 data, offset, 8);
				offset += 8;
			}
			// The recordsM span stays zero because it is never read.
			offset += 10 * 8;
			System.arraycopy(this.itemN.toBytes(), 0, 
							 data, offset, 8);
			offset += 8;
			System.arraycopy(this.itemO.toBytes(), 0, 
							 data, offset, 8);
			offset += 8;
			System.arraycopy(this.itemP.toBytes(), 0, 
							 data, offset, 8);
			offset += 8;
			System.arraycopy(this.header.toBytes(), 0, 
							 data, offset, 8);
			offset += 8;
			System.arraycopy(this.itemQ.toBytes(), 0, 
							 data, offset, 8);
			offset += 8;
			System.arraycopy(this.itemR.toBytes(), 0, 
							 data, offset, 8);
			// This adds itemR's own 8 bytes and the 72 zero bytes of the nine recordsT slots in
			// one step, as the constructor does.
			offset += 8 + 9 * 8;
			System.arraycopy(this.settingsU.toBytes(), 0, 
							 data, offset, 40);
			offset += 40;
			System.arraycopy(this.settingsV.toBytes(), 0, 
							 data, offset, 12);
			offset += 12;
			System.arraycopy(this.settingsW.toBytes(), 0, 
							 data, offset, 24);
			offset += 24;
			System.arraycopy(this.settingsX.toBytes(), 0, 
							 data, offset, 32);
			offset += 32;
			System.arraycopy(this.settingsY.toBytes(), 0, 
							 data, offset, 24);
			offset += 24;
			System.arraycopy(this.settingsZ.toBytes(), 0, 
							 data, offset, 24);
			offset += 24;
			System.arraycopy(this.timerA.toBytes(), 0, 
							 data, offset, 36);
			offset += 36;
			System.arraycopy(this.flagsB.toBytes(), 0, 
							 data, offset, 84);
			offset += 84;
			// extraC fills the last 12 bytes of the layout.
			System.arraycopy(this.extraC.toBytes(), 0, 
							 data, offset, 12);
		}
		return data;
	}

}
