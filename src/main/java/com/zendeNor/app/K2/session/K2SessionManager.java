/*
 * Runs a Bluetooth request/response dialogue with a K2 analyzer. Each request method fills a frame
 * from a card template, sets a label naming the handler in this class for the reply, and enqueues
 * it; each handler parses the reply and usually sends the next request. Connecting chains version,
 * remote lock and pump on, then, unless the cached configuration still matches, configuration,
 * operators, fixed fuels, user fuels and one request per sensor, ending in a realtime polling loop
 * that repeats while the session status is 6. Record, sample, delete, edit, calculation and
 * data-logger commands set another status, which halts polling until their last reply resumes it.
 * Replies carry a count read by readIntField8, with 0 taken as the final segment. Multi-reply
 * payloads are rebuilt in the shared buffer, lastCopiedBytes and tmpNode fields, which assumes one
 * exchange at a time.
 */
package com.zendeNor.app.K2.session;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.bluetooth.BluetoothConnection;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.card.template.CardTemplates;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceFrame;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.ParsedValue;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.calibration.ResponseCodes;
import com.zendeNor.calibration.TagF;
import com.zendeNor.calibration.TagH;
import com.zendeNor.calibration.TagL;
import com.zendeNor.calibration.TextTable;
import com.zendeNor.device.config.Calibration;
import com.zendeNor.device.config.ChannelMap;
import com.zendeNor.device.config.ConfigBlock;
import com.zendeNor.device.config.DeviceImage;
import com.zendeNor.device.config.ExtendedBlob;
import com.zendeNor.device.config.KeyBlob;
import com.zendeNor.device.config.KeyBundle;
import com.zendeNor.device.config.ProfileBlock;
import com.zendeNor.device.config.ResultChecker;
import com.zendeNor.device.config.StatusBlock;
import com.zendeNor.core.util.Checksum;

import java.util.ArrayList;
import java.util.Arrays;

/*****************************************************
 * Request/response session handling for K2 analyzers
 *****************************************************/
public class K2SessionManager {
	/**
	 * Created on the first getInstance call and reused afterwards; every request stores this same
	 * object as the reply target.
	 */
	private static K2SessionManager instance;
	
	/**
	 * Only assigned here, so the download status messages sent with it show 6 until finishDownload
	 * shows 100 and 101.
	 */
	private int progress = 6;
	
	/**
	 * Index of the sensor being requested; sensorRequest writes it into frame byte 12, and
	 * userFuelsResponse starts it at 1.
	 */
	private int currSensorRequest = 0;
	/**
	 * One-based number of the next fuel block; each decoded block gets type currFuelRequest - 1
	 * (plus 32 for user fuels), so it must be 1 when each fuel list starts.
	 */
	private int currFuelRequest = 0;
	/**
	 * Bytes of an unfinished block already held at the front of buffer; the next segment continues
	 * filling from this offset, and requests that begin a new reassembly reset it to 0.
	 */
	private int lastCopiedBytes = 0;
	
	/**
	 * Count from the first reply of a record download or sample read, used as the progress
	 * denominator; requests zero it so that first reply can capture it.
	 */
	private int downloadRecordsTotal;
	/**
	 * Record being edited or calculated, read again when the first half is acknowledged so the
	 * second half can be sent.
	 */
	private ReadingSet tmpRecord;
	/**
	 * Sample decoded by readSampleResponse that waits for its unit bundle before it is added to
	 * the report.
	 */
	private ChannelReading tmpSample;
	
	/**
	 * Set when realtimeResponse starts a sample read for newly logged readings, so later polls do
	 * not start another; cleared by realTime and finishDownload.
	 */
	private boolean readRecordsAtRealtime;
	
	/**
	 * Reassembly buffer whose size depends on the phase: 256 for configuration and fuel blocks,
	 * 2656 for realtime images, 512 for the operators table and 204 for sensor frames.
	 */
	private byte[] buffer = new byte[0];
	/**
	 * One 1024-byte node built from two 512-byte halves; requests set it to null so the first
	 * reply starts a new node.
	 */
	private byte[] tmpNode;
	
