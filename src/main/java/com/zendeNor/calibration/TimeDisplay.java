package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public abstract class TimeDisplay {
	public byte flagA;
	public char primaryIdx1;
	public char primaryIdx2;
	public char primaryIdx3;
	public char secondaryIdx1;
	public char secondaryIdx2;
	public char secondaryIdx3;
	public byte tertiaryIdx1;
	public byte tertiaryIdx2;
	public byte tertiaryIdx3;
	public char charU;
	public char charV;
	public byte counterH;
	public byte counterD;
	public byte counterC;
	public byte counterE;
	public byte counterF;
	public byte counterG;
	public byte counterS;
	public byte counterR;
	public byte counterT;
	public byte counterW;
	public byte counterX;
	public byte counterY;
	public byte counterZ;
	public char charB;
	public char charAk;
	public byte counterAl;
	public byte unitIndex;
	public byte counterAa;
	public byte counterAb;
	public byte counterAc;
	public byte counterAd;
	public byte counterAe;
	public byte counterAf;
	public byte counterAg;
	public byte counterAh;
	public byte counterAi;
	public byte counterAj;

	public abstract byte[] toBytes();

	/**
	 * 0 maps to "s", 1 to "m", 2 to "h", and any other index to "-".
	 */
	public static String getUnitSymbol(int idx) {
		String unit;

		switch (idx) {
			case 0:
				unit = "s";
				break;

			case 1:
				unit = "m";
				break;

			case 2:
				unit = "h";
				break;

			default:
				unit = "-";
				break;
		}

		return unit;
	}

	/**
	 * unitIndex 0..2 selects from UnitTables.lengthUnits. Anything else, negatives included, gives
	 * an empty string.
	 */
	public final String getUnitText() {
		String unit = "";
		if (this.unitIndex >= 0 && this.unitIndex <= 2)
			unit = UnitTables.lengthUnits[this.unitIndex];
		return unit;
	}

	public byte slotH;
	public byte slotI;
	public byte slotJ;
	public byte slotK;
	public byte slotL;
	public byte slotM;
	public byte slotN;
	public byte slotO;
	public byte slotP;
	public byte slotQ;
	public char slotR;
	public char slotS;
	public byte slotT;
	public byte slotU;
	public char slotV;
	public char slotW;
	public char slotX;
	public char slotY;

	/**
	 * Modes 0 and 5 force 1, and modes 1-3 pick the matching primary value. Other modes give 0.
	 * AnalyzerHelper.analyzer and its settings must be non-null.
	 */
	public final int getPrimaryValue() {
		// A char value widens to an int from 0 to 65535.
		char value = 0;

		if (AnalyzerHelper.analyzer.channelTable.flagA == 0 || AnalyzerHelper.analyzer.channelTable.flagA == 5)
			value = 1;
		else if (AnalyzerHelper.analyzer.channelTable.flagA == 1)
			value = this.primaryIdx1;
		else if (AnalyzerHelper.analyzer.channelTable.flagA == 2)
			value = this.primaryIdx2;
		else if (AnalyzerHelper.analyzer.channelTable.flagA == 3)
			value = this.primaryIdx3;

		return value;
	}

	/**
	 * Same mode rules as getPrimaryValue, using the secondary values.
	 */
	public final int getSecondaryValue() {
		char value = 0;

		if (AnalyzerHelper.analyzer.channelTable.flagA == 0 || AnalyzerHelper.analyzer.channelTable.flagA == 5)
			value = 1;
		else if (AnalyzerHelper.analyzer.channelTable.flagA == 1)
			value = this.secondaryIdx1;
		else if (AnalyzerHelper.analyzer.channelTable.flagA == 2)
			value = this.secondaryIdx2;
		else if (AnalyzerHelper.analyzer.channelTable.flagA == 3)
			value = this.secondaryIdx3;

		return value;
	}

	/**
	 * Modes 0 and 5 give 0 here, not 1. Byte values are sign-extended, so a stored 0xFF returns
	 * -1.
	 */
	public final int getTertiaryValue() {
		int value = 0;

		if (AnalyzerHelper.analyzer.channelTable.flagA != 0 && AnalyzerHelper.analyzer.channelTable.flagA != 5)
			if (AnalyzerHelper.analyzer.channelTable.flagA == 1)
				value = this.tertiaryIdx1;
			else if (AnalyzerHelper.analyzer.channelTable.flagA == 2)
				value = this.tertiaryIdx2;
			else if (AnalyzerHelper.analyzer.channelTable.flagA == 3)
				value = this.tertiaryIdx3;

		return value;
	}	
}
