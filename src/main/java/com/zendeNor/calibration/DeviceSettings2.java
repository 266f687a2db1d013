package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parsed from a buffer of at least 140 bytes (96+44). Offsets 0-138 are read.
 */
public class DeviceSettings2 {

	public byte flagB;
	public byte flagA;
	public byte flagC;
	public ByteTriple settingsE;
	public byte settingsF[];
	public byte settingsG[];
	public byte flagD;
	public ByteTriple settingsI;
	private byte settingsJ[];
	private byte settingsK[];
	public byte channelS;
	public byte channelR;
	public byte counterU;
	public byte counterT;
	public byte counterV;
	public byte channelMD;
	public byte channelMI;
	public byte channelME;
	public byte channelO;
	public byte channelP;
	public byte channelQ;

	public DeviceSettings2() {
		this.flagB = 0;
		this.flagA = 0;
		new BlockTag();
		this.flagC = (byte) 0;
		this.settingsE = new ByteTriple();
		this.settingsF = new byte[9];
		this.settingsG = new byte[49];
		
		this.flagD = 0;
		this.settingsI = new ByteTriple();
		this.settingsJ = new byte[9];
		this.settingsK = new byte[49];

		this.channelS = 0;
		this.channelR = 0;
		this.counterU = 0;
		this.counterT = 0;
		this.counterV = 0;
		
		this.channelMD = 0;
		this.channelMI = 0;
		this.channelME = 0;
		this.channelO = 0;
		this.channelP = 0;
		this.channelQ = 0;
	}		
	
	public DeviceSettings2(byte buf[]){		
		// A null or short buffer returns early. Arrays and ByteTriple fields are then left null
		// and bytes zero, unlike the no-arg constructor, which allocates them.
		if (buf == null || buf.length < 96+44)
			return;
		System.arraycopy(buf, 0, this.raw, 0, SIZE);
		byte[] chunk;
		
		// Byte 0 goes to flagA and byte 1 to flagB, the reverse of the declaration order.
		this.flagA = buf[0];
		this.flagB = buf[1];
		
		chunk = new byte[2]; 
		System.arraycopy(buf, 2, chunk, 0, 2);		
		new BlockTag((byte) 0);
		
		this.flagC = buf[4];		
		
		chunk = new byte[3];
		System.arraycopy(buf, 5, chunk, 0, 3);
		this.settingsE = new ByteTriple(chunk);		
		
		// F and G (9 and 49 bytes) fill offsets 8-65. J and K repeat those sizes at 70-127, after
		// flagD and settingsI.
		this.settingsF = new byte[9];
		System.arraycopy(buf, 8, this.settingsF, 0, 9);
		
		this.settingsG = new byte[49];
		System.arraycopy(buf, 17, this.settingsG, 0, 49);
		
		this.flagD = buf[66];
		
		chunk = new byte[3];
		System.arraycopy(buf, 67, chunk, 0, 3);
		this.settingsI = new ByteTriple(chunk);		
		
		this.settingsJ = new byte[9];		
		System.arraycopy(buf, 70, this.settingsJ, 0, 9);		
		
		this.settingsK = new byte[49];		
		System.arraycopy(buf, 79, this.settingsK, 0, 49);
		
		// Bytes 128-138 are assigned in the reverse of the field declaration order.
		this.counterV = buf[128];
		this.counterT = buf[129];
		this.counterU = buf[130];

		this.channelR = buf[131];
		this.channelS = buf[132];
		this.channelQ = buf[133];
		this.channelP = buf[134];
		this.channelO = buf[135];
		this.channelME = buf[136];
		this.channelMI = buf[137];
		this.channelMD = buf[138];
	}
	
	/**
	 * The size comes from ResponseCodes, not from the 140-byte minimum checked above.
	 */
	public int getSize(){
		return ResponseCodes.deviceSettings2;
	}

	/** Size of the version answer. */
	public static final int SIZE = 96+44;
	private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)?");

	// The answer as read (zero for a new one), so toBytes keeps the bytes no public field holds.
	private byte raw[] = new byte[SIZE];

	/**
	 * The 140-byte answer at the offsets the byte[] constructor reads: the public fields are
	 * written over the bytes as read (zero for a new answer).
	 */
	public final byte[] toBytes() {
		byte[] result = new byte[SIZE];
		System.arraycopy(this.raw, 0, result, 0, SIZE);
		result[0] = this.flagA;
		result[1] = this.flagB;
		result[4] = this.flagC;
		putTriple(result, 5, this.settingsE);
		put(result, 8, this.settingsF, 9);
		put(result, 17, this.settingsG, 49);
		result[66] = this.flagD;
		putTriple(result, 67, this.settingsI);
		result[128] = this.counterV;
		result[129] = this.counterT;
		result[130] = this.counterU;
		result[131] = this.channelR;
		result[132] = this.channelS;
		result[133] = this.channelQ;
		result[134] = this.channelP;
		result[135] = this.channelO;
		result[136] = this.channelME;
		result[137] = this.channelMI;
		result[138] = this.channelMD;
		return result;
	}

	/**
	 * The version check of every family (getSize of the subclasses), minimum being the lowest
	 * firmware version the app supports for the family (AppSettings.minFwK0, minFwK2 or minFwK6):
	 * OK when the firmware version in settingsF (text such as "1.05" ended by 0x00) is at least
	 * minimum, FIRMWARE_ERROR when it is lower or has no number, INVALID_RESPONSE when the answer
	 * was too short to parse. Without a readable minimum the version is accepted.
	 */
	protected final int checkFirmware(String minimum) {
		if (this.settingsF == null) {
			return ResponseCodes.INVALID_RESPONSE;
		}
		float min;
		try {
			min = Float.valueOf(minimum);
		} catch (Exception ex) {
			return ResponseCodes.deviceSettings2;
		}
		Matcher m = VERSION.matcher(AnalyzerHelper.bytesToCString(this.settingsF));
		if (!m.find()) {
			return ResponseCodes.FIRMWARE_ERROR;
		}
		// Versions compare as floats, like the firmware-version list: "1.10" equals "1.1".
		return Float.valueOf(m.group()) < min ? ResponseCodes.FIRMWARE_ERROR : ResponseCodes.deviceSettings2;
	}

	private static void put(byte[] target, int offset, byte[] block, int size) {
		if (block != null) {
			System.arraycopy(block, 0, target, offset, Math.min(block.length, size));
		}
	}

	private static void putTriple(byte[] target, int offset, ByteTriple triple) {
		if (triple != null) {
			target[offset] = triple.valueA;
			target[offset + 1] = triple.valueB;
			target[offset + 2] = triple.valueC;
		}
	}
}