	/**
	 * True when versionResponse finds the cached configuration unchanged; pumpONResponse then
	 * skips the configuration download and finishDownload skips the completion message.
	 */
	boolean skipDownload = false;
	
	
	private K2SessionManager() {}
	
	
	/**
	 * Starts the configuration download whose segments go to configurationResponse.
	 */
	private void configurationRequest() {
		UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
		
		ParsedValue state = new ParsedValue();
		
		// The label below names the method of this object that handles the reply.
		state.value = K2SessionManager.getInstance();
		// The template array itself is assigned, not a copy, so the byte written below stays in
		// the shared template.
		state.bytes = CardTemplates.templateD;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "configurationResponse";
		
		// Fresh 256-byte block with nothing held, so the first configuration segment fills it from
		// offset 0.
		buffer = new byte[256];
		lastCopiedBytes = 0;
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	private void finishDownload() {
		if (!skipDownload) {
			UiManager.getInstance().showStatusMessage(100, R.string.dl_completed);
			
			// Keeps the completion message visible; the sleep blocks the calling thread and an
			// interrupt is ignored.
			try { Thread.sleep(250); } catch (Exception exce) { }
			
		}
		
		// Lets realtimeResponse start a new sample read again.
		readRecordsAtRealtime = false;
		
		// Status 6 is the state in which realtimeResponse keeps re-requesting, so it is set before
		// realtimeRequest starts the loop.
		SessionManager.getInstance().setStatus((byte) 6);
		
		
		realtimeRequest();
		
		UiManager.getInstance().releaseViews();
		
		UiManager.getInstance().showStatusMessage(101, R.string.dl_completed);
		
		// These pauses space out the final status, page and main messages.
		try { Thread.sleep(800); } catch (Exception exce) { }
		UiManager.getInstance().sendPageMessage(UiManager.getInstance().getCurrentTab());
		
		try { Thread.sleep(250); } catch (Exception exce) { }
		UiManager.getInstance().sendMainMessage(UiManager.getInstance().getCurrentTab());
	}
	
	private void fixedFuelsRequest() {
		// The list is created only when missing; later downloads append to the existing list.
		if (AnalyzerHelper.analyzer.sensors == null) AnalyzerHelper.analyzer.sensors = new ArrayList<DeviceSettings>();
		
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateF;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "fixedFuelsResponse";
		
		lastCopiedBytes = 0;
		
		// Fixed fuels are numbered from type 0.
		currFuelRequest = 1;
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public static K2SessionManager getInstance() {
		if (instance == null) {
			instance = new K2SessionManager();
		}
		
		return instance;
	}
	
	private void operatorsRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateE;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "operatorsResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	private void pumpONRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateJ;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "pumpONResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	private void realtimeRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateI;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "realtimeResponse";
		
		// 256 + 148 + 2160 + 92 = 2656 bytes, the image DeviceImage is built from; segments are
		// appended until the final reply fills the rest.
		buffer = new byte[256 + 148 + 2160 + 92];
		
		lastCopiedBytes = 0;
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	/**
	 * Ends a record download by returning to polling before handing over to start2.
	 */
	private void recordDownloadCompleted() {
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
		
		ReportController.getInstance().start2();
	}
	
	private void remoteLockRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateB;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "remoteLockResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	private void sensorRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateH;
		Checksum.compute();
		state.bytes[2] = 0;
		// Byte 12 carries the sensor index as one byte, so indices above 255 wrap.
		state.bytes[12] = (byte) currSensorRequest;
		state.label = "sensorResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	private void userFuelsRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateG;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "userFuelsResponse";
		
		lastCopiedBytes = 0;
		
		BluetoothConnection.getInstance().enqueue(state);
	}


	/**
	 * Segments are numbered 3, 2, 1, 0: 3 fills buffer from offset 0, 2 and 1 first complete the
	 * block left from the previous segment, and 0 completes the last blocks and moves on to
	 * operators.
	 */
	public void configurationResponse(byte[] data) {
		if (data != null) {
			int command = -1;
			try
			{
				command = AnalyzerHelper.readIntField8(data);
				
				switch (command) {
					case 0 : {
						AnalyzerHelper.readSerialId(data);
						
						// Completes the held partial block with 256 - lastCopiedBytes bytes taken
						// from payload offset 12.
						System.arraycopy(data, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						AnalyzerHelper.analyzer.limits = new ChannelMap(buffer);
						
						// Data offset just past the bytes used so far: with 40 bytes held, 256 -
						// 40 + 12 = 228.
						int copiedBytes = 256 - lastCopiedBytes + 12;
						
						buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, 0, buffer.length);
						
						new TagL((byte) 0);
						
						// Drops the buffer; operatorsResponse allocates its own.
						buffer = null;
						
						UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
						
						operatorsRequest();
					} break;
					
					case 1 : {
						int len = AnalyzerHelper.readSerialId(data);
						
						System.arraycopy(data, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						// len tracks payload bytes not yet consumed: a 500-byte payload with 40
						// held leaves 500 - 216 = 284.
						len -= buffer.length - lastCopiedBytes;
						
						AnalyzerHelper.analyzer.channelTable = new ConfigBlock(buffer);
						
						// showSaved is true only for flagA 0 or 5; while set, realtimeResponse
						// leaves export state and sample reading alone.
						ReportController.getInstance().showSaved = (AnalyzerHelper.analyzer.channelTable.flagA == 0 || AnalyzerHelper.analyzer.channelTable.flagA == 5);
						
						int copiedBytes = 256 - lastCopiedBytes + 12;
						
						buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, 0, buffer.length);
						
						len -= buffer.length;
						
						AnalyzerHelper.analyzer.parameters = new Calibration(buffer);
						
						copiedBytes += buffer.length;
						
						buffer = new byte[256];
						// Continuing the example, 284 - 256 = 28 bytes remain; they are copied
						// from data offset 484 into a new block and recorded in lastCopiedBytes
						// for the next segment.
						lastCopiedBytes = len;
						System.arraycopy(data, copiedBytes, buffer, 0, len);
					
					} break;
					
					case 2 : {
						int len = AnalyzerHelper.readSerialId(data);
						
						System.arraycopy(data, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						len -= buffer.length - lastCopiedBytes;
						
						AnalyzerHelper.analyzer.readings = new ExtendedBlob(buffer);
						
						int copiedBytes = 256 - lastCopiedBytes + 12;
						
						buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, 0, buffer.length);
						
						len -= buffer.length;
						
						new TagH((byte) 0);
						
						copiedBytes += buffer.length;
						
						buffer = new byte[256];
						
						lastCopiedBytes = len;
						
						System.arraycopy(data, copiedBytes, buffer, 0, len);
					
					} break;
					
					case 3 : {
						int len = AnalyzerHelper.readSerialId(data);
						
						// Segment 3 ignores lastCopiedBytes and always fills from offset 0,
						// relying on configurationRequest having started a new buffer.
						System.arraycopy(data, 12, buffer, 0, buffer.length);
						
						len -= buffer.length;
						
						new KeyBlob(buffer);
						
						// No block is held here, so the second block starts at 256 + 12 = 268.
						int copiedBytes = 256 + 12;
						
						buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, 0, buffer.length);
						
						len -= buffer.length;
						
						new TagF((byte) 0);
						
						copiedBytes += 256;
						
						buffer = new byte[256];
						
						lastCopiedBytes = len;
						
						System.arraycopy(data, copiedBytes, buffer, 0, len);
					
					} break;
				}
				
			}
			catch (Exception e)
			{
				// -1 means readIntField8 itself threw and 0 means the final segment failed; both
				// restart the whole connection with versionRequest.
				if (command <= 0)
				{
					// Start over with the version request.
					versionRequest();
				}
				else
				{
					// With buffer null, every later segment throws too, so once segment 0 arrives
					// the sequence restarts at versionRequest.
					buffer = null;
				}
			}
			
		}
	}


