/*
 * Holds one tightness-test record as an 84-byte block. The block has a standard code, a six-byte
 * Timestamp, three mode bytes, four two-byte chars, two range bytes and eight eight-byte
 * MeasuredValue sections. The byte[] constructor and toBytes share the offsets, and copy clones
 * every nested object. The name getters turn codes into text: fixed text for standards and ranges,
 * and text localized through Localizer for modes and results.
 */
package com.zendeNor.calibration;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.constants.localization.Localizer;

final public class TightnessRecord {
	public byte standard;
	public Timestamp serialNo;
	private byte airMode;
	private byte combustionMode;
	private byte resultCode;
	public char readingF;
	public char readingE;
	public char readingD;
	public char readingC;
	private byte rangeA;
	private byte rangeB;
	private MeasuredValue sectionA;
	private MeasuredValue sectionB;
	public MeasuredValue sectionC;
	public MeasuredValue sectionD;
	public MeasuredValue sectionE;
	private MeasuredValue sectionF;
	public MeasuredValue sectionG;
	public MeasuredValue sectionH;
	
	/**
	 * Zero codes plus fresh Timestamp and MeasuredValue objects, so copy and toBytes can
	 * dereference every nested field.
	 */
	public TightnessRecord(){
		this.standard = 0;
		this.serialNo = new Timestamp();	
		this.airMode = 0;
		this.combustionMode = 0;
		this.resultCode = 0;
		this.readingF = 0;
		this.readingE = 0;
		this.readingD = 0;
		this.readingC = 0;
		this.rangeA = 0;
		this.rangeB = 0;
		this.sectionA = new MeasuredValue();
		this.sectionB = new MeasuredValue();
		this.sectionC = new MeasuredValue();
		this.sectionD = new MeasuredValue();
		this.sectionE = new MeasuredValue();
		this.sectionF = new MeasuredValue();
		this.sectionG = new MeasuredValue();
		this.sectionH = new MeasuredValue();
	}
	
