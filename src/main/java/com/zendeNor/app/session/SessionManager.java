/*
 * Runs a Bluetooth session with an analyzer as a state machine held in the byte status. start
 * resets state and checks Bluetooth. communicate then picks a paired device, either automatically
 * or by a stored address, starts BluetoothConnection and blocks until remoteDevice is cleared.
 * startDownloadRequest sends a system-info request, and its reply picks the analyzer family and
 * passes control to that family's session manager. Each request is a ParsedValue built from a
 * CardTemplates array and labelled with the name of the matching response method here, then queued
 * on the connection; destroy and nextRemoteDevice tear the session down.
 */
package com.zendeNor.app.session;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.K0.logger.SampleLogController;
import com.zendeNor.app.K0.session.K0RealTimeManager;
import com.zendeNor.app.K0.session.K0SessionManager;
import com.zendeNor.app.K2.report.SampleReportController;
import com.zendeNor.app.K2.session.K2RealTimeManager;
import com.zendeNor.app.K2.session.K2SessionManager;
import com.zendeNor.app.K6.report.SampleAverager;
import com.zendeNor.app.K6.session.K6RealTimeManager;
import com.zendeNor.app.K6.session.K6SessionManager;
import com.zendeNor.app.bluetooth.BluetoothConnection;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.config.Limits;
import com.zendeNor.settings.profile.ProfileConstants;
import com.zendeNor.card.settings.ReaderSettings;
import com.zendeNor.card.template.CardTemplates;
import com.zendeNor.calibration.KeyBlock;
import com.zendeNor.calibration.ParsedValue;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.core.util.Checksum;

import java.util.ArrayList;
import java.util.Iterator;

public class SessionManager {
	
	private static SessionManager instance = null;
	/**
	 * communicate retries only while status is numerically below ST_STOPPED, so ST_STOPPED has to
	 * stay the highest value.
	 */
	public static final byte ST_INIT = 0;
	public static final byte ST_BLUETOOTH = 1;
	public static final byte ST_PAIRED = 2;
	public static final byte ST_CONNECTING = 3;
	public static final byte ST_PRE_AUTHENTICATION = 4;
	public static final byte ST_DOWNLOADING = 5;
	public static final byte ST_REALTIME = 6;
	public static final byte ST_WRITE_CONFIG = 7;
	public static final byte ST_DOWNLOAD_RECORD = 8;
	public static final byte ST_DELETE_RECORD = 9;
	public static final byte ST_EDIT_RECORD = 10;
	public static final byte ST_DELETE_SAMPLES = 11;
	public static final byte ST_SAVE_SAMPLE = 12;
	public static final byte ST_READ_SAMPLE = 13;
	public static final byte ST_GET_CALCULATION = 14;
	public static final byte ST_NO_BLUETOOTH = 15;
	public static final byte ST_NO_PAIRED = 16;
	public static final byte ST_STOPPED = 17;
	public static final int NODE_SIZE = 1024;
	public static final int ANALYSIS_READ_TIMEOUT_SEC = 10;
	private Context mContext;
	/**
	 * Volatile so that communicate's polling loop sees another thread set it to null.
	 */
	private volatile BluetoothDevice remoteDevice;
	private byte status = ST_INIT;
	private byte[] buffer;
	private boolean skipDownload = false;
	private int downloadRecordsTotal;
	private ReadingSet tmpRecord;
	private int lastCopiedBytes;
	private byte[] tmpNode;
	/**
	 * Set to 3, 4 or 5 by sysInfoResponse and stays 0 before that; remotePumpRequest routes on it.
	 */
	private int analyzer;
	
	private SessionManager() {
	}
	
	/**
	 * With no adapter, status becomes ST_NO_BLUETOOTH. With the adapter off, only page message 101
	 * is posted and status is left unchanged. Otherwise communicate runs on the calling thread.
	 */
	private void checkBluetoothRequest() {
		if(AnalyzerHelper.hasBluetooth()) {
			if(AnalyzerHelper.isBluetoothEnabled()) {
				status = ST_BLUETOOTH;
				communicate();
			} else {
				UiManager.getInstance().sendPageMessage(101);
			}
		} else {
			status = ST_NO_BLUETOOTH;
			UiManager.getInstance().showNoBluetoothDialog();
		}
	}
	
