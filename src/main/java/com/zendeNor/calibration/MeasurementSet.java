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

}