	// Parses the 84-byte record layout.
	public TightnessRecord(byte buf[]){
		
		// buf must hold at least 84 bytes; there is no null or length check, so a shorter array
		// throws ArrayIndexOutOfBoundsException.
		this.standard = buf[0];

		byte[] serialBuf = new byte[6];		
		System.arraycopy(buf, 1, serialBuf, 0, 6);		
		this.serialNo =  new Timestamp(serialBuf);	
		
		// The mode bytes sit at 7, 8 and 9 in the order result, combustion, air; toBytes writes
		// them back in the same order.
		this.resultCode = buf[7];
		this.combustionMode = buf[8];
		this.airMode = buf[9];
		// Four two-byte chars at 10, 12, 14 and 16, read with readChar and written back by toBytes
		// through toLeBytes.
		this.readingC = AnalyzerHelper.readChar(buf, 10);
		this.readingD = AnalyzerHelper.readChar(buf,12);
		this.readingE = AnalyzerHelper.readChar(buf,14);
		this.readingF = AnalyzerHelper.readChar(buf,16);
		this.rangeA = buf[18];
		this.rangeB = buf[19];
		
		// Eight sections of eight bytes start at 20 + 8k for k = 0 to 7, so sectionH ends at 76 +
		// 8 = 84, the end of the record. Each section gets its own new array, so no two
		// MeasuredValue constructors receive the same array.
		byte[] section = new byte[8];
		
		System.arraycopy(buf, 20, section, 0, 8);
		this.sectionA = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 28, section, 0, 8);
		this.sectionB = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 36, section, 0, 8);
		this.sectionC = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 44, section, 0, 8);
		this.sectionD = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 52, section, 0, 8);
		this.sectionE = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 60, section, 0, 8);
		this.sectionF = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 68, section, 0, 8);
		this.sectionG = new MeasuredValue(section);
		section = new byte[8];
		System.arraycopy(buf, 76, section, 0, 8);
		this.sectionH = new MeasuredValue(section);			
	
	}
	
	/**
	 * Codes are copied by value, and serialNo and every section through their own copy(), so a
	 * null nested object throws NullPointerException.
	 */
	public TightnessRecord copy(){
		TightnessRecord cp = new TightnessRecord();
		cp.standard = this.standard;
		cp.serialNo = this.serialNo.copy();
		cp.resultCode = this.resultCode;
		cp.combustionMode = this.combustionMode;
		cp.airMode = this.airMode;
		cp.readingC = this.readingC;
		cp.readingD = this.readingD;
		cp.readingE = this.readingE;
		cp.readingF = this.readingF;
		cp.rangeA = this.rangeA;
		cp.rangeB = this.rangeB;
		cp.sectionA = this.sectionA.copy();
		cp.sectionB = this.sectionB.copy();
		cp.sectionC = this.sectionC.copy();
		cp.sectionD = this.sectionD.copy();
		cp.sectionE = this.sectionE.copy();
		cp.sectionF = this.sectionF.copy();
		cp.sectionG = this.sectionG.copy();
		cp.sectionH = this.sectionH.copy();		
		
		return cp;
	}
	
	public byte[] toBytes()
	{
		byte[] buf = new byte[84];
		
		buf[0] = this.standard;
		// Takes the first six bytes of serialNo.toBytes(), which must return at least six.
		System.arraycopy(this.serialNo.toBytes(), 0, buf, 1, 6);
		buf[7] = this.resultCode;
		buf[8] =this.combustionMode;
		buf[9] = this.airMode;
		System.arraycopy(AnalyzerHelper.toLeBytes(this.readingC),0,buf,10,2);
		System.arraycopy(AnalyzerHelper.toLeBytes(this.readingD),0,buf,12,2);
		System.arraycopy(AnalyzerHelper.toLeBytes(this.readingE), 0, buf,14,2);
		System.arraycopy(AnalyzerHelper.toLeBytes(this.readingF), 0, buf,16,2);
		
		buf[18] = this.rangeA;
		buf[19] = this.rangeB;
		
		// Each section's toBytes() must return at least eight bytes; only the first eight are
		// copied.
		byte[] mv = this.sectionA.toBytes();		
		System.arraycopy(mv, 0, buf, 20, 8);

		mv = this.sectionB.toBytes();
		System.arraycopy(mv, 0, buf, 28, 8);		

		mv = this.sectionC.toBytes();
		System.arraycopy(mv, 0, buf, 36, 8);	
			
		mv = this.sectionD.toBytes();
		System.arraycopy(mv, 0, buf, 44, 8);
		
		mv = this.sectionE.toBytes();
		System.arraycopy(mv, 0, buf, 52, 8);		

		mv = this.sectionF.toBytes();
		System.arraycopy(mv, 0, buf, 60, 8);
		
		mv = this.sectionG.toBytes();
		System.arraycopy(mv, 0, buf, 68, 8);		

		mv = this.sectionH.toBytes();
		System.arraycopy(mv, 0, buf, 76, 8);			

		return buf;		
	}
	
	/**
	 * Codes 0 and 1 share a name, as do 3, 4 and 5; any other code, negative ones included, gives
	 * an empty string.
	 */
	public String getStandardName() {
		String name = "";
		switch (this.standard) {
		case 0:
			/* nobreak */
		case 1:
			name = "UNI 11137";
			break;
		case 2:
			name = "UNI 7129";
			break;
		case 3:
			/* nobreak */
		case 4:
			/* nobreak */
		case 5:
			name = "TRGI";
			break;
		case 6:
			name = "DTU 61.1 P3";
			break;
		}
		return name;
	}

	/**
	 * Localized names for codes 0-2 through the Localizer singleton; any other code gives an empty
	 * string.
	 */
	public String getCombustionModeName() {
		String name = "";
		switch (this.combustionMode) {
		case 0:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_comb_city_gas);
			break;
		case 1:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_comb_natural_gas);
			break;
		case 2:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_comb_LPG);
			break;
		}
		return name;
	}
	
	/**
	 * Localized names for codes 0 and 1 only; anything else gives an empty string.
	 */
	public String getAirModeName(){
		String name = "";
		switch(this.airMode){
		case 0:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_air);
			break;
		case 1:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_fuel);
			break;
		}
		return name;
	}

	/**
	 * The text depends on standard, not on the range bytes. Standard 0 shows sectionF's text, 1 a
	 * fixed value, 2 depends on rangeB, 3-5 fixed bands, and 6 or any other code an empty string.
	 */
	public String getRangeText() {
		String name = "";
		switch (this.standard) {
		case 0:
			name = this.sectionF.toString();
			break;
		case 1:
			name = "18.0";
			break;
		case 2:
			// With standard 2, rangeB 1 gives "<100"; rangeB 0 or any other value gives
			// sectionF.toString().
			name = (this.rangeB == 1) ? "<100" : this.sectionF.toString();
			break;
		case 3:
			name = "<100";
			break;
		case 4:
			name = "100..200";
			break;
		case 5:
			name = ">200";
			break;
		}
		return name;
	}

	/**
	 * Localized result names for codes 0-6; unlisted codes give an empty string.
	 */
	public String getResultText() {
		String name = "";
		switch (this.resultCode) {
		case 0:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_error);
			break;
		case 1:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_leak);
			break;
		case 2:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_tight);
			break;
		case 3:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_compliant);
			break;
		case 4:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_compliant_30);
			break;
		case 5:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_non_compliant);
			break;
		case 6:
			name = Localizer.getInstance().getString(R.string.rpt_tightness_res_operator);
			break;
		}
		return name;
	}

}
