package com.zendeNor.card.template;

/**
 * The analyzer's requests. Byte 0 is the frame's start (never zero), byte 1 the command, which
 * the analyzer echoes in byte 1 of its answer (ParseLoop matches the two); bytes 10-11 give the
 * length of a payload from byte 16, bytes 12-13 a memory position (low byte first), bytes 14-17
 * a part or sample position. The session managers fill these in on copies or in place.
 */
public final class CardTemplates {

	/** Byte 0 of every request */
	public static final byte START = 0x55;

	/** Command bytes, one per request kind */
	public static final byte VERSION = 0x01;
	public static final byte REMOTE_LOCK = 0x02;
	public static final byte SYS_INFO = 0x03;
	public static final byte CONFIGURATION = 0x04;
	public static final byte OPERATORS = 0x05;
	public static final byte FIXED_FUELS = 0x06;
	public static final byte USER_FUELS = 0x07;
	public static final byte SENSOR = 0x08;
	public static final byte REALTIME = 0x09;
	public static final byte PUMP_ON = 0x0A;
	public static final byte PUMP_OFF = 0x0B;
	public static final byte DOWNLOAD_RECORD = 0x0C;
	public static final byte SAVE_CONFIGURATION = 0x0D;
	public static final byte DELETE_SAMPLES = 0x0E;
	public static final byte DELETE_RECORD = 0x0F;
	public static final byte EDIT_RECORD = 0x10;
	public static final byte CALCULATION = 0x11;
	public static final byte SAVE_SAMPLE = 0x12;
	public static final byte READ_SAMPLE = 0x13;
	public static final byte START_DATA_LOGGER = 0x14;
	public static final byte STOP_DATA_LOGGER = 0x15;

	public static byte[] templateA = request(VERSION, 16);
	public static byte[] templateB = request(REMOTE_LOCK, 16);
	public static byte[] templateC = request(SYS_INFO, 16);
	public static byte[] templateD = request(CONFIGURATION, 16);
	public static byte[] templateE = request(OPERATORS, 16);
	public static byte[] templateF = request(FIXED_FUELS, 16);
	public static byte[] templateG = request(USER_FUELS, 16);
	public static byte[] templateH = request(SENSOR, 16);
	public static byte[] templateI = request(REALTIME, 16);
	public static byte[] templateJ = request(PUMP_ON, 16);
	public static byte[] templateK = request(PUMP_OFF, 16);
	public static byte[] templateL = request(DOWNLOAD_RECORD, 16);
	public static byte[] templateM = request(SAVE_CONFIGURATION, 16);
	public static byte[] templateN = request(DELETE_SAMPLES, 16);
	public static byte[] templateO = request(DELETE_RECORD, 16);
	public static byte[] templateP = request(EDIT_RECORD, 16);
	public static byte[] templateQ = request(CALCULATION, 16);
	public static byte[] templateR = request(SAVE_SAMPLE, 16);
	public static byte[] templateS = request(READ_SAMPLE, 18);
	public static byte[] templateT = request(START_DATA_LOGGER, 16);
	public static byte[] templateU = request(STOP_DATA_LOGGER, 16);

	/** The same requests under the names K0SessionManager uses */
	public static byte[] versionTemplate = templateA;
	public static byte[] remoteLockTemplate = templateB;
	public static byte[] configurationTemplate = templateD;
	public static byte[] operatorsTemplate = templateE;
	public static byte[] fixedFuelsTemplate = templateF;
	public static byte[] userFuelsTemplate = templateG;
	public static byte[] sensorTemplate = templateH;
	public static byte[] realtimeTemplate = templateI;
	public static byte[] pumpOnTemplate = templateJ;
	public static byte[] pumpOffTemplate = templateK;
	public static byte[] downloadRecordTemplate = templateL;
	public static byte[] deleteSamplesTemplate = templateN;
	public static byte[] editRecordTemplate = templateP;
	public static byte[] calculationTemplate = templateQ;
	public static byte[] saveSampleTemplate = templateR;
	public static byte[] readSampleTemplate = templateS;
	public static byte[] startDataLoggerTemplate = templateT;
	public static byte[] stopDataLoggerTemplate = templateU;

	private CardTemplates() {
	}

	private static byte[] request(byte command, int length) {
		byte[] bytes = new byte[length];
		bytes[0] = START;
		bytes[1] = command;
		return bytes;
	}
}
