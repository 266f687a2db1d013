/*
 * Decodes and re-encodes a 256-byte configuration block. readBlock keeps the whole block as read
 * and fills the public fields from offsets 0-48. toBytes starts from that copy and writes the
 * fields over it, so bytes that are not decoded come back unchanged. The three value getters
 * choose among the per-mode fields by the measurement mode in the shared AnalyzerHelper.analyzer.
 * The unit helpers map small indexes to text.
 */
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

	/**
	 * Returns s, m or h for indexes 0-2; any other index, negative ones included, gives "-".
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
	 * A stored unitIndex from 0 to 2 picks an entry from UnitTables.lengthUnits; a negative or
	 * larger byte gives an empty string.
	 */
	public final String getUnitText() {
		String unit = "";
		if (this.unitIndex >= 0 && this.unitIndex <= 2)
			unit = UnitTables.lengthUnits[this.unitIndex];
		return unit;
	}

	/**
	 * readBlock and toBytes neither read nor write these slots; they hold only what other code
	 * assigns.
	 */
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
	 * The mode comes from AnalyzerHelper.analyzer.channelTable.flagA, not this object's flagA;
	 * analyzer is dereferenced unchecked, so it must be set. Modes 0 and 5 give 1, modes 1-3 pick
	 * primaryIdx1-3, and any other mode gives 0. For example, mode 2 with primaryIdx2 = 10 returns
	 * 10.
	 */
	public final int getPrimaryValue() {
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
	 * Same mode selection as getPrimaryValue, over secondaryIdx1-3; the char widens to an int in
	 * 0-65535.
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
	 * Modes 0 and 5, and any mode other than 1-3, give 0. The tertiary bytes are signed, so a
	 * stored 0xFF returns -1, not 255.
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

	// ------------------------------------------------------------------
	//  System configuration block (the same offsets in every family), the first 256-byte block
	//  of configuration answer 1; chars are little endian. flagA 0 measurement mode; samples per
	//  mode primaryIdx1..3 1-6; interval per mode secondaryIdx1..3 7-12; interval unit per mode
	//  tertiaryIdx1..3 13-15; charU 16 memory position; charV 18 default altitude; counterH 20
	//  humidity; counterD 21 fuel index; counterC 22 operator index; counterE, F, G, S, R, T, W,
	//  X, Y, Z 23-32; charB 33; charAk 35; counterAl 37; unitIndex 38 (0 m, 1 ft); counterAa..Aj
	//  39-48. Bytes not read are kept and written back unchanged.
	// ------------------------------------------------------------------
	public static final int SIZE = 256;

	// The block as read (zero for a new one), so toBytes returns the bytes not decoded unchanged.
	private byte[] raw = new byte[SIZE];

	/**
	 * Reads a block of at least 256 bytes. Null or shorter data gives false and leaves the zeroed
	 * configuration.
	 */
	protected final boolean readBlock(byte[] data) {
		// Only the first 256 bytes are used; longer data is accepted.
		if (data == null || data.length < SIZE) {
			return false;
		}
		// The whole block is kept before decoding, so toBytes can return bytes 49-255, which no
		// field holds, as they were read.
		System.arraycopy(data, 0, this.raw, 0, SIZE);

		this.flagA = data[0];
		// Each char spans two bytes, little endian; for example, bytes 0x0A, 0x00 at 1-2 give
		// primaryIdx1 = 10.
		this.primaryIdx1 = AnalyzerHelper.readChar(data, 1);
		this.primaryIdx2 = AnalyzerHelper.readChar(data, 3);
		this.primaryIdx3 = AnalyzerHelper.readChar(data, 5);
		this.secondaryIdx1 = AnalyzerHelper.readChar(data, 7);
		this.secondaryIdx2 = AnalyzerHelper.readChar(data, 9);
		this.secondaryIdx3 = AnalyzerHelper.readChar(data, 11);
		this.tertiaryIdx1 = data[13];
		this.tertiaryIdx2 = data[14];
		this.tertiaryIdx3 = data[15];
		this.charU = AnalyzerHelper.readChar(data, 16);
		this.charV = AnalyzerHelper.readChar(data, 18);
		this.counterH = data[20];
		this.counterD = data[21];
		this.counterC = data[22];
		this.counterE = data[23];
		this.counterF = data[24];
		this.counterG = data[25];
		this.counterS = data[26];
		this.counterR = data[27];
		this.counterT = data[28];
		this.counterW = data[29];
		this.counterX = data[30];
		this.counterY = data[31];
		this.counterZ = data[32];
		// charB at 33 and charAk at 35 start on odd offsets; each still takes two consecutive
		// bytes.
		this.charB = AnalyzerHelper.readChar(data, 33);
		this.charAk = AnalyzerHelper.readChar(data, 35);
		this.counterAl = data[37];
		this.unitIndex = data[38];
		this.counterAa = data[39];
		this.counterAb = data[40];
		this.counterAc = data[41];
		this.counterAd = data[42];
		this.counterAe = data[43];
		this.counterAf = data[44];
		this.counterAg = data[45];
		this.counterAh = data[46];
		this.counterAi = data[47];
		this.counterAj = data[48];
		return true;
	}

	/**
	 * The 256-byte block at the offsets readBlock reads; toBytes of a subclass adds its own fields.
	 */
	public byte[] toBytes() {
		// Built on a copy of raw, so bytes that readBlock does not decode come back as read, or as
		// zero when readBlock never succeeded.
		byte[] result = new byte[SIZE];
		System.arraycopy(this.raw, 0, result, 0, SIZE);

		// The fields are written after the raw copy, so changes made to them since reading win
		// over the stored bytes at 0-48.
		result[0] = this.flagA;
		// For example, primaryIdx1 = 0x0102 writes 0x02 at 1 and 0x01 at 2.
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

	/** Writes a char little endian at offset. */
	protected static void putChar(byte[] target, int offset, char value) {
		// Writes target[offset] and target[offset + 1], so offset may be at most target.length -
		// 2; toLeBytes must return at least two bytes.
		System.arraycopy(AnalyzerHelper.toLeBytes(value), 0, target, offset, 2);
	}
}
