/*
 * Runs the app side of a frame-by-frame exchange with the analyzer over BluetoothConnection. Each
 * request takes a command template, patches a few header bytes and enqueues it with a label naming
 * the method here that parses the reply, and each reply handler usually sends the next request.
 * Connecting goes version, remote lock, pump on, then either skips ahead or loads configuration,
 * operators, fixed fuels, user fuels and one sensor frame per channel into
 * AnalyzerHelper.analyzer, before finishDownload starts a realtime poll. Replies carry a 12-byte
 * header, and payloads that span frames are rebuilt in the shared buffer using lastCopiedBytes, or
 * in the 1024-byte tmpNode for pairs of 512-byte halves. Record, sample, edit and logger commands
 * set a SessionManager status first, and most of their endings set status 6 and call
 * realtimeRequest; 6 is the only status under which realtimeResponse polls again.
 */
package com.zendeNor.app.K0.session;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.bluetooth.BluetoothConnection;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.records.ChannelConfig;
import com.zendeNor.records.DeviceStatus;
import com.zendeNor.records.HeaderBlock;
import com.zendeNor.records.KeyBlock;
import com.zendeNor.records.LogBlock;
import com.zendeNor.records.ProfileBlock;
import com.zendeNor.device.data.model.records.RealtimeFrame;
import com.zendeNor.records.RecordBlock;
import com.zendeNor.records.SensorConfig;
import com.zendeNor.records.SystemConfig;
import com.zendeNor.card.template.CardTemplates;
import com.zendeNor.device.protocol.calibration.ChannelConfigMarker;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceFrame;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.device.protocol.calibration.HeaderMarker;
import com.zendeNor.device.protocol.calibration.KeyMarker;
import com.zendeNor.calibration.ParsedValue;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.device.protocol.calibration.RealtimeState;
import com.zendeNor.calibration.ResponseCodes;
import com.zendeNor.calibration.TextTable;
import com.zendeNor.core.util.Checksum;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The single shared instance keeps the reassembly state between frames, and several request and
 * response pairs read and reset the fields below, so changing how one handler uses them affects
 * the others.
 */
public class K0SessionManager {
	
	/**
	 * Created lazily by getInstance, and every request frame carries it as its value.
	 */
	private static K0SessionManager instance;

	/**
	 * Set by versionResponse when the analyzer reports the same settingsF and settingsG arrays as
	 * the one already fully loaded. pumpONResponse then jumps to finishDownload, which also skips
	 * its 100 percent message and its first pause.
	 */
	boolean skipDownload = false;
		
	/**
	 * Progress value passed with every dl_analyzer status message; this class only reads it.
	 */
	private int progress = 11;
	/**
	 * Channel number sent in byte 12 of each sensor request. It starts at 1 from userFuelsResponse
	 * and stops advancing when it equals the analyzer's channel count.
	 */
	private int currSensorRequest = 0;
	/**
	 * One-based counter of fuel settings entries built so far. Each entry's type is derived from
	 * it: 0 upward for fixed fuels and 32 upward for user fuels.
	 */
	private int currFuelRequest = 0;
	/**
	 * Count of payload bytes already in buffer. For configuration and fuel reads it is the
	 * leftover of an unfinished 256-byte block; for the realtime read it is the write offset into
	 * the 2608-byte buffer.
	 */
	private int lastCopiedBytes = 0;
	/**
	 * The size depends on the exchange under way: 256 for configuration and fuel blocks, 512 for
	 * operators, 204 for sensors and 2608 for realtime.
	 */
	private byte[] buffer = new byte[0];
	/**
	 * Log sample built from the frames of a four-frame sample in readSampleResponse. The profile
	 * from the next frames is attached to it before ReportController receives it.
	 */
	private ChannelReading tmpSample;
	/**
	 * A 1024-byte node built from two 512-byte halves; null means no first half has arrived yet.
	 * Request methods clear it so a leftover half is not joined to a new reply.
	 */
	private byte[] tmpNode;
	/**
	 * The record being sent in two halves, kept so the second-half request can rebuild its bytes
	 * after the first reply.
	 */
	private ReadingSet tmpRecord;
	/**
	 * Set while a missing-sample read started from realtimeResponse is pending, so the poll does
	 * not start another. realTime and finishDownload clear it.
	 */
	private boolean readRecordsAtRealtime;	
	/**
	 * The first frame index seen in a download or sample read, used as the denominator of the
	 * progress percentage; 0 means no frame has been seen yet.
	 */
	private int downloadRecordsTotal;
	
	private K0SessionManager() 
	{
	}
	
	/**
	 * Creates the instance on the first call without locking, and returns that same instance
	 * afterwards.
	 */
	public static K0SessionManager getInstance() 
	{
		if (instance == null) {
			instance = new K0SessionManager();
		}

		return instance;
	}

