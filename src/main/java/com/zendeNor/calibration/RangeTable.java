/*
 * Keeps ten parameter bytes and a code read from a buffer, and maps codes to text through static
 * tables. getModelName turns a model code from 0 to 32 into a model name string. getRangeLabel
 * builds "0-limit unit" from the parallel limits and units arrays, both indexed by the same code.
 */
package com.zendeNor.calibration;

public final class RangeTable {
	private byte[] rawData = new byte[10]; // area parametri x 10 byte
	public byte code;
	/**
	 * limits and units are parallel arrays of 33 entries each, so entry i of one belongs with
	 * entry i of the other.
	 */
	private static final int[] limits = { 25, 8000, 5000, 25, 25, 5000, 1000, 20000, 100000, 50000, 8000, 200000, 200000, 0, 
		  50000, 500, 500000, 150000, 50000, 500, 500, 500, 500, 50000, 200000, 200000, 5000, 25, 25, 25, 500000, 25, 2000 };
	private static final String[] units = { "%", "ppm", "ppm", "%", "%", "ppm", "ppm", "ppm", "ppm", "ppm", "ppm", "%", "%", "%", "ppm", "ppm", "ppm", "ppm", "ppm", "ppm", "ppm", 
		  "ppm", "ppm", "ppm", "%", "%", "ppm", "%", "%", "%", "%", "%", "ppm" };
	
	public RangeTable() { }
	
	// costruttore secondario
	public RangeTable(byte[] buffer) {
		// buffer needs at least 11 bytes: bytes 0-9 are copied and byte 10 becomes code.
		System.arraycopy(buffer, 0, rawData, 0, 10);
		code = buffer[10]; // byte successivo all'area parametri
	}
	
	public static String getModelName(byte modelCode) {
        switch (modelCode) {
            case 0:  return "AACSE11";
            case 1:  return "AACSE12";
            case 2:  return "AACSE10";
            case 3:  return "AACSE15";
            case 4:  return "AACSExx";
            case 5:  return "AACSE13";
            case 6:  return "AACSE14";
            case 7:  return "AACSE18";
            case 8:  return "AACSE17";
            case 9:  return "AACSE33";
            case 10: return "AACSE20";
            case 11: return "AACSE34";
            case 12: return "AACSE21";
            case 13: return "AACSE30";
            case 14: return "AACSE19";
            case 15: return "AACSE35";
            case 16: return "AACSE38_1";
            case 17: return "AACSE38_2";
            case 18: return "AACSE38_3";
            case 19: return "AACSE24";
            case 20: return "AACSE25";
            case 21: return "AACSE26";
            case 22: return "AACSE28";
            case 23: return "AACSE39";
            case 24: return "AACSE40";
            case 25: return "AACSE41";
            case 26: return "AACSE42";
            case 27: return "AACSE43";
            case 28: return "AACSE44";
            case 29: return "AACSE45";
            case 30: return "AACSE47";
            case 31: return "AACSE48";
            case 32: return "AACSE56";
            // Any code outside 0-32, including negative byte values, gives "N/A".
            default: return "N/A";
        }
    }
	
	public static String getRangeLabel(byte code) {
		String elem = ""; 
		try {
			// Code 1 gives "0-8000 ppm" and code 0 gives "0-25 %". A negative or out-of-range code
			// throws inside the try, and the empty string is returned.
			elem = "0-" + (new Integer(limits[(int)code])).toString() + " " + units[(int)code];
		} catch (Exception e) { }
		return elem;
	}
}