	public void deleteSamplesRequest(int kind) {
		// Out-of-range record numbers resume polling and discard the report instead of sending
		// anything.
		if (kind <= 0 || AnalyzerHelper.analyzer == null || kind > AnalyzerHelper.analyzer.getRecordCount()) {
			SessionManager.getInstance().setStatus((byte) 6);
			realtimeRequest();
			ReportController.getInstance().discardReport();
			
			return;
		};
		
		// The number is split into two bytes through hex text: 300 gives "012c", so kh = 0x01 and
		// kl = 0x2c; a failed parse leaves the byte 0.
		String k = String.format("%04x", kind);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		// A status other than 6 halts the realtime loop while deleting.
		SessionManager.getInstance().setStatus((byte) 11);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateN;
		Checksum.compute();
		state.bytes[2] = 0;
		// Record number goes out little-endian: low byte at 12, high byte at 13.
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		state.label = "deleteSamplesResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void deleteSamplesResponse(byte[] data) {
		if (data != null) {
			// Remaining count; 0 ends the deletion.
			int realtimeResponses = AnalyzerHelper.readIntField8(data);
			
			switch (realtimeResponses) {
				case 0 : {
					
					SessionManager.getInstance().setStatus((byte) 6);
					realtimeRequest();
					
					UiManager.getInstance().updateModeView(100, R.string.rpt_deleting_status);
					
					ReportController.getInstance().discardReport();
					
				} break;
				
				default : {
					
					// Progress is 100 minus the remaining count, so 30 left shows 70.
					UiManager.getInstance().updateModeView(100 - realtimeResponses, R.string.rpt_deleting_status);
					
				} break;
			}
		}
	}
	
	public void downloadRecordRequest(int kind) {
		if (kind <= 0 || AnalyzerHelper.analyzer == null || kind > AnalyzerHelper.analyzer.getRecordCount()) {
			// Invalid numbers end the download at once, which still calls start2.
			recordDownloadCompleted();
			
			return;
		};
		
		// Zeroed so the first reply's count becomes the progress denominator.
		downloadRecordsTotal = 0;
		
		String k = String.format("%04x", kind);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		SessionManager.getInstance().setStatus((byte) 8);
		
		ParsedValue state = new ParsedValue();
		
		// Drops any half-built node so createNode pairs replies afresh.
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateL;
		Checksum.compute();
		state.bytes[2] = 0;
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		state.label = "downloadRecordResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void downloadRecordResponse(final byte[] data) {
		if (data != null) {
			int realtimeResponses = AnalyzerHelper.readIntField8(data);
			
			if (downloadRecordsTotal == 0) {
				downloadRecordsTotal = realtimeResponses;
			}
			
			// A 12-byte reply is header only and ends the download.
			if (data.length == 12) {
				recordDownloadCompleted();
				
				return;
			}
			
			switch (realtimeResponses) {
				case 0 : {
					createNode(realtimeResponses, data);
					
					recordDownloadCompleted();
					
				} break;
				
				default : {
					createNode(realtimeResponses, data);
					
					// With a total of 20 and 5 left: 100 - 500 / 20 = 75.
					UiManager.getInstance().updateModeView(100 - (realtimeResponses * 100)/downloadRecordsTotal, R.string.rpt_downloading_status);
					
				} break;
			}
		}
	}
	