	public static SessionManager getInstance() {
		if(instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}
	
	/**
	 * Acts only from ST_PAIRED, so a repeat call while connecting does nothing. Any earlier
	 * connection is shut down before the new device is bound, and an exception leaves status at
	 * ST_CONNECTING.
	 */
	private void startConnection() {
		if(status == ST_PAIRED) {
			status = ST_CONNECTING;
			try {
				if(remoteDevice != null) {
					BluetoothConnection.shutdown();
					UiManager.getInstance().showStatusMessage(-1, R.string.dl_connecting);
					BluetoothConnection.getInstance().setDevice(remoteDevice);
					BluetoothConnection.getInstance().start();
				}
			} catch(Exception e) {
			}
		}
	}
	
	/**
	 * The shared templateC array itself is modified in place and queued, not a copy; v.value
	 * carries this manager.
	 */
	private void sysInfoRequest() {
		ParsedValue v;
		v = new ParsedValue();
		v.value = getInstance();
		// The request is sent on the shared template C buffer
		v.bytes = CardTemplates.templateC;
		Checksum.apply();
		v.bytes[2] = 0;
		v.label = "sysInfoResponse";
		BluetoothConnection.getInstance().enqueue(v);
	}
	
	public void communicate() {
		ArrayList devices = AnalyzerHelper.findPairedAnalyzers();
		Iterator itr;
		BluetoothDevice dev;
		// In auto mode each paired device is taken in turn. In manual mode only the one whose
		// address equals comManualAddress is kept, and other devices set remoteDevice to null; an
		// empty manual address leaves remoteDevice as it was.
		if(devices.size() > 0) {
			itr = devices.iterator();
			while(itr.hasNext()) {
				dev = (BluetoothDevice)itr.next();
				if(AppSettings.getInstance().comAutoEnabled) {
					remoteDevice = dev;
				} else {
					if(AppSettings.getInstance().comManualAddress != null && AppSettings.getInstance().comManualAddress.length() > 0) {
						if(dev.getAddress().compareTo(AppSettings.getInstance().comManualAddress) == 0) {
							remoteDevice = dev;
						} else {
							remoteDevice = null;
						}
					}
				}
				if(remoteDevice != null) {
					try {
						// Set status
						status = ST_PAIRED;
						// Update UI
						UiManager.getInstance().sendPageMessage(102);
						// Connection
						startConnection();
						// Blocks this thread, checking every 500 ms, until remoteDevice becomes
						// null, for example through nextRemoteDevice; then the next paired device
						// is tried.
						while(remoteDevice != null) {
							Thread.sleep(SessionManager.THREAD_UP_TIMEOUT);
						}
					} catch(Exception e) {
					}
				}
			}
			// If the loop ends with no device and status below ST_STOPPED, start runs again on a
			// new thread, repeating the whole search.
			if(status < ST_STOPPED) {
				if(remoteDevice == null) {
					// Nothing found within paired devices, retry
					Thread startThread = new Thread(new RestartRunnable(this));
					startThread.start();
				}
			}
		} else {
			// With no paired analyzers, page message 100 is posted and no retry is started.
			status = ST_NO_PAIRED;
			UiManager.getInstance().sendPageMessage(100);
		}
	}
	
	/**
	 * position must be between 1 and getRecordCount(). It is sent as 16 bits, low byte at 12 and high
	 * byte at 13. Example: 300 gives "012c", so posH is 0x01 and posL is 0x2C.
	 */
	public void deleteRecordRequest(int position) {
		// A position out of range, or no analyzer yet, sends nothing and reports empty straight
		// away.
		if(position > 0 && AnalyzerHelper.analyzer != null && position <= AnalyzerHelper.analyzer.getRecordCount()) {
			String hexString = String.format("%04x", position);
			ParsedValue v;
			byte posL, posH;
			try {
				posH = (byte)Integer.parseInt(String.valueOf(hexString.charAt(0)) + String.valueOf(hexString.charAt(1)), 16);
			} catch(Exception e1) {
				posH = 0;
			}
			try {
				// The (byte) cast keeps the low 8 bits, so 0xFF is stored as -1 but the bits sent
				// are unchanged.
				posL = (byte)Integer.parseInt(String.valueOf(hexString.charAt(2)) + String.valueOf(hexString.charAt(3)), 16);
			} catch(Exception e1) {
				posL = 0;
			}
			status = ST_DELETE_RECORD;
			// Init node buffer
			tmpNode = null;
			// Send packet (template O)
			v = new ParsedValue();
			v.value = getInstance();
			v.bytes = CardTemplates.templateO;
			Checksum.apply();
			v.bytes[2] = 0;
			v.bytes[12] = posL;
			v.bytes[13] = posH;
			v.label = "deleteRecordResponse";
			BluetoothConnection.getInstance().enqueue(v);
		} else {
			ReportController.getInstance().onEmpty();
		}
	}
	
	public void deleteRecordResponse(byte[] in) {
		if(in != null) {
			// A value of 0 ends the delete and calls onEmpty; any other value shows progress as
			// 100 minus it, so 30 shows 70.
			int percentage = AnalyzerHelper.readIntField8(in);
			switch(percentage) {
				case 0:
					ReportController.getInstance().onEmpty();
				break;
				default:
					UiManager.getInstance().updateModeView(100 - percentage, R.string.rpt_deleting_status);
				break;
			}
		}
	}
	
	/**
	 * Clears the UI page, the connection, the analyzer's session fields, ReportController and the
	 * counters, then returns to ST_INIT. remoteDevice itself is not cleared here.
	 */
	public void destroy() {
		UiManager.getInstance().sendPageMessage(0);
		// Shutdown connected threads
		BluetoothConnection.shutdown();
		// Clear session data
		if(AnalyzerHelper.analyzer != null) {
			AnalyzerHelper.analyzer.protocolConfig = null;
			AnalyzerHelper.analyzer.deviceStatus = null;
			AnalyzerHelper.analyzer.readings = null;
			AnalyzerHelper.analyzer.channelTable = null;
			AnalyzerHelper.analyzer.parameters = null;
			AnalyzerHelper.analyzer.limits = null;
			AnalyzerHelper.analyzer.header = null;
			AnalyzerHelper.analyzer.sensors = null;
			AnalyzerHelper.analyzer.channels = null;
			AnalyzerHelper.analyzer.bluetoothDevice = null;
		}
		ReportController.clearInstance();
		buffer = null;
		downloadRecordsTotal = 0;
		lastCopiedBytes = 0;
		// Reset status
		status = ST_INIT;
		skipDownload = false;
	}
	
	public BluetoothDevice getRemoteDevice() {
		return remoteDevice;
	}
	
	public byte getStatus() {
		return status;
	}
	
	/**
	 * Setting remoteDevice to null ends communicate's wait loop, and it moves on to the next
	 * paired device.
	 */
	public void nextRemoteDevice() {
		if(remoteDevice != null) {
			BluetoothConnection.shutdown();
			status = ST_INIT;
			skipDownload = false;
			remoteDevice = null;
		}
	}
	
	/**
	 * Any other analyzer value, including 0 before identification, sends nothing.
	 */
	public void remotePumpRequest(boolean enable) {
		if(analyzer == 3) {
			if(enable) {
				K0SessionManager.getInstance().remotePumpONRequest();
			} else {
				K0SessionManager.getInstance().remotePumpOFFRequest();
			}
		} else if(analyzer == 4) {
			if(enable) {
				K2SessionManager.getInstance().remotePumpONRequest();
			} else {
				K2SessionManager.getInstance().remotePumpOFFRequest();
			}
		} else if(analyzer == 5) {
			if(enable) {
				K6SessionManager.getInstance().remotePumpONRequest();
			} else {
				K6SessionManager.getInstance().remotePumpOFFRequest();
			}
		}
	}
	
	public void saveConfiguration4Request(byte[] recordBytes) {
		ParsedValue v;
		// null or fewer than 256 bytes skips the write and goes straight to
		// ReportController.prepare.
		if(recordBytes != null && recordBytes.length >= 256) {
			status = ST_WRITE_CONFIG;
			// Init node buffer
			tmpNode = null;
			// Send packet (template M)
			v = new ParsedValue();
			v.value = getInstance();
			// Holds 14 header bytes copied from templateM followed by 256 record bytes: 14 + 256 =
			// 270. Record bytes beyond 256 are dropped.
			v.bytes = new byte[270];
			System.arraycopy(CardTemplates.templateM, 0, v.bytes, 0, (14));
			Checksum.apply();
			v.bytes[2] = 0;
			System.arraycopy(recordBytes, 0, v.bytes, (14), 256);
			v.label = "saveConfiguration4Response";
			BluetoothConnection.getInstance().enqueue(v);
		} else {
			ReportController.getInstance().prepare();
		}
	}
	
	public void saveConfiguration4Response(byte[] in) {
		if(in != null) {
			ReportController.getInstance().prepare();
		}
	}
	
	public void setData(Context c) {
		mContext = c;
	}
	
	public void setStatus(byte s) {
		status = s;
	}
	
	public void start() {
		status = ST_INIT;
		remoteDevice = null;
		skipDownload = false;
		checkBluetoothRequest();
	}
	
	private static final int THREAD_UP_TIMEOUT = 500;
	
	/**
	 * Enables the adapter and waits in 30 ms steps until it reports enabled. Exceptions are
	 * ignored, and start still runs on a new thread.
	 */
	public void startBluetooth() {
		BluetoothAdapter adapter;
		try {
			adapter = BluetoothAdapter.getDefaultAdapter();
			if(adapter != null) {
				if(!adapter.isEnabled()) {
					adapter.enable();
					while(!adapter.isEnabled()) {
						Thread.sleep(30);
					}
				}
			}
		} catch(Exception e) {
		}
		Thread startThread = new Thread(new StartBluetoothRunnable(this));
		startThread.start();
	}
	
	public void startDownloadRequest() {
		// The reply comes back through sysInfoResponse, which identifies the analyzer.
		status = ST_PRE_AUTHENTICATION;
		sysInfoRequest();
	}
	
	public void startPairBluetooth() {
		Intent i;
		try {
			// mContext must be an Activity passed to setData; otherwise the cast throws and is
			// ignored, and nothing opens.
			i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			((Activity)mContext).startActivityForResult(i, 0);
		} catch(Exception e) {
		} 
	}
	
	/**
	 * Any non-null reply sends the system-info request again.
	 */
	public void stopPreviousCommandResponse(byte[] in) {
		if(in != null) {
			sysInfoRequest();
		}
	}
	
	/**
	 * Takes 48 bytes from offset 12. A response shorter than 60 bytes leaves the buffer all zero.
	 */
	public void sysInfoResponse(byte[] in) {
		if(in != null) {
			// Copy the system information block out of the response
			buffer = new byte[48];
			if(in.length >= 12 + buffer.length) {
				System.arraycopy(in, 12, buffer, 0, buffer.length);
			}
			KeyBlock keyBlock = new KeyBlock(buffer);
			// The first matching prefix of the decoded payload sets analyzer, the
			// AnalyzerHelper.analyzer object, that family's setup and its versionRequest. With no
			// match, analyzer and AnalyzerHelper.analyzer are left unchanged.
			if(AnalyzerHelper.decodeUnlessBlank(keyBlock.payload).startsWith("K000000000")) {
				analyzer = 3;
				AnalyzerHelper.analyzer = new Limits();
				AnalyzerHelper.analyzer.deviceStatus = keyBlock;
				SampleLogController.refreshAfterRead();
				K0RealTimeManager.Init();
				K0SessionManager.getInstance().versionRequest();
			} else if(AnalyzerHelper.decodeUnlessBlank(keyBlock.payload).startsWith("K200000000")) {
				analyzer = 4;
				AnalyzerHelper.analyzer = new ProfileConstants();
				AnalyzerHelper.analyzer.deviceStatus = keyBlock;
				SampleReportController.finishAfterDelay();
				K2RealTimeManager.Init();
				K2SessionManager.getInstance().versionRequest();
			} else if(AnalyzerHelper.decodeUnlessBlank(keyBlock.payload).startsWith("K600000000")) {
				analyzer = 5;
				AnalyzerHelper.analyzer = new ReaderSettings();
				AnalyzerHelper.analyzer.deviceStatus = keyBlock;
				SampleAverager.initInstance();
				K6RealTimeManager.Init();
				K6SessionManager.getInstance().versionRequest();
			}
		}
	}
}
