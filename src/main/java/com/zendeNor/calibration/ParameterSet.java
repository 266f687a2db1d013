/*
 * Abstract reading record that holds sub-records and per-channel MeasuredValue arrays. Subclasses
 * supply serialization and copying. The final methods guard access to recordsL with the channel
 * count of the shared AnalyzerHelper.analyzer.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public abstract class ParameterSet {
	public TimedSerial extraC;
	public char codeF;
	public byte codeG;
	public Timestamp serialH;
	public byte codeI;
	public byte stateJ;
	public byte codeK;
	public TightnessRecord flagsB;
	public MeasuredValue[] recordsL;
	public ChannelSettings timerA;
	public MeasuredValue[] recordsM;
	public MeasuredValue itemN;
	public MeasuredValue itemO;
	public MeasuredValue itemP;
	public MeasuredValue itemQ;
	public MeasuredValue itemR;
	public MeasuredValue itemS;
	public MeasuredValue[] recordsT;
	public ExtendedRecord settingsU;
	public CalibrationRecord settingsV;
	public DeviceHeader settingsW;
	public SettingsRecord settingsX;
	public DeviceStatus settingsY;
	public ChannelHeader settingsZ;

	public abstract byte[] toBytes();

	public abstract void copyFrom(final ParameterSet src);

	public abstract ParameterSet copy();

	/**
	 * A stateJ of 0 or -1 (0xFF as a byte) both count as empty.
	 */
	public final boolean isEmpty() {
		boolean empty = this.stateJ == 0 || this.stateJ == -1;
		return empty;
	}

	/**
	 * Returns the stored element itself, not a copy. Any failed check gives a fresh default
	 * MeasuredValue: no analyzer, an index outside 0 to channelCount-1, a null recordsL, or an
	 * index past its length. For example, with 4 channels, index 4 gives the default even if
	 * recordsL has 6 entries.
	 */
	public final MeasuredValue getRecord(int index) {
		MeasuredValue mvr = new MeasuredValue();

		if (AnalyzerHelper.analyzer != null && index >=0 && index < AnalyzerHelper.analyzer.getChannelCount() && this.recordsL != null && index < this.recordsL.length)
			mvr = this.recordsL[index];
		return mvr;
	}

	/**
	 * Uses the same checks as getRecord plus a non-null mv; if any check fails, the call does
	 * nothing and reports nothing.
	 */
	public final void setRecord(int index, final MeasuredValue mv) {
		if (AnalyzerHelper.analyzer != null && index >=0 && index < AnalyzerHelper.analyzer.getChannelCount()
				&& this.recordsL != null && index < this.recordsL.length && mv != null)
			this.recordsL[index] = mv;
	}

	/**
	 * True for a reading that stands for no single channel: its channel code is 0xFFFF, as on
	 * the average of a report's readings.
	 */
	public final boolean hasNotApplicable() {
		// char is unsigned, so codeF widens to 65535 and matches 0xFFFF with no sign masking.
		return this.codeF == 0xFFFF;
	}

}