	/**
	 * Sends the record in two 512-byte halves; the reply to the first goes to editRecordRequest2,
	 * which sends the second.
	 */
	public void editRecordRequest(final ReadingSet record) {
		// The sensor id must lie between 1 and the analyzer's record count.
		if (record == null || record.config == null || record.config.sensorId <= 0 || AnalyzerHelper.analyzer == null || record.config.sensorId > AnalyzerHelper.analyzer.getRecordCount()) return;
		
		// Kept for editRecordRequest2, which re-encodes it for the second half.
		tmpRecord = record.copy();
		
		String k = String.format("%04x", (int) record.config.sensorId);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		// toBytes must yield at least 1024 bytes, because the second half reads bytes 512 to 1023.
		byte[] b = record.toBytes();
		
		SessionManager.getInstance().setStatus((byte) 10);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		// 16-byte header plus a 512-byte body; only the first 16 template bytes are copied.
		state.bytes = new byte[16 + 512];
		
		System.arraycopy(CardTemplates.templateP, 0, state.bytes, 0, 16);
		
		Checksum.compute();
		state.bytes[2] = 0;
		// Bytes 10 and 11 hold the body length little-endian: 0x00, 0x02 is 0x0200 = 512.
		state.bytes[10] = 0x00;
		state.bytes[11] = 0x02;
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		// Byte 14 marks the part: 0 for the first half, 1 for the second.
		state.bytes[14] = 0x00;
		state.label = "editRecordRequest2";
		
		System.arraycopy(b, 0, state.bytes, 16, 512);
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void editRecordRequest2(final byte[] data) {
		// Any non-null acknowledgement continues with the second half.
		if (data == null || tmpRecord == null || tmpRecord == null) return;
		
		UiManager.getInstance().updateModeView(50, R.string.rpt_updating_status);
		
		String k = String.format("%04x", (int) tmpRecord.config.sensorId);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		byte[] b = tmpRecord.toBytes();
		
		SessionManager.getInstance().setStatus((byte) 10);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = new byte[16 + 512];
		
		System.arraycopy(CardTemplates.templateP, 0, state.bytes, 0, 16);
		
		Checksum.compute();
		state.bytes[2] = 0;
		state.bytes[10] = 0x00;
		state.bytes[11] = 0x02;
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		state.bytes[14] = 0x01;
		state.label = "editRecordResponse";
		
		// Second half: bytes 512 to 1023 of the record.
		System.arraycopy(b, 512, state.bytes, 16, 512);
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	/**
	 * The second-half acknowledgement resumes polling and restores the current report.
	 */
	public void editRecordResponse(final byte[] data) {
		if (data != null) {
			SessionManager.getInstance().setStatus((byte) 6);
			realtimeRequest();
			
			UiManager.getInstance().updateModeView(100, R.string.rpt_updating_status);
			
			ReportController.getInstance().restoreCurrent();
		}
	}
	
	/**
	 * Fuel entries are 256-byte blocks that may straddle replies; a partial block carries over in
	 * buffer and lastCopiedBytes.
	 */
	public void fixedFuelsResponse(byte[] data) {
		if (data != null) {
			int downloadResponses = AnalyzerHelper.readIntField8(data);
			
			switch (downloadResponses) {
				case 0 : {
					int len = AnalyzerHelper.readSerialId(data);
					
					int copiedBytes = 12;
					
					// Repeats while the held bytes plus this payload make a full block: with 100
					// held and len 300, 156 bytes complete the block, 144 remain and the loop
					// stops.
					while (lastCopiedBytes + len >= 256) {
						if (lastCopiedBytes == 0) buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						len -= buffer.length - lastCopiedBytes;
						
						lastCopiedBytes = 0;
						
						// Points at the unconsumed tail, assuming the payload runs to the end of
						// data.
						copiedBytes = data.length - len;
						
						DeviceSettings fuel = new DeviceSettings(buffer);
						fuel.type = (byte) (currFuelRequest - 1);
						
						AnalyzerHelper.analyzer.sensors.add(fuel);
						
						currFuelRequest++;
					}
					
					// On the final segment a remainder shorter than 256 bytes is not kept.
					UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
					
					// Restarts numbering so user fuels get types from 32 upward.
					currFuelRequest = 1;
					
					userFuelsRequest();
					
				} break;
				
				// Counts 1 to 15 are intermediate segments; larger counts match no case and change
				// nothing.
				case 1 : case 2 : case 3 : case 4 : case 5 : case 6 : case 7 : case 8 :
				case 9 : case 10 : case 11 : case 12 : case 13 : case 14 : case 15 : {
					int len = AnalyzerHelper.readSerialId(data);
					
					int copiedBytes = 12;
					
					while (lastCopiedBytes + len >= 256) {
						if (lastCopiedBytes == 0) buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						len -= buffer.length - lastCopiedBytes;
						
						lastCopiedBytes = 0;
						
						copiedBytes = data.length - len;
						
						DeviceSettings fuel = new DeviceSettings(buffer);
						fuel.type = (byte) (currFuelRequest - 1);
						
						AnalyzerHelper.analyzer.sensors.add(fuel);
						
						currFuelRequest++;
					}
					
					buffer = new byte[256];
					lastCopiedBytes = len;
					// Keeps the tail as the start of the next block.
					System.arraycopy(data, data.length - len, buffer, 0, len);
					
				} break;
			}
		}
	}
	
	/**
	 * Sends the first reading's channel bytes in two parts, the first 512 here and the rest from
	 * getCalculationRequest2; the result comes back to getCalculationResponse.
	 */
	public void getCalculation(ReadingSet record) {
		if (record == null || record.config == null || record.config.sensorId <= 0 || AnalyzerHelper.analyzer == null || record.config.sensorId > AnalyzerHelper.analyzer.getRecordCount()) return;
		if (record.readings == null || record.readings.size() <= 0) return;
		
		tmpRecord = record.copy();
		
		String k = String.format("%04x", (int) record.config.sensorId);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		byte[] b = ((ChannelReading) tmpRecord.readings.get(0)).channel.toBytes();
		
		SessionManager.getInstance().setStatus((byte) 14);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = new byte[16 + 512];
		
		System.arraycopy(CardTemplates.templateQ, 0, state.bytes, 0, 16);
		
		Checksum.compute();
		state.bytes[2] = 0;
		state.bytes[10] = 0x00;
		state.bytes[11] = 0x02;
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		state.bytes[14] = 0x00;
		state.label = "getCalculationRequest2";
		
		System.arraycopy(b, 0, state.bytes, 16, 512);
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void getCalculationRequest2(byte[] data) {
		if (data == null || tmpRecord == null || tmpRecord.config == null || tmpRecord.readings == null || tmpRecord.readings.size() <= 0) return;
		
		byte[] b = ((ChannelReading) tmpRecord.readings.get(0)).channel.toBytes();
		
		// Length of the second part: a 700-byte channel gives 188, written as "00bc", so ll = 0xbc
		// and lh = 0x00 at bytes 10 and 11.
		int bLen = b.length - 512;
		
		SessionManager.getInstance().setStatus((byte) 14);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = new byte[16 + bLen];
		
		System.arraycopy(CardTemplates.templateQ, 0, state.bytes, 0, 16);
		
		Checksum.compute();
		state.bytes[2] = 0;
		
		String len = String.format("%04x", bLen);
		
		byte ll	= 0x00;
		byte lh	= 0x00;
		
		try {
			lh = (byte) Integer.parseInt(String.valueOf(len.charAt(0)) + String.valueOf(len.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			ll = (byte) Integer.parseInt(String.valueOf(len.charAt(2)) + String.valueOf(len.charAt(3)), 16);
		} catch (Exception e) {}
		
		state.bytes[10] = ll;
		state.bytes[11] = lh;
		
		String k = String.format("%04x", (int) tmpRecord.config.sensorId);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		
		state.label = "getCalculationResponse";
		state.bytes[14] = 0x01;
		
		System.arraycopy(b, 512, state.bytes, 16, bLen);
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void getCalculationResponse(byte[] data) {
		if (data != null) {
			int realtimeResponses = AnalyzerHelper.readIntField8(data);
			
			int len = AnalyzerHelper.readSerialId(data);
			
			switch (realtimeResponses) {
				case 0 : {
					// Copies only when len fits both the payload and the node's 512-byte second
					// half.
					if (tmpNode != null && len >= 0 && len <= data.length - 12 && len <= tmpNode.length - 512) {
						System.arraycopy(data, 12, tmpNode, 512, len);
						
						KeyBundle dtBundle = new KeyBundle(tmpNode);
						ReportController.getInstance().applyResult(dtBundle);
					}
				} break;
				
				default : {
					// A non-final reply starts a new node with up to 512 payload bytes in its
					// first half; the final reply fills the second half.
					tmpNode = new byte[1024];
					
					if (data.length > 12) {
						System.arraycopy(data, 12, tmpNode, 0, Math.min(512, data.length - 12));
					}
				} break;
			}
		}
	}
	
	public void operatorsResponse(byte[] data) {
		if (data != null) {
			// A payload shorter than 512 bytes leaves the table built from a zero-filled buffer.
			buffer = new byte[512];
			if (data.length - 12 >= buffer.length) {
				System.arraycopy(data, 12, buffer, 0, buffer.length);
			}
			
			AnalyzerHelper.analyzer.header = new TextTable(buffer);
			
			UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
			
			fixedFuelsRequest();
		}
	}
	
	public void pumpONResponse(byte[] data) {
		if (data != null) {
			if (!skipDownload) {
				UiManager.getInstance().showStatusMessage(0, R.string.dl_analyzer);
				
				// The configuration download runs only when versionResponse found the cache out of
				// date.
				configurationRequest();
			} else {
				finishDownload();
			}
		}
	}
	
	/**
	 * Asks record k2 for k4 readings starting at k3; each value goes out as two little-endian
	 * bytes at offsets 12, 14 and 16.
	 */
	public void readSampleRequest(int k2, int k3, int k4) {
		// Only k2 is checked; k3 and k4 are sent as given.
		if (k2 <= 0 || AnalyzerHelper.analyzer == null || k2 > AnalyzerHelper.analyzer.getRecordCount()) {
			SessionManager.getInstance().setStatus((byte) 6);
			realtimeRequest();
			
			return;
		};
		
		downloadRecordsTotal = 0;
		
		SessionManager.getInstance().setStatus((byte) 13);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateS;
		Checksum.compute();
		state.bytes[2] = 0;
		
		String key = String.format("%04x", k2);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(key.charAt(0)) + String.valueOf(key.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(key.charAt(2)) + String.valueOf(key.charAt(3)), 16);
		} catch (Exception e) {}
		
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		
		key = String.format("%04x", k3);
		
		// kl and kh are reused, so a failed parse here keeps the previous value instead of 0.
		try {
			kh = (byte) Integer.parseInt(String.valueOf(key.charAt(0)) + String.valueOf(key.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(key.charAt(2)) + String.valueOf(key.charAt(3)), 16);
		} catch (Exception e) {}
		
		state.bytes[14] = kl;
		state.bytes[15] = kh;
		
		key = String.format("%04x", k4);
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(key.charAt(0)) + String.valueOf(key.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(key.charAt(2)) + String.valueOf(key.charAt(3)), 16);
		} catch (Exception e) {}
		
		state.bytes[16] = kl;
		state.bytes[17] = kh;
		
		state.label = "readSampleResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	/**
	 * Each sample arrives as two 1024-byte nodes over four 512-byte replies; the count modulo 4
	 * decides where a payload goes: 1 and 3 fill a first half, 2 and 0 a second half.
	 */
	public void readSampleResponse(byte[] data) {
		if (data != null) {
			int bInt8 = AnalyzerHelper.readIntField8(data);
			
			if (downloadRecordsTotal == 0) {
				tmpNode = new byte[1024];
				downloadRecordsTotal = bInt8;
				
				// A first count of 0 is replaced by 1 so the progress division cannot divide by
				// zero.
				if (downloadRecordsTotal == 0) downloadRecordsTotal = 1;
			}
			
			// With 12 in total and 3 left: 100 - 300 / 12 = 75.
			UiManager.getInstance().updateModeView(100 - ((bInt8 * 100)/downloadRecordsTotal), R.string.rpt_downloading_status);
			
			switch (bInt8%4) {
				case 0 : {
					// A header-only reply ends the read: polling resumes, which also clears
					// readRecordsAtRealtime, and the panels are updated.
					if (data.length == 12) {
						realTime();
						
						UiManager.getInstance().setProgressVisible(true);
						
						if (!ReportController.getInstance().isExported()) {
							UiManager.getInstance().setPanelEnabled(false);
							UiManager.getInstance().setStatusEnabled(true);
						}
						
						break;
					}
					
					if (tmpSample != null) {
						// Second half of the unit node, attached to the sample decoded in phase 2.
						System.arraycopy(data, 12, tmpNode, 512, 512);
						
						KeyBundle unit = new KeyBundle(tmpNode);
						tmpSample.unit = unit;
						
						// Count 0 marks the last sample and is passed to addEntry as its flag.
						if (bInt8 == 0) {
							ReportController.getInstance().addEntry(tmpSample, true);
						} else {
							ReportController.getInstance().addEntry(tmpSample, false);
						}
					}
					
				} break;
				
				case 1 : {
					System.arraycopy(data, 12, tmpNode, 0, 512);
				} break;
				
				case 2 : {
					System.arraycopy(data, 12, tmpNode, 512, 512);
					
					// The completed node becomes the pending sample, and a fresh node is started
					// for its unit.
					tmpSample = new StatusBlock(tmpNode);
					tmpNode = new byte[1024];
				} break;
				
				case 3 : {
					System.arraycopy(data, 12, tmpNode, 0, 512);
				} break;
				
			}
		}
	}
	
	public void realTime() {
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
		
		readRecordsAtRealtime = false;
	}
	
	/**
	 * Non-zero counts append segments to buffer; count 0 completes the 2656-byte image, acts on it
	 * and polls again.
	 */
	public void realtimeResponse(byte[] data) {
		if (data != null) {
			int realtimeResponses = AnalyzerHelper.readIntField8(data);
			
			switch (realtimeResponses) {
				case 0 : {
					int len = AnalyzerHelper.readSerialId(data);
					
					AbstractDataset dataset = null;
					
					// The final segment supplies whatever room remains; if its payload is shorter,
					// no image is built this round.
					if (data.length - 12 >= buffer.length - lastCopiedBytes) {
						System.arraycopy(data, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						lastCopiedBytes += len;
						
						dataset = new DeviceImage(buffer);
						
						UiManager.getInstance().handleChangeEvent(dataset);
					}
					
					if (dataset != null) {
						// Status type 1 reports failure and shows the out-of-memory toast.
						if (dataset.status.type == 1) {
							ReportController.getInstance().onFailed();
							UiManager.getInstance().showOutOfMemoryToast();
						}
						else {
							if (!ReportController.getInstance().showSaved) {
								if (dataset.status.mode == 0) {
									if (ReportController.getInstance().isExported()) {
										UiManager.getInstance().setPanelEnabled(false);
										
										if (ReportController.getInstance().needsRefresh) {
											ReportController.getInstance().onPending();
										}
									}
								} else if (dataset.status.mode == 1) {
									if (!ReportController.getInstance().isExported()) {
										ReportController.getInstance().markExported();
										UiManager.getInstance().setPanelEnabled(true);
										UiManager.getInstance().setStatusEnabled(false);
									} else {
										if (dataset.status.code > 10 && ReportController.getInstance().currentReport != null && ReportController.getInstance().currentReport.readings != null && dataset.status.count > 1) {
											if (ReportController.getInstance().needsRefresh) {
												int index;
												// index counts the report's readings, leaving out a
												// trailing not-applicable entry.
												if (ReportController.getInstance().currentReport.hasNotApplicable()) {
													index = ReportController.getInstance().currentReport.readings.size() - 1;
												} else {
													index = ReportController.getInstance().currentReport.readings.size();
												}

												// Readings logged on the analyzer beyond those held
												// locally: count 5 with index 2 gives 5 - 1 - 2 = 2,
												// so the request asks for count 2 starting at 3.
												int diff = dataset.status.count - 1 - index;

												// Starts only from the polling state and only when
												// no read is already running.
												if (!readRecordsAtRealtime && diff > 0 && SessionManager.getInstance().getStatus() == 6) {
													readRecordsAtRealtime = true;

													SessionManager.getInstance().setStatus((byte) 13);
													readSampleRequest(ReportController.getInstance().currentReport.config.sensorId, index + 1, diff);
												}
											}
										}
									}
								}
							}
						}
					}
					
					// Polling continues only while the status is still 6, so starting a sample
					// read above stops it until that read ends.
					if (SessionManager.getInstance().getStatus() == 6) realtimeRequest();
				} break;
				
				default : {
					int len = AnalyzerHelper.readSerialId(data);
					
					// A segment that does not fit in the remaining room is dropped.
					if (buffer.length - lastCopiedBytes >= len) {
						System.arraycopy(data, 12, buffer, lastCopiedBytes, len);
						
						lastCopiedBytes += len;
					}
				} break;
			}
		}
	}
	
	public void remoteLockResponse(byte[] data) {
		if (data != null) {
			// After the lock is acknowledged, the connect sequence continues with pump on.
			pumpONRequest();
		}
	}
	
	/**
	 * Same J template as pumpONRequest but a different label, so the reply resumes polling instead
	 * of continuing the connect sequence.
	 */
	public void remotePumpOFFRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateK;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "remotePumpOFFResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void remotePumpOFFResponse(byte[] data) {
		if (data != null) {
			realtimeRequest();
			
			UiManager.getInstance().notifySummary(3);
		}
	}
	
	public void remotePumpONRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateJ;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "remotePumpONResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void remotePumpONResponse(byte[] data) {
		if (data != null) {
			realtimeRequest();
			
			UiManager.getInstance().notifySummary(4);
		}
	}
	
	public void saveSampleRequest(int kind) {
		// Out-of-range numbers return without changing status or sending anything.
		if (kind <= 0 || AnalyzerHelper.analyzer == null || kind > AnalyzerHelper.analyzer.getRecordCount()) return;
		
		String k = String.format("%04x", kind);
		
		byte kl	= 0x00;
		byte kh	= 0x00;
		
		try {
			kh = (byte) Integer.parseInt(String.valueOf(k.charAt(0)) + String.valueOf(k.charAt(1)), 16);
		} catch (Exception e) {}
		
		try {
			kl = (byte) Integer.parseInt(String.valueOf(k.charAt(2)) + String.valueOf(k.charAt(3)), 16);
		} catch (Exception e) {}
		
		SessionManager.getInstance().setStatus((byte) 12);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateR;
		Checksum.compute();
		state.bytes[2] = 0;
		state.bytes[12] = kl;
		state.bytes[13] = kh;
		state.label = "saveSampleResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void saveSampleResponse(final byte[] data) {
		if (data != null) {
			// Two chars at payload offsets 12 and 14 go to the report controller; this handler
			// neither changes status nor resumes polling.
			char id1 = AnalyzerHelper.readChar(data, 12);
			char id2 = AnalyzerHelper.readChar(data, 14);
			
			ReportController.getInstance().updateProgress(id1, id2);
		}
	}
	
	public void sensorResponse(byte[] data) {
		if (data != null && AnalyzerHelper.analyzer != null) {
			// 204-byte sensor frame; a shorter payload leaves it zero-filled.
			buffer = new byte[204];
			if (data.length - 12 >= buffer.length) {
				System.arraycopy(data, 12, buffer, 0, buffer.length);
			}
			
			DeviceFrame sensor = new DeviceFrame(buffer);
			
			if (AnalyzerHelper.analyzer.channels == null) AnalyzerHelper.analyzer.channels = new ArrayList<DeviceFrame>();
			
			AnalyzerHelper.analyzer.channels.add(sensor);
			
			// Indices start at 1, so stopping when the index equals the channel count adds one
			// frame per channel, the list size versionResponse later compares against.
			if (currSensorRequest == AnalyzerHelper.analyzer.getChannelCount()) {
				finishDownload();
			} else {
				currSensorRequest++;
				
				UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
				
				sensorRequest();
			}
			
		}
	}
	
	public void startDataLoggerRequest() {
		// Status 12 halts polling until the reply arrives.
		SessionManager.getInstance().setStatus((byte) 12);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateT;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "startDataLoggerResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void startDataLoggerResponse(byte[] data) {
		// Runs for any reply, including null data, and resumes polling.
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
		
		ReportController.getInstance().markExported();
	}
	
	public void stopDataLoggerRequest() {
		SessionManager.getInstance().setStatus((byte) 12);
		
		ParsedValue state = new ParsedValue();
		
		tmpNode = null;
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateU;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "stopDataLoggerResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void stopDataLoggerResponse(byte[] data) {
		SessionManager.getInstance().setStatus((byte) 6);
		realtimeRequest();
	}
	
	/**
	 * Same block reassembly as fixedFuelsResponse, with types offset by 32.
	 */
	public void userFuelsResponse(byte[] data) {
		if (data != null) {
			int downloadResponses = AnalyzerHelper.readIntField8(data);
			
			switch (downloadResponses) {
				case 0 : {
					int len = AnalyzerHelper.readSerialId(data);
					
					int copiedBytes = 12;
					
					while (lastCopiedBytes + len >= 256) {
						if (lastCopiedBytes == 0) buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						len -= buffer.length - lastCopiedBytes;
						
						lastCopiedBytes = 0;
						
						copiedBytes = data.length - len;
						
						// User fuels are numbered after the 32 fixed ones
						DeviceSettings fuel = new DeviceSettings(buffer);
						fuel.type = (byte) (32 + currFuelRequest - 1);
						
						AnalyzerHelper.analyzer.sensors.add(fuel);
						
						currFuelRequest++;
					}
					
					UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
					
					// The sensor loop starts at index 1.
					currSensorRequest = 1;
					
					sensorRequest();
					
				} break;
				
				case 1 : case 2 : case 3 : case 4 : case 5 : case 6 : case 7 : case 8 :
				case 9 : case 10 : case 11 : case 12 : case 13 : case 14 : case 15 : {
					int len = AnalyzerHelper.readSerialId(data);
					
					int copiedBytes = 12;
					
					while (lastCopiedBytes + len >= 256) {
						if (lastCopiedBytes == 0) buffer = new byte[256];
						
						System.arraycopy(data, copiedBytes, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
						
						len -= buffer.length - lastCopiedBytes;
						
						lastCopiedBytes = 0;
						
						copiedBytes = data.length - len;
						
						DeviceSettings fuel = new DeviceSettings(buffer);
						fuel.type = (byte) (32 + currFuelRequest - 1);
						
						AnalyzerHelper.analyzer.sensors.add(fuel);
						
						currFuelRequest++;
					}
					
					buffer = new byte[256];
					lastCopiedBytes = len;
					System.arraycopy(data, data.length - len, buffer, 0, len);
					
				} break;
			}
		}
	}
	
	/**
	 * Starts the connect sequence; configurationResponse also calls it to restart after a failure.
	 */
	public void versionRequest() {
		ParsedValue state = new ParsedValue();
		
		state.value = K2SessionManager.getInstance();
		state.bytes = CardTemplates.templateA;
		Checksum.compute();
		state.bytes[2] = 0;
		state.label = "versionResponse";
		
		BluetoothConnection.getInstance().enqueue(state);
	}
	
	public void versionResponse(byte[] data) {
		// Stays ERROR_1 when data is null.
		int responseCode = ResponseCodes.ERROR_1;
		
		if (data != null) {
			int len = AnalyzerHelper.readSerialId(data);
			
			// A 140-byte version block is required; shorter payloads give ERROR_3.
			if (len >= 140) {
				byte[] b = new byte[140];
				System.arraycopy(data, 12, b, 0, b.length);
				
				ResultChecker checker = new ResultChecker(b);
				
				skipDownload = false;
				// The download is skipped only when the analyzer already holds both settings
				// arrays equal to the new ones and a full channel list.
				if (AnalyzerHelper.analyzer != null
					&& AnalyzerHelper.analyzer.protocolConfig != null
					&& AnalyzerHelper.analyzer.protocolConfig.settingsF != null
					&& AnalyzerHelper.analyzer.protocolConfig.settingsG != null
					&& AnalyzerHelper.analyzer.channels != null
					&& AnalyzerHelper.analyzer.channels.size() == AnalyzerHelper.analyzer.getChannelCount()
					&& checker.settingsF != null
					&& checker.settingsG != null
					&& Arrays.equals(AnalyzerHelper.analyzer.protocolConfig.settingsF, checker.settingsF)
					&& Arrays.equals(AnalyzerHelper.analyzer.protocolConfig.settingsG, checker.settingsG)) {
					skipDownload = true;
				}
				
				// The new block replaces the stored one before its result is checked.
				AnalyzerHelper.analyzer.protocolConfig = checker;
				
				// getSize supplies the response code; only SUCCESS goes on to the remote lock.
				responseCode = AnalyzerHelper.analyzer.protocolConfig.getSize();
				
				if (responseCode == ResponseCodes.SUCCESS) {
					SessionManager.getInstance().setStatus((byte) 5);
					
					AnalyzerHelper.analyzer.bluetoothDevice = BluetoothConnection.getInstance().getDevice();
					
					remoteLockRequest();
				}
			} else {
				responseCode = ResponseCodes.ERROR_3;
			}
		}
		
		// Each known error shows its own negative progress value; other codes show nothing.
		if (responseCode != ResponseCodes.SUCCESS) {
			if (responseCode == ResponseCodes.ERROR_1) {
				UiManager.getInstance().showStatusMessage(-2, R.string.dl_error_1);
			} else if (responseCode == ResponseCodes.ERROR_2) {
				UiManager.getInstance().showStatusMessage(-3, R.string.dl_error_2);
			} else if (responseCode == ResponseCodes.ERROR_3) {
				UiManager.getInstance().showStatusMessage(-4, R.string.dl_error_3);
			}
		}
	}
	
	/**
	 * Pairs two 512-byte halves into a 1024-byte node keyed by the first half's first byte: 0
	 * starts pendingReport, 1 appends a reading to it, 2 attaches a unit bundle to its last
	 * reading.
	 */
	private void createNode(int realtimeResponses, final byte[] data) {
		if (data == null || data.length < 12) return;
		
		byte[] b = new byte[512];
		
		// At most 512 bytes are taken; shorter payloads leave zeros.
		System.arraycopy(data, 12, b, 0, Math.min(data.length - 12, b.length));
		
		// A first byte other than 0, 1 or 2 leaves tmpNode null, so that half is dropped and the
		// next reply is treated as a first half.
		if (tmpNode == null) {
			if (b[0] == 0x00) {
				tmpNode = new byte[1024];
				System.arraycopy(b, 0, tmpNode, 0, 512);
			} else if (b[0] == 0x01) {
				tmpNode = new byte[1024];
				System.arraycopy(b, 0, tmpNode, 0, 512);
			} else if (b[0] == 0x02) {
				tmpNode = new byte[1024];
				System.arraycopy(b, 0, tmpNode, 0, 512);
			}
		} else {
			if (tmpNode[0] == 0x00) {
				System.arraycopy(b, 0, tmpNode, 512, 512);
				
				ProfileBlock meta = new ProfileBlock(tmpNode);
				ReportController.getInstance().pendingReport = meta;
			} else if (tmpNode[0] == 0x01) {
				System.arraycopy(b, 0, tmpNode, 512, 512);
				
				StatusBlock dataset = new StatusBlock(tmpNode);
				
				// Readings that arrive before any profile are dropped.
				if (ReportController.getInstance().pendingReport != null)
					ReportController.getInstance().pendingReport.readings.add(dataset);
			} else if (tmpNode[0] == 0x02) {
				System.arraycopy(b, 0, tmpNode, 512, 512);
				
				if (ReportController.getInstance().pendingReport != null) {
					ReadingSet report = ReportController.getInstance().pendingReport;
					
					if (report != null && report.readings.size() > 0) {
						ChannelReading dataset = (ChannelReading) report.readings.get(report.readings.size() - 1);
						
						if (dataset != null) {
							KeyBundle unit = new KeyBundle(tmpNode);
							dataset.unit = unit;
						}
					}
				}
			}
			
			// Clears the node so the next reply starts a new pair.
			tmpNode = null;
		}
	}
}