	// data request
	private void configurationRequest() {
		UiManager.getInstance().showStatusMessage(this.progress, R.string.dl_analyzer);
		ParsedValue value = new ParsedValue();
		value.value = instance;
		// The template array itself is assigned, not a copy, so the writes to bytes[2] and to
		// later offsets stay in CardTemplates for the next request that uses the same template.
		value.bytes = CardTemplates.configurationTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		// The label matches the name of the method here that parses the reply.
		value.label = "configurationResponse";
		// configurationResponse fills this 256-byte buffer block by block; lastCopiedBytes starts
		// at 0 because the first reply has no leftover to add.
		this.buffer = new byte[256];
		this.lastCopiedBytes = 0;
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	// data request
	public void deleteSamplesRequest(int recordID) {
		// recordID must lie in 1..getRecordCount() of a loaded analyzer. Otherwise the report is
		// discarded and the realtime poll resumes.
		if (recordID > 0 && AnalyzerHelper.analyzer != null && recordID <= AnalyzerHelper.analyzer.getRecordCount()) {
			// The id is split into two bytes through its hex text: 300 formats as 012c, giving
			// high 0x01 and low 0x2c. An id above 0xFFFF yields five or more digits, and only the
			// first four are read.
			String hexResponse = String.format("%04x", recordID);
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			SessionManager.getInstance().setStatus((byte) 11);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = CardTemplates.deleteSamplesTemplate;
			Checksum.compute();
			value.bytes[2] = 0;
			// The id is stored low byte first, at 12, with the high byte at 13.
			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;
			value.label = "deleteSamplesResponse";
			BluetoothConnection.getInstance().enqueue(value);
		} else {
			SessionManager.getInstance().setStatus((byte) 6);
			realtimeRequest();
			ReportController.getInstance().discardReport();
		}
	}
		
	// data request
	public void downloadRecordRequest(int recordID) {
		if (recordID > 0 && AnalyzerHelper.analyzer != null && recordID <= AnalyzerHelper.analyzer.getRecordCount()) {
			// Reset so that downloadRecordResponse takes the first frame's index as the progress
			// total.
			this.downloadRecordsTotal = 0;
			String hexResponse = String.format("%04x", recordID);
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			SessionManager.getInstance().setStatus((byte) 8);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = CardTemplates.downloadRecordTemplate;
			Checksum.compute();
			value.bytes[2] = 0;
			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;
			value.label = "downloadRecordResponse";
			BluetoothConnection.getInstance().enqueue(value);
		} else {
			// An invalid id ends the download at once, returning to realtime and calling start2.
			recordDownloadCompleted();
		}
	}
	
	public void editRecordRequest(ReadingSet record) {
		// The record goes out in two 528-byte frames, each a 16-byte header plus 512 payload
		// bytes. This method sends the first frame, whose reply comes back to editRecordRequest2,
		// which sends the second. An invalid record or id sends nothing.
		if (record != null && record.config != null && record.config.sensorId > 0 && AnalyzerHelper.analyzer != null && record.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()) {
			// Stored for editRecordRequest2, which rebuilds the bytes from it.
			this.tmpRecord = record.copy();
			String hexResponse = String.format("%04x", Integer.valueOf(record.config.sensorId));
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			// toBytes must give at least 1024 bytes, because the two halves read bytes 0..511 and
			// 512..1023.
			byte[] bytes = record.toBytes();

			SessionManager.getInstance().setStatus((byte) 10);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = new byte[528];
			System.arraycopy(CardTemplates.editRecordTemplate, 0, value.bytes, 0, 16);

			Checksum.compute();
			value.bytes[2] = 0;
			// Bytes 10 and 11 hold the payload length low byte first: 0 and 2 make 0x0200, which
			// is 512.
			value.bytes[10] = 0;
			value.bytes[11] = 2;
			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;
			value.label = "editRecordRequest2";
			// Byte 14 numbers the half: 0 for the first half, 1 for the second half sent by
			// editRecordRequest2.
			value.bytes[14] = 0;
			// first half of the record
			System.arraycopy(bytes, 0, value.bytes, 16, 512);

			BluetoothConnection.getInstance().enqueue(value);
		}
	}
	
	public void editRecordRequest2(byte[] bytes) {
		// Runs as the handler for the first half's reply. Without a record stored by
		// editRecordRequest it does nothing.
		if (bytes != null && this.tmpRecord != null) {
			UiManager.getInstance().updateModeView(50, R.string.rpt_updating_status);
			String hexResponse = String.format("%04x", Integer.valueOf(this.tmpRecord.config.sensorId));
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			byte[] recordBytes = this.tmpRecord.toBytes();

			SessionManager.getInstance().setStatus((byte) 10);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = new byte[528];
			System.arraycopy(CardTemplates.editRecordTemplate, 0, value.bytes, 0, 16);

			Checksum.compute();
			value.bytes[2] = 0;
			value.bytes[10] = 0;
			value.bytes[11] = 2;
			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;
			// The reply to the second half goes to editRecordResponse, which ends the edit.
			value.label = "editRecordResponse";
			value.bytes[14] = 1;
			// second half of the record
			System.arraycopy(recordBytes, 512, value.bytes, 16, 512);

			BluetoothConnection.getInstance().enqueue(value);
		}
	}
	
	public void editRecordResponse(byte[] bytes) {
		if (bytes != null) {
			// Any non-null reply ends the edit: status 6, realtime polling resumes and the current
			// report is restored.
			SessionManager.getInstance().setStatus((byte) 6);
			realtimeRequest();
			UiManager.getInstance().updateModeView(100, R.string.rpt_updating_status);
			ReportController.getInstance().restoreCurrent();
		}
	}
		
	// data request for fixed fuel settings
	private void fixedFuelsRequest() {
		// sensors holds both fixed and user fuel entries. It is created only if absent, so a list
		// that already exists is appended to.
		if(AnalyzerHelper.analyzer.sensors == null) {
			AnalyzerHelper.analyzer.sensors = new ArrayList<DeviceSettings>();
		}
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.fixedFuelsTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "fixedFuelsResponse";				
		// Starts the 256-byte block reassembly from scratch, with the entry counter at 1 so the
		// first fixed fuel gets type 0.
		this.lastCopiedBytes = 0;
		this.currFuelRequest = 1;
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	// data request
	private void operatorsRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.operatorsTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "operatorsResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	private void remoteLockRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.remoteLockTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "remoteLockResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
		
	private void pumpONRequest() {
		// Uses the same template as remotePumpONRequest, but the reply goes to pumpONResponse,
		// which continues the connect sequence instead of the realtime poll.
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.pumpOnTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "pumpONResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
		
	// data request
	public void readSampleRequest(int recordID, int position, int count) {
		// Asks for count samples of record recordID starting at position, writing each 16-bit
		// value low byte first at 12-13, 14-15 and 16-17. position and count are written as given:
		// -1 formats as ffffffff, so both of its bytes become 0xff.
		if (recordID > 0 && AnalyzerHelper.analyzer != null && recordID <= AnalyzerHelper.analyzer.getRecordCount()) {
			// Zero so that readSampleResponse takes its first index as the total and allocates a
			// fresh tmpNode.
			this.downloadRecordsTotal = 0;
			SessionManager.getInstance().setStatus((byte) 13);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = CardTemplates.readSampleTemplate;
			Checksum.compute();
			value.bytes[2] = 0;

			String hexResponse = String.format("%04x", recordID);
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;

			hexResponse = String.format("%04x", position);
			offsetHigh = 0;
			offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			value.bytes[14] = offsetLow;
			value.bytes[15] = offsetHigh;

			hexResponse = String.format("%04x", count);
			offsetHigh = 0;
			offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			value.bytes[16] = offsetLow;
			value.bytes[17] = offsetHigh;
			value.label = "readSampleResponse";
			BluetoothConnection.getInstance().enqueue(value);
		} else {
			// An invalid id goes straight back to realtime polling with status 6.
			SessionManager.getInstance().setStatus((byte) 6);
			realtimeRequest();
		}
	}
		
	// data request	
	public void realTime() {
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
		// Clearing the flag lets realtimeResponse start a new missing-sample read on a later poll.
		this.readRecordsAtRealtime = false;
	}
	
	private void realtimeRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.realtimeTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "realtimeResponse";
		// Each poll restarts reassembly into an empty 2608-byte buffer, which realtimeResponse
		// appends to at lastCopiedBytes.
		this.buffer = new byte[2608];
		this.lastCopiedBytes = 0;
		BluetoothConnection.getInstance().enqueue(value);
	}	
	
	public void remotePumpOFFRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.pumpOffTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "remotePumpOFFResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	public void remotePumpONRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.pumpOnTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "remotePumpONResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	public void saveSampleRequest(int recordID) {
		// An invalid id sends nothing and leaves the status unchanged.
		if (recordID > 0 && AnalyzerHelper.analyzer != null && recordID <= AnalyzerHelper.analyzer.getRecordCount()) {
			String hexResponse = String.format("%04x", recordID);
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			SessionManager.getInstance().setStatus((byte) 12);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = CardTemplates.saveSampleTemplate;
			Checksum.compute();
			value.bytes[2] = 0;
			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;
			value.label = "saveSampleResponse";
			BluetoothConnection.getInstance().enqueue(value);
		}
	}
	
	// data request for sensor settings
	private void sensorRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.sensorTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		// The channel number goes in a single byte, so only its low eight bits are sent.
		value.bytes[12] = (byte)this.currSensorRequest;
		value.label = "sensorResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	// data request	
	public void startDataLoggerRequest() {
		// saveSampleRequest also sets status 12; the reply handler returns to status 6 and
		// polling.
		SessionManager.getInstance().setStatus((byte) 12);
		ParsedValue value = new ParsedValue();
		this.tmpNode = null;
		value.value = instance;
		value.bytes = CardTemplates.startDataLoggerTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "startDataLoggerResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	// data request	
	public void stopDataLoggerRequest() {
		SessionManager.getInstance().setStatus((byte) 12);
		ParsedValue value = new ParsedValue();
		this.tmpNode = null;
		value.value = instance;
		value.bytes = CardTemplates.stopDataLoggerTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "stopDataLoggerResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	// data request for user fuel settings
	private void userFuelsRequest() {
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.userFuelsTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "userFuelsResponse";
		// Resets the offset left by the fixed fuel reads. currFuelRequest was set back to 1 by
		// fixedFuelsResponse, so user entries start at type 32.
		this.lastCopiedBytes = 0;
		BluetoothConnection.getInstance().enqueue(value);
	}	
	
	// data request
	public void versionRequest() {
		// Starts the connect sequence. configurationResponse calls it again when a configuration
		// frame fails with status 0 or before a status could be read.
		ParsedValue value = new ParsedValue();
		value.value = instance;
		value.bytes = CardTemplates.versionTemplate;
		Checksum.compute();
		value.bytes[2] = 0;
		value.label = "versionResponse";
		BluetoothConnection.getInstance().enqueue(value);
	}
	
	/**
	 * Joins two successive download frames into one 1024-byte node. The first frame's payload is
	 * the first half, and its byte 0 gives the kind: 0 record, 1 log, 2 profile. The second
	 * frame's payload is the second half. A record starts a new pendingReport, a log is appended
	 * to its readings, and a profile is attached to the last reading.
	 */
	private void createNode(int totalRecords, byte[] data) {
		if (data != null) {
			byte[] bytes = new byte[512];
			// The payload is copied into a 512-byte half, so data may hold at most 524 bytes; a
			// shorter frame leaves the rest of the half zero.
			System.arraycopy(data, 12, bytes, 0, data.length - 12);

			// A first half whose byte 0 is not 0, 1 or 2 is dropped and tmpNode stays null, so the
			// next frame is taken as a new first half.
			if (this.tmpNode == null) {
				if (bytes[0] == 0) { // record
					this.tmpNode = new byte[1024];
					System.arraycopy(bytes, 0, this.tmpNode, 0, 512);
				} else if (bytes[0] == 1) { // log
					this.tmpNode = new byte[1024];
					System.arraycopy(bytes, 0, this.tmpNode, 0, 512);
				} else if (bytes[0] == 2) { // profile
					this.tmpNode = new byte[1024];
					System.arraycopy(bytes, 0, this.tmpNode, 0, 512);
				}
			} else {
				if (this.tmpNode[0] == 0) { // record
					System.arraycopy(bytes, 0, this.tmpNode, 512, 512);
					ReportController.getInstance().pendingReport = new RecordBlock(this.tmpNode);
				} else if (this.tmpNode[0] == 1) { // log
					System.arraycopy(bytes, 0, this.tmpNode, 512, 512);
					LogBlock testPoint = new LogBlock(this.tmpNode);
					// A log that arrives when no report is pending is built and then dropped.
					if (ReportController.getInstance().pendingReport != null) 
					{
						ReportController.getInstance().pendingReport.readings.add(testPoint);
					}
				} else if (this.tmpNode[0] == 2) { // profile
					System.arraycopy(bytes, 0, this.tmpNode, 512, 512);
					if (ReportController.getInstance().pendingReport != null) {
						ReadingSet report = ReportController.getInstance().pendingReport;
						if (report != null && report.readings.size() > 0) {
							// attach the profile to the last reading
							ChannelReading lastReading = (ChannelReading) report.readings.get(report.readings.size() - 1);
							if (lastReading != null) {
								lastReading.unit = new ProfileBlock(this.tmpNode);
							}
						}
					}
				}

				// Cleared after each second half, whatever its kind, so pairing starts over with
				// the next frame.
				this.tmpNode = null;
			}
		}
	}
	
	/**
	 * Ends a configuration download, or stands in for one that was skipped: it switches to status
	 * 6 and the realtime poll, then refreshes the UI. The sleeps block the calling thread for 1300
	 * ms in total, or 1050 ms when the download was skipped.
	 */
	private void finishDownload() {
		if (!skipDownload) {
			UiManager.getInstance().showStatusMessage(100, R.string.dl_completed);

			try {
				Thread.sleep(250);
			} catch (Exception e) {
			}
		}

		this.readRecordsAtRealtime = false;
		SessionManager.getInstance().setStatus((byte) 6);

		realtimeRequest();

		UiManager.getInstance().releaseViews();

		UiManager.getInstance().showStatusMessage(101, R.string.dl_completed);

		try {
			Thread.sleep(800);
		} catch (Exception e) {
		}
		
		UiManager.getInstance().sendPageMessage(UiManager.getInstance().getCurrentTab());

		try {
			Thread.sleep(250);
		} catch (Exception e) {
		}
		
		UiManager.getInstance().sendMainMessage(UiManager.getInstance().getCurrentTab());
	}
	
	/**
	 * The shared ending for downloadRecordRequest and downloadRecordResponse: realtime polling
	 * resumes before start2 is called.
	 */
	private void recordDownloadCompleted() 
	{
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
		ReportController.getInstance().start2();
	}
	
	// payload length of a frame, limited to the bytes that follow the 12 byte header
	private static int payloadLength(byte[] bytes) {
		// readSerialId gives the declared payload length, which is clamped to what the frame holds
		// after its 12-byte header. A declared 600 in a 524-byte frame gives 512; a negative value
		// gives 0.
		int length = AnalyzerHelper.readSerialId(bytes);
		return Math.max(0, Math.min(length, bytes.length - 12));
	}
	
	/**
	 * Parses a four-frame reply whose readIntField8 field counts down 3, 2, 1, 0. Each frame
	 * carries fixed 256-byte blocks, and a block cut off at the end of one frame is finished from
	 * the start of the next using lastCopiedBytes. The blocks stored go to analyzer.readings,
	 * channelTable, parameters and limits in that order, and operatorsRequest follows.
	 */
	public void configurationResponse(byte[] bytes) {
		int status = -1;

		if (bytes != null) {
			try {
				status = AnalyzerHelper.readIntField8(bytes);

				switch (status) {
				case 3: { // read first block
					// length starts as the declared payload size and drops by each block consumed,
					// ending as the number of bytes that spill into the next frame.
					int length = AnalyzerHelper.readSerialId(bytes);
					System.arraycopy(bytes, 12, this.buffer, 0, this.buffer.length);
					length -= this.buffer.length;
					KeyBlock key = new KeyBlock(this.buffer);
					this.buffer = new byte[256];
					System.arraycopy(bytes, 268, this.buffer, 0, this.buffer.length);
					length -= this.buffer.length;
					new KeyMarker((byte) 0);
					// move remaining bytes to buffer array
					this.buffer = new byte[256];
					this.lastCopiedBytes = length;
					// The spill, length minus 512, is kept at the front of a new buffer. It must
					// fit in 256 bytes, or the copy throws and the catch clears buffer.
					System.arraycopy(bytes, 524, this.buffer, 0, length);
					break;
				}
				case 2: { // read second block
					int length = AnalyzerHelper.readSerialId(bytes);
					// lengthCopied is the part of the pending block still missing: with 100 bytes
					// carried over, 156 are taken from offset 12.
					int lengthCopied = this.buffer.length - this.lastCopiedBytes;

					System.arraycopy(bytes, 12, this.buffer, this.lastCopiedBytes, lengthCopied);
					length -= lengthCopied;
					AnalyzerHelper.analyzer.readings = new HeaderBlock(this.buffer);

					// The offset of the block after the completed one: 256 - 100 + 12 = 168 in the
					// same example.
					int index = 256 - this.lastCopiedBytes + 12;

					this.buffer = new byte[256];

					System.arraycopy(bytes, index, this.buffer, 0, this.buffer.length);

					length -= this.buffer.length;

					new HeaderMarker((byte) 0);
					// move remaining bytes to buffer array
					this.buffer = new byte[256];
					this.lastCopiedBytes = length;
					System.arraycopy(bytes, index + 256, this.buffer, 0,length);
					break;
				}
				case 1: { // read system block
					int length = AnalyzerHelper.readSerialId(bytes);
					int lengthCopied = this.buffer.length - this.lastCopiedBytes;
					System.arraycopy(bytes, 12, this.buffer, this.lastCopiedBytes, lengthCopied);

					length -= lengthCopied;
					AnalyzerHelper.analyzer.channelTable = new SystemConfig(this.buffer);					
					// showSaved is true when flagA is 0 or 5; while it is set, realtimeResponse
					// skips its export and missing-sample handling.
					ReportController.getInstance().showSaved = AnalyzerHelper.analyzer.channelTable.flagA == 0 || AnalyzerHelper.analyzer.channelTable.flagA == 5;
					int index = 256 - this.lastCopiedBytes + 12;
					this.buffer = new byte[256];
					System.arraycopy(bytes, index, this.buffer, 0, this.buffer.length);
					length -= this.buffer.length;
					AnalyzerHelper.analyzer.parameters = new SensorConfig(this.buffer);
					// move remaining bytes to buffer array
					this.buffer = new byte[256];
					this.lastCopiedBytes = length;
					System.arraycopy(bytes, index + 256, this.buffer, 0,length);

					break;
				}
				case 0: {
					int length = AnalyzerHelper.readSerialId(bytes);
					int lengthCopied = this.buffer.length - this.lastCopiedBytes;
					System.arraycopy(bytes, 12, this.buffer, this.lastCopiedBytes, lengthCopied);
					AnalyzerHelper.analyzer.limits = new ChannelConfig(this.buffer);

					int index = 256 - this.lastCopiedBytes + 12;
					this.buffer = new byte[256];
					System.arraycopy(bytes, index, this.buffer, 0, this.buffer.length);
					new ChannelConfigMarker((byte) 0);
					// buffer is released after the last block, and operatorsResponse allocates its
					// own.
					this.buffer = null;
					UiManager.getInstance().showStatusMessage(this.progress, R.string.dl_analyzer);
					operatorsRequest();
					break;
				}
				}
			} catch (Exception ex) {
				// A failure before a status was read, or on the final frame, restarts from
				// versionRequest. A failure with a status above 0 clears buffer and sends nothing
				// more.
				if (status <= 0) {
					versionRequest();
				} else {
					this.buffer = null;
				}
			}
		}
	}
		
	public void deleteSamplesResponse(byte[] bytes) {
		if (bytes != null) {
			// The field counts down to 0. A non-zero value shows 100 minus itself as progress, so
			// 30 shows 70; 0 ends the delete, returns to polling and discards the report.
			int index = AnalyzerHelper.readIntField8(bytes);
			switch (index) {
			case 0: { // done
				SessionManager.getInstance().setStatus((byte) 6);
				realtimeRequest();

				UiManager.getInstance().updateModeView(100, R.string.rpt_deleting_status);

				ReportController.getInstance().discardReport();
				break;
			}
			default: 
			{
				UiManager.getInstance().updateModeView(100 - index, R.string.rpt_deleting_status);
				break;
			}
			}
		}
	}
	
	public void downloadRecordResponse(byte[] bytes) {
		if (bytes != null) {
			// The first frame seen fixes downloadRecordsTotal, and progress is 100 - index * 100 /
			// total: with a total of 40, index 10 shows 75.
			int index = AnalyzerHelper.readIntField8(bytes);

			if (this.downloadRecordsTotal == 0) {
				this.downloadRecordsTotal = index;
			}

			// A header-only frame ends the download without building a node.
			if (bytes.length == 12) {
				recordDownloadCompleted();
			} else {
				switch (index) {
				case 0: { // done
					// Index 0 marks the last frame; its payload still goes through createNode
					// before the download ends.
					createNode(index, bytes);
					recordDownloadCompleted();
					break;
				}
				default:
					createNode(index, bytes);
					UiManager.getInstance().updateModeView(100 - index * 100 / this.downloadRecordsTotal, R.string.rpt_downloading_status);
					break;
				}
			}
		}
	}	
		
	// data response for fixed fuel settings
	public void fixedFuelsResponse(byte[] bytes) {
		if (bytes != null) {
			// Cuts the stream of fixed-fuel payloads into 256-byte DeviceSettings entries that may
			// straddle frames. Indices 1 to 15 keep the unfinished tail in buffer for the next
			// frame. Index 0 is the last frame: any tail under 256 bytes is dropped and
			// userFuelsRequest follows. Other indices are ignored.
			int status = AnalyzerHelper.readIntField8(bytes);

			switch (status) {
				case 0: { // read first block
					int index = 12;
					int length = payloadLength(bytes);
					// Each pass finishes one entry from the carried bytes plus the new payload.
					// Example: 100 carried and 400 new copies 156 bytes, leaving length 244, too
					// few for another pass.
					while (this.lastCopiedBytes + length >= 256) { 
						// With no carry the entry starts in a fresh buffer; otherwise the buffer
						// holding the previous frame's tail is filled up.
						if (this.lastCopiedBytes == 0) {
							this.buffer = new byte[256];
						}
						// copy remaining bytes
						int lengthCopied = this.buffer.length - this.lastCopiedBytes;
						System.arraycopy(bytes, index, this.buffer, this.lastCopiedBytes, lengthCopied);
						length -= lengthCopied;
						this.lastCopiedBytes = 0;
						// create fuel settings entry
						DeviceSettings settings = new DeviceSettings(this.buffer);
						// The type is zero-based: the first fixed entry has currFuelRequest 1 and
						// gets type 0.
						settings.type = (byte)(this.currFuelRequest - 1);
						AnalyzerHelper.analyzer.sensors.add(settings);
						this.currFuelRequest++;
						// The next unread offset, which assumes the payload runs to the end of the
						// frame: a 412-byte frame with 244 bytes left gives 168.
						index = bytes.length - length;
					}
					
					UiManager.getInstance().showStatusMessage(this.progress, R.string.dl_analyzer);
					// request next set of fuel settings
					this.currFuelRequest = 1;
					this.userFuelsRequest();
					break;
				}
				case 1:						
				case 2:
				case 3:	
				case 4:	
				case 5:	
				case 6:	
				case 7:	
				case 8:	
				case 9:	
				case 10:	
				case 11:
				case 12:	
				case 13:	
				case 14:	
				case 15: { // read the rest of the frames
					int index = 12;
					int length = payloadLength(bytes);
					while (this.lastCopiedBytes + length >= 256) { 
						if (this.lastCopiedBytes == 0) {
							this.buffer = new byte[256];
						}
						// copy remaining bytes
						int lengthCopied = this.buffer.length - this.lastCopiedBytes;
						System.arraycopy(bytes, index, this.buffer, this.lastCopiedBytes, lengthCopied);
						length -= lengthCopied;
						this.lastCopiedBytes = 0;
						// create fuel settings entry
						DeviceSettings tank = new DeviceSettings(this.buffer);
						tank.type = (byte)(this.currFuelRequest - 1);
						AnalyzerHelper.analyzer.sensors.add(tank);
						this.currFuelRequest++;
						index = bytes.length - length;
					}
					
					// store remaining bytes in buffer
					this.buffer = new byte[256];
					this.lastCopiedBytes = length;
					System.arraycopy(bytes, bytes.length - length, this.buffer, 0, length);
					break;
				}
			}
		}
	}
	
	public void getCalculation(ReadingSet record) {
		// Sends the first 512 bytes of the record's first reading's channel bytes; the reply goes
		// to getCalculationRequest2, which sends the rest. Without a valid record id and at least
		// one reading, nothing is sent.
		if (record != null && record.config != null && record.config.sensorId > 0 && AnalyzerHelper.analyzer != null && record.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount() && record.readings != null && record.readings.size() > 0) {
			this.tmpRecord = record.copy();
			String hexResponse = String.format("%04x", Integer.valueOf(record.config.sensorId));
			byte offsetHigh = 0;
			byte offsetLow = 0;

			try {
				offsetHigh = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(0)) + String.valueOf(hexResponse.charAt(1)), 16);
				offsetLow = (byte)Integer.parseInt(String.valueOf(hexResponse.charAt(2)) + String.valueOf(hexResponse.charAt(3)), 16);
			} catch (Exception ex) {
			}

			// The first reading must be a ChannelReading, and its channel bytes must be at least
			// 512 long.
			byte[] bytes = ((ChannelReading) this.tmpRecord.readings.get(0)).channel.toBytes(); // profile

			SessionManager.getInstance().setStatus((byte) 14);

			ParsedValue value = new ParsedValue();
			this.tmpNode = null;
			value.value = instance;
			value.bytes = new byte[528];
			System.arraycopy(CardTemplates.calculationTemplate, 0, value.bytes, 0, 16);

			Checksum.compute();
			value.bytes[2] = 0;
			value.bytes[10] = 0;
			value.bytes[11] = 2;
			value.bytes[12] = offsetLow;
			value.bytes[13] = offsetHigh;
			value.label = "getCalculationRequest2";
			value.bytes[14] = 0;
			System.arraycopy(bytes, 0, value.bytes, 16, 512);

			BluetoothConnection.getInstance().enqueue(value);
		}
	}
	
	public void getCalculationRequest2(byte[] bytes) {
		if (bytes != null) {
			// Sends the bytes past 512 in a frame sized to fit them, with their count in bytes 10
			// and 11. Example: 700 channel bytes give length 188, hex 00bc, so byte 10 is 0xbc and
			// byte 11 is 0, in a 204-byte frame.
			if (this.tmpRecord != null && this.tmpRecord.config != null && this.tmpRecord.readings != null && this.tmpRecord.readings.size() > 0) {
				byte[] bytesA = ((ChannelReading) this.tmpRecord.readings.get(0)).channel.toBytes(); // profile
		
				int length = bytesA.length - 512;
		
				SessionManager.getInstance().setStatus((byte) 14);
		
				ParsedValue value = new ParsedValue();
				this.tmpNode = null;
				value.value = instance;
				value.bytes = new byte[16 + length];
				System.arraycopy(CardTemplates.calculationTemplate, 0, value.bytes, 0, 16);
				Checksum.compute();
				value.bytes[2] = 0;
				String hexResponse = String.format("%04x", length);
				byte offsetHigh = 0;
				byte offsetLow = 0;
	
				try {
					offsetHigh = (byte) Integer.parseInt(
							String.valueOf(hexResponse.charAt(0))
									+ String.valueOf(hexResponse.charAt(1)), 16);
					offsetLow = (byte) Integer.parseInt(
							String.valueOf(hexResponse.charAt(2))
									+ String.valueOf(hexResponse.charAt(3)), 16);
				} catch (Exception ex) {
				}
	
				value.bytes[10] = offsetLow;
				value.bytes[11] = offsetHigh;
	
				hexResponse = String.format("%04x", Integer.valueOf(this.tmpRecord.config.sensorId));
				offsetHigh = 0;
				offsetLow = 0;
	
				try {
					offsetHigh = (byte) Integer.parseInt(
							String.valueOf(hexResponse.charAt(0))
									+ String.valueOf(hexResponse.charAt(1)), 16);
					offsetLow = (byte) Integer.parseInt(
							String.valueOf(hexResponse.charAt(2))
									+ String.valueOf(hexResponse.charAt(3)), 16);
				} catch (Exception ex) {
				}
	
				value.bytes[12] = offsetLow;
				value.bytes[13] = offsetHigh;
				// The reply frames go to getCalculationResponse.
				value.label = "getCalculationResponse";
				value.bytes[14] = 1;
				System.arraycopy(bytesA, 512, value.bytes, 16, length);
				BluetoothConnection.getInstance().enqueue(value);
			}
		}
	}
	
	public void getCalculationResponse(byte[] bytes) {
		if (bytes != null) {
			// A frame whose field is non-zero starts a new 1024-byte node holding its first 512
			// payload bytes. The frame whose field is 0 fills the second half with readSerialId
			// bytes and passes the resulting ProfileBlock to applyResult.
			int index = AnalyzerHelper.readSerialId(bytes);

			switch (AnalyzerHelper.readIntField8(bytes)) {
			case 0: { // done
				// The copy runs only if a first half exists and the declared count fits both the
				// second half and the frame; otherwise the final frame is ignored.
				if (this.tmpNode != null && index >= 0 && index <= this.tmpNode.length - 512 && index <= bytes.length - 12) {
					System.arraycopy(bytes, 12, this.tmpNode, 512, index);
					ProfileBlock profile = new ProfileBlock(this.tmpNode);
					ReportController.getInstance().applyResult(profile);
				}
				break;
			}
			default:
				this.tmpNode = new byte[1024];
				// Frames here must carry at least 524 bytes, or the copy throws.
				System.arraycopy(bytes, 12, this.tmpNode, 0, 512);
				break;
			}
		}
	}
	
	public void operatorsResponse(byte[] bytes) {
		if (bytes != null) {
			this.buffer = new byte[512];
			// A frame shorter than 524 bytes leaves the 512-byte buffer zero-filled, and the
			// TextTable is still built and the fixed fuel read still starts.
			if (bytes.length - 12 >= buffer.length) {
				System.arraycopy(bytes, 12, this.buffer, 0, this.buffer.length);
			}
			// create operators table
			AnalyzerHelper.analyzer.header = new TextTable(this.buffer);
			UiManager.getInstance().showStatusMessage(this.progress, R.string.dl_analyzer);
			fixedFuelsRequest();
		}
	}

	public void pumpONResponse(byte[] bytes) {
		if (bytes != null) {
			// The branch point of the connect sequence: either a full configuration download, or,
			// when versionResponse set skipDownload, a jump straight to finishDownload.
			if (!this.skipDownload) {
				UiManager.getInstance().showStatusMessage(0,R.string.dl_analyzer);
				configurationRequest();
			} else {
				finishDownload();
			}
		}
	}
	
	public void readSampleResponse(byte[] bytes) {
		if (bytes != null) {
			// Rebuilds samples that arrive as four frames each, numbered by the readIntField8
			// field. Frames with index % 4 of 1 or 3 fill the first half of tmpNode, and 2 fills
			// the second half and makes tmpSample a LogBlock. 0 fills the second half as a
			// ProfileBlock attached to tmpSample, and addEntry receives true only at index 0.
			int index = AnalyzerHelper.readIntField8(bytes);

			// The first frame sets the progress total, with 0 raised to 1 so that the percentage
			// never divides by zero.
			if (this.downloadRecordsTotal == 0) {
				this.tmpNode = new byte[1024];
				this.downloadRecordsTotal = index;
				if (this.downloadRecordsTotal == 0) {
					this.downloadRecordsTotal = 1;
				}
			}

			// With a total of 8, index 4 shows 50 and index 0 shows 100.
			UiManager.getInstance().updateModeView(100 - index * 100 / this.downloadRecordsTotal, R.string.rpt_downloading_status);

			// each sample arrives as four frames
			switch (index % 4) {
			case 0:
				// A header-only frame ends the read: polling resumes through realTime, which also
				// clears readRecordsAtRealtime.
				if (bytes.length == 12) {
					realTime();
					UiManager.getInstance().setProgressVisible(true);
					if (!ReportController.getInstance().isExported()) {
						UiManager.getInstance().setPanelEnabled(false);
						UiManager.getInstance().setStatusEnabled(true);
					}
					break;
				}
				// When no log sample has been built yet, the profile frame is skipped.
				if (this.tmpSample != null) {
					System.arraycopy(bytes, 12, this.tmpNode, 512, 512);
					ProfileBlock profile = new ProfileBlock(this.tmpNode);
					this.tmpSample.unit = profile;
					if (index == 0) {
						ReportController.getInstance().addEntry(this.tmpSample, true);
						break;
					}
					ReportController.getInstance().addEntry(this.tmpSample, false);
				}
				break;
			case 1:
				System.arraycopy(bytes, 12, this.tmpNode, 0, 512);
				break;
			case 2:
				System.arraycopy(bytes, 12, this.tmpNode, 512, 512);
				this.tmpSample = new LogBlock(this.tmpNode);
				// A fresh node takes the profile halves, leaving the array the LogBlock was built
				// from as it was.
				this.tmpNode = new byte[1024];
				break;
			case 3:
				System.arraycopy(bytes, 12, this.tmpNode, 0, 512);
				break;
			default:
				break;
			}
		}
	}
	
	public void realtimeResponse(byte[] bytes) {
		if (bytes != null) {			
			
			// Frames with a non-zero field append their clamped payload to buffer at
			// lastCopiedBytes. The frame with field 0 fills the rest of the 2608-byte buffer,
			// builds a RealtimeFrame and hands it to the UI; its status then drives the report
			// state, and a new poll follows only while the session status is 6.
			switch (AnalyzerHelper.readIntField8(bytes)) 
			{
				case 0: 
				{
					int length = AnalyzerHelper.readSerialId(bytes);
										
					RealtimeState state = null;
					
					// The final frame must hold at least the bytes still missing from the buffer;
					// otherwise no frame is built this round.
					if (lastCopiedBytes <= buffer.length && bytes.length - 12 >= buffer.length - lastCopiedBytes) 
					{
						System.arraycopy(bytes, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						lastCopiedBytes += length;
						state = new RealtimeFrame(buffer);
						UiManager.getInstance().handleChangeEvent(state);
					}
					
					if (state != null) 
					{
						if (state.status.type == 1) {
							
							ReportController.getInstance().onFailed();
							UiManager.getInstance().showOutOfMemoryToast();
							
						} else {						
							if (!ReportController.getInstance().showSaved) {
						
								// Mode 0 while exported disables the panel and calls onPending
								// when a refresh is wanted. Mode 1 while not exported marks the
								// report exported and enables the panel while disabling the status
								// control.
								if (state.status.mode == 0 && ReportController.getInstance().isExported()) {
									
									UiManager.getInstance().setPanelEnabled(false);
									
									if (ReportController.getInstance().needsRefresh) 
									{
										ReportController.getInstance().onPending();											
							    	}
									
								} else if (state.status.mode == 1 && !ReportController.getInstance().isExported()) {
																		
									ReportController.getInstance().markExported();
									UiManager.getInstance().setPanelEnabled(true);
									UiManager.getInstance().setStatusEnabled(false);
									
								} else if (state.status.mode == 1 && ReportController.getInstance().isExported() && state.status.code > 10 && ReportController.getInstance().currentReport != null && ReportController.getInstance().currentReport.readings != null && state.status.count > 1) {
									if (ReportController.getInstance().needsRefresh) {						
																	
										// The missing samples are the device's count, minus one,
										// minus the report's readings not counting a
										// not-applicable entry. Example: count 6 and 4 readings
										// with one not applicable give 3 current and 2 missing,
										// read from position 4.
										int hasNA = ReportController.getInstance().currentReport.hasNotApplicable() ? 1 : 0;
										int currentRecords = ReportController.getInstance().currentReport.readings.size() - hasNA;
										int missing = state.status.count - 1 - currentRecords;
								
										if (!readRecordsAtRealtime && missing > 0) { // read missing samples
											
											// The read starts only from the polling status.
											// Setting 13 first stops the re-request below, so
											// polling pauses until readSampleResponse ends with
											// realTime.
											if (SessionManager.getInstance().getStatus() == 6) 
											{
												readRecordsAtRealtime = true;							
												
												SessionManager.getInstance().setStatus((byte) 13);										
												readSampleRequest(ReportController.getInstance().currentReport.config.sensorId, currentRecords + 1, missing);
											}
										}
									}
								}
							}
						}
					}
					
					// Any other status, such as the 13 set just above, leaves the poll stopped
					// until a handler calls realtimeRequest again.
					if (SessionManager.getInstance().getStatus() == 6) 
					{					
						realtimeRequest();
					}
					
					break;
				}
				default:
					int length = payloadLength(bytes);

					// A frame that would overrun the 2608-byte buffer is skipped, and
					// lastCopiedBytes stays where it was.
					if (buffer.length - lastCopiedBytes >= length) 
					{
						System.arraycopy(bytes, 12, buffer, lastCopiedBytes,length);
						lastCopiedBytes += length;
					}	

					break;
			}			
		}	
	}
	
	public void remoteLockResponse(byte[] bytes) {
		// Part of the connect sequence after a valid version reply; the pump-on request follows
		// whatever the reply holds.
		if (bytes != null) {	
			pumpONRequest();
		}			
	}	
			
	public void remotePumpOFFResponse(byte[] bytes) {
		if (bytes != null) {			
			realtimeRequest();
			UiManager.getInstance().notifySummary(3);	// pump off message
		}			
	}
		
	public void remotePumpONResponse(byte[] bytes) {
		if (bytes != null) {			
			realtimeRequest();
			UiManager.getInstance().notifySummary(4);	// pump on message
		}			
	}
	
	public void saveSampleResponse(byte[] bytes) {
		if (bytes != null) {			
			// The chars at frame offsets 12 and 14, the first two payload positions, are passed to
			// updateProgress in that order.
			char originalRecord = AnalyzerHelper.readChar(bytes, 12);
			char newRecord = AnalyzerHelper.readChar(bytes, 14);			
			ReportController.getInstance().updateProgress(originalRecord, newRecord);
		}
	}
	
	// data response for sensor settings
	public void sensorResponse(byte[] bytes) {
		// Each reply adds one 204-byte DeviceFrame to analyzer.channels, then either asks for the
		// next channel or finishes. With a channel count of 3, requests 1, 2 and 3 are sent, and
		// the third reply calls finishDownload.
		if (bytes != null && AnalyzerHelper.analyzer != null) {

			this.buffer = new byte[204];
			// A short frame leaves the buffer zeroed, and a frame is still added.
			if (bytes.length - 12 >= buffer.length) 
			{
				System.arraycopy(bytes, 12, buffer, 0, buffer.length);
			}
			
			// create sensor entry
			DeviceFrame frame = new DeviceFrame(this.buffer);
			if (AnalyzerHelper.analyzer.channels == null) 
			{
				AnalyzerHelper.analyzer.channels = new ArrayList<DeviceFrame>();
			}
			
			AnalyzerHelper.analyzer.channels.add(frame);
						
			if (this.currSensorRequest == AnalyzerHelper.analyzer.getChannelCount()) {
				finishDownload();
			} else {
				this.currSensorRequest++;
				UiManager.getInstance().showStatusMessage(this.progress, R.string.dl_analyzer);
				sensorRequest();
			}
		}
	}
	
	public void startDataLoggerResponse(byte[] bytes) {
		// The bytes are not checked, so any reply, even null, returns to polling and marks the
		// report exported.
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
		ReportController.getInstance().markExported();
	}
	
	public void stopDataLoggerResponse(byte[] bytes) {
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
	}
	
	// data response for user fuel settings
	public void userFuelsResponse(byte[] bytes) {
		if (bytes != null) {
			// Uses the same 256-byte reassembly as fixedFuelsResponse, with types offset by 32:
			// the first user entry gets 1 + 32 - 1 = 32. Index 0 drops any short tail and moves on
			// to the sensor reads, starting at channel 1.
			int index = AnalyzerHelper.readIntField8(bytes);
			switch (index) {
			case 0: { // read first block
				int i = 12;
				int length = payloadLength(bytes);
				while (this.lastCopiedBytes + length >= 256) { 
					if (this.lastCopiedBytes == 0) {
						this.buffer = new byte[256];
					}
					// copy remaining bytes
					int lengthCopied = this.buffer.length - this.lastCopiedBytes;
					System.arraycopy(bytes, i, this.buffer, this.lastCopiedBytes, lengthCopied);
					length -= lengthCopied;
					this.lastCopiedBytes = 0;
					// create fuel settings entry
					DeviceSettings settings = new DeviceSettings(this.buffer);
					settings.type = (byte)(this.currFuelRequest + 32 - 1);
					AnalyzerHelper.analyzer.sensors.add(settings);
					this.currFuelRequest++;
					i = bytes.length - length;
				}
				
				UiManager.getInstance().showStatusMessage(this.progress, R.string.dl_analyzer);
				// request sensor settings
				this.currSensorRequest = 1;
				this.sensorRequest();
				break;
			}
			case 1:						
			case 2:
			case 3:	
			case 4:	
			case 5:	
			case 6:	
			case 7:	
			case 8:	
			case 9:	
			case 10:	
			case 11:
			case 12:	
			case 13:	
			case 14:	
			case 15: { // read the rest of the frames
				int i = 12;
				int length = payloadLength(bytes);
				while (this.lastCopiedBytes + length >= 256) { 
					if (this.lastCopiedBytes == 0) {
						this.buffer = new byte[256];
					}
					// copy remaining bytes
					int lengthCopied = this.buffer.length - this.lastCopiedBytes;
					System.arraycopy(bytes, i, this.buffer, this.lastCopiedBytes, lengthCopied);
					length -= lengthCopied;
					this.lastCopiedBytes = 0;
					// create fuel settings entry
					DeviceSettings tank = new DeviceSettings(this.buffer);
					tank.type = (byte)(this.currFuelRequest + 32 - 1);
					AnalyzerHelper.analyzer.sensors.add(tank);
					this.currFuelRequest++;
					i = bytes.length - length;
				}
				
				// store remaining bytes in buffer
				this.buffer = new byte[256];
				this.lastCopiedBytes = length;
				System.arraycopy(bytes, bytes.length - length, this.buffer, 0, length);
				break;
			}
			}
		}
	}
	
	public void versionResponse(byte[] bytes) {
		// A null reply keeps this value and shows the dl_error_1 message.
		int status = ResponseCodes.COMMUNICATION_ERROR;
		if (bytes != null) {	
			
			int index = AnalyzerHelper.readSerialId(bytes);
			
            // Only a declared and an actual payload of at least 140 bytes give a DeviceStatus.
            // Whatever getSize returns becomes the status, and only ResponseCodes.OK moves on to
            // status 5 and remoteLockRequest.
            if (index >= 140 && bytes.length - 12 >= 140) {
				byte[] temp = new byte[140];
				System.arraycopy(bytes, 12, temp, 0, 140);
				DeviceStatus deviceStatus = new DeviceStatus(temp);
				// Cleared on each valid reply, so a skip needs a fresh match.
				this.skipDownload = false;
				// skip the download when the same analyzer is already loaded
				if (AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.protocolConfig != null && AnalyzerHelper.analyzer.protocolConfig.settingsF != null && AnalyzerHelper.analyzer.protocolConfig.settingsG != null
					&& AnalyzerHelper.analyzer.channels != null && AnalyzerHelper.analyzer.channels.size() == AnalyzerHelper.analyzer.getChannelCount()
					&& deviceStatus.settingsF != null && deviceStatus.settingsG != null) {
					// A match needs an earlier full download with one DeviceFrame per channel, and
					// settingsF and settingsG with equal contents compared element by element.
					if (Arrays.equals(AnalyzerHelper.analyzer.protocolConfig.settingsF, deviceStatus.settingsF) && Arrays.equals(AnalyzerHelper.analyzer.protocolConfig.settingsG, deviceStatus.settingsG)) {
						this.skipDownload = true;
					}
				}
				// The new status replaces the stored one whether or not it matched.
				// AnalyzerHelper.analyzer must already exist here, because it is written without a
				// null check.
				AnalyzerHelper.analyzer.protocolConfig = deviceStatus;
				status = AnalyzerHelper.analyzer.protocolConfig.getSize();
				if (status == ResponseCodes.OK) {
					SessionManager.getInstance().setStatus((byte) 5);
					AnalyzerHelper.analyzer.bluetoothDevice = BluetoothConnection.getInstance().getDevice();		
					remoteLockRequest();
				}
            } else
            {
            	status = ResponseCodes.INVALID_RESPONSE;
            }
		}
		// A status other than OK and the three codes checked here shows no message.
		if (status != ResponseCodes.OK) {
			if (status == ResponseCodes.COMMUNICATION_ERROR) {
				UiManager.getInstance().showStatusMessage(-2,R.string.dl_error_1);
			} else if (status == ResponseCodes.FIRMWARE_ERROR) {
				UiManager.getInstance().showStatusMessage(-3,R.string.dl_error_FW);
			} else if (status == ResponseCodes.INVALID_RESPONSE) {
				UiManager.getInstance().showStatusMessage(-4,R.string.dl_error_FW);
			}
		}
	}	
}
