/*
 * Twenty MeasuredValue fields, a raw byte array and four protected tables; two getters read tableB
 * and tableD by index and fall back to a default.
 */
package com.zendeNor.calibration;

public abstract class ChannelTable {
	public MeasuredValue primary;
	public MeasuredValue itemF;
	public MeasuredValue itemG;
	public MeasuredValue itemH;
	public MeasuredValue itemI;
	public MeasuredValue itemJ;
	public MeasuredValue itemK;
	public MeasuredValue itemL;
	public MeasuredValue itemM;
	public MeasuredValue itemN;
	public MeasuredValue itemO;
	public MeasuredValue itemP;
	public MeasuredValue itemQ;
	public MeasuredValue itemR;
	public MeasuredValue itemS;
	public MeasuredValue itemT;
	public MeasuredValue itemU;
	public MeasuredValue itemV;
	public MeasuredValue itemW;
	public MeasuredValue itemX;
	public byte[] rawY;
	protected MeasuredValue[] tableB;
	protected MeasuredValue[] tableC;
	protected MeasuredValue[] tableD;
	protected MeasuredValue[] tableE;

	/**
	 * Returns the table's own element, not a copy; a null tableB or an index at or past its length
	 * gives a new default MeasuredValue. Only the upper bound is checked, so the index must not be
	 * negative.
	 */
	public final MeasuredValue getPrimaryEntry(int index) {
		MeasuredValue mv = new MeasuredValue();

		if (this.tableB != null && index < this.tableB.length)
			mv = this.tableB[index];
		return mv;
	}

	/**
	 * Same rule as getPrimaryEntry, applied to tableD.
	 */
	public final MeasuredValue getSecondaryEntry(int index) {
		MeasuredValue mv = new MeasuredValue();

		if (this.tableD != null && index < this.tableD.length)
			mv = this.tableD[index];
		return mv;
	}

}
