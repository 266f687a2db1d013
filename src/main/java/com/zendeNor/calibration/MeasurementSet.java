package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public abstract class MeasurementSet {
	public byte[] rawValues;
	public byte codeG;
	public byte flagA;
	public byte indexI;
	public byte[] bytesD;
	public byte[] bytesE;
	public byte codeH;
	public byte[] bytesF;
	public byte indexJ;
	public byte indexK;
	public byte indexL;
	public byte indexM;
	public byte[] lookupN;
	public byte offsetO;
	public byte offsetP;
	public byte offsetQ;
	public byte offsetR;
	public byte offsetS;
	public byte offsetT;
	public byte offsetU;
	public byte countW;
	public byte countY;
	public byte countX;
	public byte[] tableV;
	public byte[] tableZ;

	/**
	 * Returns -1 when there are no raw values, no analyzer, or the index falls outside the channel
	 * count. rawValues must be at least as long as the channel count.
	 */
	public final byte getByteAt(int index) {
		byte b = (byte) -1;

		if (this.rawValues != null && AnalyzerHelper.analyzer != null && index >= 0 && index < AnalyzerHelper.analyzer.getChannelCount()) {
			b = this.rawValues[index];
		}

		return b;
	}

	protected abstract float convert(byte unit);

	/**
	 * The raw unit byte is mapped through toGasGroup before convert. When the guard fails, the
	 * result is 0.0.
	 */
	public final float getValueAt(int index) {
		float value = 0.0f;

		if (this.rawValues != null && AnalyzerHelper.analyzer != null && index >= 0 && index < AnalyzerHelper.analyzer.getChannelCount()) {
			byte unit = this.rawValues[index];
			unit = AnalyzerHelper.toGasGroup(unit);
			value = this.convert(unit);
		}

		return value;
	}

	// Finds the position of the unit named in the general table within the table for the measure type.
	public static byte lookupIndex(byte measureType, byte unitIndex) {
		// 0 is returned both when the match is the first alternate entry and when nothing matches
		// or the measure type is unlisted.
		byte idx = 0;
		String[] units = UnitTables.gasUnits;
		String[] altUnits = new String[0];

		switch (measureType) {
			default:
				break;

			case 19:
				/* nobreak */
			case 20:
				/* nobreak */
			case 21:
				/* nobreak */
			case 22:
				/* nobreak */
			case 25:
				/* nobreak */
			case 26:
				/* nobreak */
			case 27:
				/* nobreak */
			case 28:
				altUnits = UnitTables.noxUnits;
				break;

			case 12:
				/* nobreak */
			case 13:
				/* nobreak */
			case 14:
				/* nobreak */
			case 15:
				/* nobreak */
			case 16:
				/* nobreak */
			case 17:
				/* nobreak */
			case 18:
				altUnits = UnitTables.co2Units;
				break;

			case 23:
				/* nobreak */
			case 24:
				altUnits = UnitTables.so2Units;
				break;

			case 38:
				altUnits = UnitTables.coUnits;
				break;

			case 29:
				altUnits = UnitTables.o2Units;
				break;

			case 36:
				altUnits = UnitTables.dustUnits;
				break;

			case 37:
				altUnits = UnitTables.o2UnitsShort;
				break;

			case 40:
				/* nobreak */
			case 30:
				/* nobreak */
			case 42:
				altUnits = UnitTables.humidityUnit;
				break;

			case 31:
				altUnits = UnitTables.velocityUnits;
				break;

			case 44:
				/* nobreak */
			case 45:
				altUnits = UnitTables.gasUnitsAlt;
				break;
		}

		if (altUnits.length > 0) {
			// unitIndex must be a valid, non-negative gasUnits index.
			String unit = units[unitIndex];

			for (int i = 0; i < altUnits.length; i++) {
				// Exact, case-sensitive match against the general unit name.
				if (altUnits[i].compareTo(unit) == 0) {
					idx = (byte) i;
					break;
				}
			}
		}

		return idx;
	}

	public final float getValue() {
		float value = 0.0f;
		// Always converts the group for unit code 21, whatever rawValues holds.
		byte unit = AnalyzerHelper.toGasGroup((byte) 21);
		value = this.convert(unit);
		return value;
	}

	/**
	 * Reference O2 percentage of the automatic CO reading (code 41). It is referred to O2 like the
	 * other CO readings, so it is the CO group's percentage (group 12).
	 */
	public final float getCoAutoPercent() {
		return this.convert(AnalyzerHelper.toGasGroup((byte) 12));
	}

	// ------------------------------------------------------------------
	//  Gas set-up block (analyzer.parameters, 256 bytes, the same offsets in every family):
	//  rawValues 0 gas code per channel, bytesD spare codes up to 15; bytesE 16 second byte per
	//  channel, bytesF spare up to 31; reference O2 % x 10 per gas group: codeG 32 (CO, 12), codeH
	//  33 (NOx, 19), indexI 34 (SO2, 23), indexJ 35 (CxHy, 29), indexK 36 (H2S, 38), indexL 37
	//  (CO2, 30), indexM 38 (dust, 36), 39 (group 37, kept by the subclass); lookupN 40-63; unit
	//  indexes offsetO-offsetU 64-70, 71 (group 37, kept by the subclass); tableV 72-95; countW 96
	//  temperature, countX 97 pressure, countY 98 velocity units; tableZ 99-111; 112-115 not read;
	//  flagA 116.
	// ------------------------------------------------------------------
	public static final int SIZE = 256;

	/**
	 * Zero arrays: the per-channel ones sized for the analyzer's channels (left null without an
	 * analyzer), and the tables.
	 */
	protected final void initBlock() {
		if (AnalyzerHelper.analyzer != null) {
			int channels = AnalyzerHelper.analyzer.getChannelCount();
			this.rawValues = new byte[channels];
			this.bytesD = new byte[16 - channels];
			this.bytesE = new byte[channels];
			this.bytesF = new byte[16 - channels];
		}
		this.lookupN = new byte[24];
		this.tableV = new byte[24];
		this.tableZ = new byte[13];
	}

	/**
	 * Reads the block but bytes 39 and 71; needs at least 256 bytes and an analyzer, or nothing
	 * is assigned and the result is false.
	 */
	protected final boolean readBlock(byte[] data) {
		if (data == null || data.length < SIZE || AnalyzerHelper.analyzer == null) {
			return false;
		}
		// Codes and second bytes each span 16 bytes whatever the channel count.
		int channels = AnalyzerHelper.analyzer.getChannelCount();
		this.rawValues = new byte[channels];
		System.arraycopy(data, 0, this.rawValues, 0, channels);
		this.bytesD = new byte[16 - channels];
		System.arraycopy(data, channels, this.bytesD, 0, this.bytesD.length);
		this.bytesE = new byte[channels];
		System.arraycopy(data, 16, this.bytesE, 0, channels);
		this.bytesF = new byte[16 - channels];
		System.arraycopy(data, 16 + channels, this.bytesF, 0, this.bytesF.length);

		this.codeG = data[32];
		this.codeH = data[33];
		this.indexI = data[34];
		this.indexJ = data[35];
		this.indexK = data[36];
		this.indexL = data[37];
		this.indexM = data[38];
		this.lookupN = new byte[24];
		System.arraycopy(data, 40, this.lookupN, 0, 24);

		this.offsetO = data[64];
		this.offsetP = data[65];
		this.offsetQ = data[66];
		this.offsetR = data[67];
		this.offsetS = data[68];
		this.offsetT = data[69];
		this.offsetU = data[70];
		this.tableV = new byte[24];
		System.arraycopy(data, 72, this.tableV, 0, 24);

		this.countW = data[96];
		this.countX = data[97];
		this.countY = data[98];
		this.tableZ = new byte[13];
		System.arraycopy(data, 99, this.tableZ, 0, 13);
		this.flagA = data[116];
		return true;
	}

	/**
	 * The 256-byte block readBlock reads, with the subclass's bytes 39 and 71; the per-channel
	 * codes only when all four arrays are there. Bytes not read stay zero.
	 */
	protected final byte[] writeBlock(byte byte39, byte byte71) {
		byte[] result = new byte[SIZE];
		if (this.rawValues != null && this.bytesD != null && this.bytesE != null && this.bytesF != null) {
			System.arraycopy(this.rawValues, 0, result, 0, this.rawValues.length);
			System.arraycopy(this.bytesD, 0, result, this.rawValues.length, this.bytesD.length);
			System.arraycopy(this.bytesE, 0, result, 16, this.bytesE.length);
			System.arraycopy(this.bytesF, 0, result, 16 + this.bytesE.length, this.bytesF.length);
		}
		result[32] = this.codeG;
		result[33] = this.codeH;
		result[34] = this.indexI;
		result[35] = this.indexJ;
		result[36] = this.indexK;
		result[37] = this.indexL;
		result[38] = this.indexM;
		result[39] = byte39;
		if (this.lookupN != null) {
			System.arraycopy(this.lookupN, 0, result, 40, Math.min(this.lookupN.length, 24));
		}
		result[64] = this.offsetO;
		result[65] = this.offsetP;
		result[66] = this.offsetQ;
		result[67] = this.offsetR;
		result[68] = this.offsetS;
		result[69] = this.offsetT;
		result[70] = this.offsetU;
		result[71] = byte71;
		if (this.tableV != null) {
			System.arraycopy(this.tableV, 0, result, 72, Math.min(this.tableV.length, 24));
		}
		result[96] = this.countW;
		result[97] = this.countX;
		result[98] = this.countY;
		if (this.tableZ != null) {
			System.arraycopy(this.tableZ, 0, result, 99, Math.min(this.tableZ.length, 13));
		}
		result[116] = this.flagA;
		return result;
	}

	/**
	 * Reference O2 of a gas group (AnalyzerHelper.toGasGroup), in percent: the stored byte is
	 * unsigned tenths, so 0xFA gives 25.0; group37 is the subclass's byte 39. Groups without a
	 * reference give 0.
	 */
	protected final float referenceO2(byte type, byte group37) {
		byte stored;
		switch (type) {
			case 12:
				stored = this.codeG;
				break;
			case 19:
				stored = this.codeH;
				break;
			case 23:
				stored = this.indexI;
				break;
			case 29:
				stored = this.indexJ;
				break;
			case 38:
				stored = this.indexK;
				break;
			case 30:
			case 40:
			case 42:
				stored = this.indexL;
				break;
			case 36:
				stored = this.indexM;
				break;
			case 37:
				stored = group37;
				break;
			default:
				return 0f;
		}
		return (stored & 0xff) / 10.0f;
	}
}
