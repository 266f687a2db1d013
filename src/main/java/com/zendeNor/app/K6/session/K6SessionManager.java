/*
 * Runs a request-and-reply exchange with an analyzer over the shared Bluetooth queue. Each request
 * method builds a frame from a CardTemplates template, labels it with the name of the handler
 * method below that takes the reply, and enqueues it. Connecting runs a fixed chain: version,
 * lock, pump on, then configuration, operators, fixed fuels, user fuels and one request per
 * sensor, unless the stored settings match. That chain fills AnalyzerHelper.analyzer, after which
 * finishDownload starts realtime polling. Polling re-arms itself after each complete frame while
 * the session status is 6; record download, delete, edit, save, sample read and calculation move
 * the status away and later return to 6 and realtimeRequest. Multi-packet replies are rebuilt in
 * the shared buffer, lastCopiedBytes and tmpNode fields, so overlapping exchanges would mix their
 * data.
 */
package com.zendeNor.app.K6.session;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.bluetooth.BluetoothConnection;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.card.file.AlarmConfig;
import com.zendeNor.card.file.RealtimeFile;
import com.zendeNor.card.file.ChannelConfig;
import com.zendeNor.card.file.DriverInfoFile;
import com.zendeNor.card.file.FileValidator;
import com.zendeNor.card.file.IdentityFile;
import com.zendeNor.card.file.PhotoFile;
import com.zendeNor.card.file.ScheduleConfig;
import com.zendeNor.card.file.StatusRecord;
import com.zendeNor.records.SystemConfig;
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
import com.zendeNor.core.util.Checksum;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * There is one shared instance, reached through getInstance. All progress lives in instance
 * fields, so each reply handler carries on from where the previous request or packet left off.
 */
public class K6SessionManager {
    /**
     * Set by versionResponse when the analyzer reports the settings already held and a frame
     * exists for every channel. pumpONResponse then goes straight to finishDownload instead of
     * downloading the configuration again.
     */
    boolean skipDownload = false;
    private static K6SessionManager instance;
    /**
     * Value passed with every intermediate analyzer-download status message. It is not reassigned
     * in this class; finishDownload uses 100 and 101 and pumpONResponse uses 0.
     */
    private int progress = 9;
    /**
     * One-based index of the sensor frame being requested. sensorRequest writes it into byte 12,
     * and sensorResponse stops once it equals the analyzer's channel count.
     */
    private int currSensorRequest = 0;
    /**
     * One-based counter of fuel settings parsed so far. Each DeviceSettings gets type
     * currFuelRequest - 1, plus 32 for user fuels, so fixed fuels are numbered from 0 and user
     * fuels from 32.
     */
    private int currFuelRequest = 0;
    /**
     * Number of bytes of a partly filled record already held in buffer, carried from one reply
     * packet to the next. Requests that start a new stream reset it to 0.
     */
    private int lastCopiedBytes = 0;
    /**
     * A 1024-byte node built from two 512-byte halves that arrive in separate packets. Null means
     * no first half is pending.
     */
    private byte[] tmpNode;
    /**
     * Packet counter of the first reply in a record download or sample read, used as the 100% base
     * for progress. Requests reset it to 0 so that the next first reply sets it.
     */
    private int downloadRecordsTotal;
    /**
     * Stops realtimeResponse from starting a second catch-up sample read while one is running.
     * realTime and finishDownload clear it.
     */
    private boolean readRecordsAtRealtime;
    /**
     * Copy of the record being edited or calculated, so that the second half of a two-part upload
     * comes from the same snapshot as the first.
     */
    private ReadingSet tmpRecord;
    /**
     * Photo reading built in readSampleResponse, completed later by the channel-configuration
     * packets that follow it.
     */
    private ChannelReading tmpSample;
    /**
     * Reassembly buffer whose size depends on the stream: 256 for configuration and fuel records,
     * 512 for operators, 204 for sensor frames and 2608 for realtime data.
     */
    private byte[] buffer = new byte[0];

    /**
     * Private, so instances come only from getInstance.
     */
    private K6SessionManager() {
    }

    /**
     * Number of bytes that may be copied from a reply after its 12-byte header, capped at the
     * requested length and never negative. A 300-byte reply with a request of 512 gives 288; a
     * 10-byte reply gives 0.
     */
    private static int payloadLength(byte[] result, int length) {
        return Math.max(0, Math.min(length, result.length - 12));
    }

    /**
     * Starts the configuration download. configurationResponse handles the counted reply packets,
     * filling the 256-byte buffer prepared here from lastCopiedBytes 0.
     */
    private void configurationRequest() {
        UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateD;
        // data and parsedValue.bytes are the template array itself, so the byte-2 write below
        // lands in CardTemplates.templateD.
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        // The label is the exact name of the handler method in this class that takes this
        // request's reply.
        parsedValue.label = "configurationResponse";
        // Fresh 256-byte record buffer with nothing carried over, so the first configuration
        // packet starts filling at offset 0.
        buffer = new byte[256];
        lastCopiedBytes = 0;
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Builds one 1024-byte node from two consecutive download packets. The first packet supplies
     * bytes 0–511, and its first byte selects the type; the second supplies bytes 512–1023. Type 0
     * becomes the pending report's driver info, type 1 a photo reading appended to that report,
     * and type 2 the channel configuration of its last reading. Nodes therefore attach only when
     * they arrive in that order.
     */
    private void createNode(int index, byte[] result) {
        if (result != null) {
            byte[] res = new byte[512];
            // Payload beyond 512 bytes is ignored, and a short packet leaves the tail of res as
            // zeros.
            System.arraycopy(result, 12, res, 0, payloadLength(result, res.length));
            // A first half whose type byte is not 0, 1 or 2 leaves tmpNode null, so the next
            // packet is again read as a first half.
            if (tmpNode == null) {
                if (res[0] == 0) {
                    tmpNode = new byte[1024];
                    System.arraycopy(res, 0, tmpNode, 0, 512);
                } else if (res[0] == 1) {
                    tmpNode = new byte[1024];
                    System.arraycopy(res, 0, tmpNode, 0, 512);
                } else if (res[0] == 2) {
                    tmpNode = new byte[1024];
                    System.arraycopy(res, 0, tmpNode, 0, 512);
                }
            } else {
                // Create a complete node
                if (tmpNode[0] == 0) {
                    System.arraycopy(res, 0, tmpNode, 512, 512);
                    // Replaces any pending report; the photo and channel nodes that follow attach
                    // to this one.
                    ReportController.getInstance().pendingReport = new DriverInfoFile(tmpNode);
                } else if (tmpNode[0] == 1) {
                    System.arraycopy(res, 0, tmpNode, 512, 512);
                    PhotoFile photo = new PhotoFile(tmpNode);
                    // Photos are kept only after a driver-info node has created the pending
                    // report.
                    if (ReportController.getInstance().pendingReport != null) {
                        ReportController.getInstance().pendingReport.readings.add(photo);
                    }
                } else if (tmpNode[0] == 2) {
                    System.arraycopy(res, 0, tmpNode, 512, 512);
                    if (ReportController.getInstance().pendingReport != null) {
                        ReadingSet report = ReportController.getInstance().pendingReport;
                        if (report != null && report.readings.size() > 0) {
                            // attach the channel configuration to the last reading
                            ChannelReading reading = report.readings.get(report.readings.size() - 1);
                            if (reading != null) {
                                // The configuration goes to the reading appended most recently,
                                // which is the photo whose node came just before it.
                                reading.unit = new ChannelConfig(tmpNode);
                            }
                        }
                    }
                }
                // Cleared after every second half, whatever its type, so the next packet starts a
                // new node.
                tmpNode = null;
            }
        }
    }

    /**
     * Ends the analyzer download by returning to status 6, starting realtime polling, and stepping
     * the UI through its release, completion and page messages. The sleeps block the calling
     * thread for about 1.05 s, or 1.3 s when the download was not skipped. Interruptions of the
     * sleeps are ignored.
     */
    private void finishDownload() {
        // A skipped download leaves out the 100% message and its pause.
        if (!skipDownload) {
            UiManager.getInstance().showStatusMessage(100, R.string.dl_completed);
            try {
                Thread.sleep(250);
            } catch (Exception e) {
            }
        }
        // Lets realtimeResponse start a new catch-up sample read.
        readRecordsAtRealtime = false;
        SessionManager.getInstance().setStatus((byte) 6);
        realtimeRequest();
        UiManager.getInstance().releaseViews();
        UiManager.getInstance().showStatusMessage(101, R.string.dl_completed);
        try {
            // Pause between the completion message and the page and main messages.
            Thread.sleep(800);
        } catch (Exception e) {
            // ignored
        }
        UiManager.getInstance().sendPageMessage(UiManager.getInstance().getCurrentTab());
        try {
            Thread.sleep(250);
        } catch (Exception e) {
            // ignored
        }
        UiManager.getInstance().sendMainMessage(UiManager.getInstance().getCurrentTab());
    }

    /**
     * Starts the fixed-fuel settings download. The list is created first because both fuel
     * handlers append to it without a null check, and currFuelRequest 1 makes the first fixed
     * setting type 0.
     */
    private void fixedFuelsRequest() {
        if (AnalyzerHelper.analyzer.sensors == null) {
            AnalyzerHelper.analyzer.sensors = new ArrayList<DeviceSettings>();
        }
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateF;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "fixedFuelsResponse";
        lastCopiedBytes = 0;
        currFuelRequest = 1;
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Creates the single instance on the first call.
     */
    public static K6SessionManager getInstance() {
        if (instance == null) {
            instance = new K6SessionManager();
        }
        return instance;
    }

    /**
     * Requests the operator table; operatorsResponse reads it and moves on to fixed fuels.
     */
    private void operatorsRequest() {
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateE;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "operatorsResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Third step of the connection chain, sent after the lock reply; pumpONResponse decides
     * whether the configuration download follows. It uses the same template as remotePumpONRequest
     * but a different label, so the reply reaches a different handler.
     */
    private void pumpONRequest() {
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateJ;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "pumpONResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Asks for one realtime frame.
     */
    private void realtimeRequest() {
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateI;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "realtimeResponse";
        // A new 2608-byte buffer and offset 0 on every poll, so each frame is assembled from
        // scratch.
        buffer = new byte[2608];
        lastCopiedBytes = 0;
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Ends a record download: back to status 6 and polling, then control passes to
     * ReportController.start2.
     */
    private void recordDownloadCompleted() {
        SessionManager.getInstance().setStatus((byte) 6);
        realtimeRequest();
        ReportController.getInstance().start2();
    }

    /**
     * Second step of the connection chain, sent after a successful version check. Its reply
     * triggers pumpONRequest.
     */
    private void remoteLockRequest() {
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateB;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "remoteLockResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Requests the sensor frame whose one-based index is in currSensorRequest.
     */
    private void sensorRequest() {
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateH;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        // The index is written straight into the template array and stays there until the next
        // sensorRequest overwrites it.
        parsedValue.bytes[12] = (byte) currSensorRequest;
        parsedValue.label = "sensorResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    /**
     * Starts the user-fuel settings download with nothing carried over. fixedFuelsResponse has
     * already reset currFuelRequest to 1.
     */
    private void userFuelsRequest() {
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateG;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "userFuelsResponse";
        lastCopiedBytes = 0;
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    // D
    public void configurationResponse(byte[] result) {
        // Configuration packets are told apart by their counter. Counter 3 starts records at
        // offset 0. Each later case first completes the 256-byte record left partly in buffer,
        // parses the next full record, and keeps the remainder with its length in lastCopiedBytes.
        // Counter 0 parses the last two records and moves on to operatorsRequest.
        int cmdID = -1;
        if (result != null) {
            try {
                int serialID;
                int transLeft;
                // cmdID stays -1 if reading the counter throws. The catch treats that like the
                // final packet and restarts with versionRequest.
                cmdID = AnalyzerHelper.readIntField8(result);
                switch (cmdID) {
                    case 0:
                        AnalyzerHelper.readSerialId(result);
                        // Completes the carried record from the start of the payload. With 100
                        // bytes carried, 156 are copied from result[12..167].
                        System.arraycopy(result, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        AnalyzerHelper.analyzer.limits = new IdentityFile(buffer);
                        // Index of the first byte after that fill. With lastCopiedBytes 100 it is
                        // 256 - 100 + 12 = 168.
                        transLeft = 256 - lastCopiedBytes + 12;
                        buffer = new byte[256];
                        // Assumes 256 more bytes follow. A shorter packet throws, and the catch
                        // restarts with versionRequest because cmdID is 0.
                        System.arraycopy(result, transLeft, buffer, 0, buffer.length);
                        new TagL((byte) 0);
                        // Nothing is carried past the final packet.
                        buffer = null;
                        UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
                        operatorsRequest();
                        break;
                    case 1:
                        serialID = AnalyzerHelper.readSerialId(result);
                        System.arraycopy(result, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        // Subtracts the bytes used to complete the carried record, leaving what
                        // this packet still holds.
                        serialID = serialID - (buffer.length - lastCopiedBytes);
                        AnalyzerHelper.analyzer.channelTable = new SystemConfig(buffer);
                        // showSaved is set when flagA is 0 or 0x05. realtimeResponse skips its
                        // export handling while it is set.
                        ReportController.getInstance().showSaved = AnalyzerHelper.analyzer.channelTable.flagA == 0 ||
                                AnalyzerHelper.analyzer.channelTable.flagA == (byte) 0x05;
                        transLeft = 256 - lastCopiedBytes + 12;
                        buffer = new byte[256];
                        System.arraycopy(result, transLeft, buffer, 0, buffer.length);
                        // Remainder after the second record. With 100 carried and serialID 424:
                        // 424 - 156 = 268, then 268 - 256 = 12 bytes carried.
                        lastCopiedBytes = serialID - buffer.length;
                        AnalyzerHelper.analyzer.parameters = new StatusRecord(buffer);
                        buffer = new byte[256];
                        // A remainder above 256 does not fit and throws, so the catch drops the
                        // buffer.
                        System.arraycopy(result, transLeft + 256, buffer, 0, lastCopiedBytes);
                        break;
                    case 2:
                        serialID = AnalyzerHelper.readSerialId(result);
                        System.arraycopy(result, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        serialID = serialID - (buffer.length - lastCopiedBytes);
                        AnalyzerHelper.analyzer.readings = new AlarmConfig(buffer);
                        transLeft = 256 - lastCopiedBytes + 12;
                        buffer = new byte[256];
                        System.arraycopy(result, transLeft, buffer, 0, buffer.length);
                        lastCopiedBytes = serialID - buffer.length;
                        new TagH((byte) 0);
                        buffer = new byte[256];
                        System.arraycopy(result, transLeft + 256, buffer, 0, lastCopiedBytes);
                        break;
                    case 3:
                        serialID = AnalyzerHelper.readSerialId(result);
                        // Counter 3 ignores lastCopiedBytes and fills a full record from offset 0
                        // of the buffer set up by configurationRequest.
                        System.arraycopy(result, 12, buffer, 0, buffer.length);
                        serialID = serialID - buffer.length;
                        new ScheduleConfig(buffer);
                        buffer = new byte[256];
                        System.arraycopy(result, 12 + 256, buffer, 0, buffer.length);
                        serialID = serialID - buffer.length;
                        new TagF((byte) 0);
                        buffer = new byte[256];
                        // With serialID 700 the packet splits into 256 + 256 + 188, so 188 bytes
                        // start the next record and lastCopiedBytes becomes 188.
                        lastCopiedBytes = serialID;
                        System.arraycopy(result, 12 + 2 * 256, buffer, 0, serialID);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                // Counter 0 or an unread counter (-1) restarts the whole chain from the version
                // check. A failure in an earlier packet only nulls the buffer, so later packets
                // also throw until counter 0 restarts the chain.
                if (cmdID <= 0) {
                    versionRequest();
                } else {
                    buffer = null;
                }
            }
        }
    }

    // n
    public void deleteSamplesRequest(int sample) {
        // Deletes samples from a one-based record when the index is within 1..getRecordCount().
        // Otherwise it returns to status 6, resumes polling and discards the report. The index is
        // sent as a 16-bit value, low byte first: 300 formats as "012c", giving MSB 0x01 and LSB
        // 0x2c.
        if (sample > 0 && AnalyzerHelper.analyzer != null && sample <= AnalyzerHelper.analyzer.getRecordCount()) {
            String hexString = String.format("%04x", sample);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            SessionManager.getInstance().setStatus((byte) 11);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            parsedValue.bytes = CardTemplates.templateN;
            byte[] data = parsedValue.bytes;
            Checksum.compute();
            data[2] = 0;
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "deleteSamplesResponse";
            BluetoothConnection.getInstance().enqueue(parsedValue);
        } else {
            // Stop deleting
            SessionManager.getInstance().setStatus((byte) 6);
            realtimeRequest();
            ReportController.getInstance().discardReport();
        }
    }

    // n
    public void deleteSamplesResponse(byte[] result) {
        // The counter in the reply is the share still to delete. A value of 30 shows 70%, and 0
        // finishes the delete and returns to polling.
        if (result != null) {
            int percentage = AnalyzerHelper.readIntField8(result);
            switch (percentage) {
                case 0:
                    SessionManager.getInstance().setStatus((byte) 6);
                    realtimeRequest();
                    UiManager.getInstance().updateModeView(100, R.string.rpt_deleting_status);
                    ReportController.getInstance().discardReport();
                    break;
                default:
                    UiManager.getInstance().updateModeView(100 - percentage, R.string.rpt_deleting_status);
                    break;
            }
        }
    }

    // L
    public void downloadRecordRequest(int sample) {
        // Downloads a record by one-based index. tmpNode is cleared so the first reply packet
        // starts a node, and downloadRecordsTotal 0 lets that reply set the progress base. An
        // out-of-range index finishes at once through recordDownloadCompleted.
        if (sample > 0 && AnalyzerHelper.analyzer != null && sample <= AnalyzerHelper.analyzer.getRecordCount()) {
            downloadRecordsTotal = 0;
            String hexString = String.format("%04x", sample);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            SessionManager.getInstance().setStatus((byte) 8);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            parsedValue.bytes = CardTemplates.templateL;
            byte[] data = parsedValue.bytes;
            Checksum.compute();
            data[2] = 0;
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "downloadRecordResponse";
            BluetoothConnection.getInstance().enqueue(parsedValue);
        } else {
            recordDownloadCompleted();
        }
    }

    // L
    public void downloadRecordResponse(byte[] result) {
        // Packets count down, and the first counter seen becomes the progress base.
        if (result != null) {
            int cmdID = AnalyzerHelper.readIntField8(result);
            if (downloadRecordsTotal == 0) {
                downloadRecordsTotal = cmdID;
            }
            // A reply holding only the 12-byte header ends the download without adding a node.
            if (result.length == 12) {
                recordDownloadCompleted();
            } else {
                switch (cmdID) {
                    case 0:
                        // Counter 0 is the last packet; its half node is stored before the
                        // download finishes.
                        createNode(cmdID, result);
                        recordDownloadCompleted();
                        break;
                    default:
                        createNode(cmdID, result);
                        // With base 40 and counter 10 the bar shows 100 - 1000/40 = 75%. The
                        // divisor is never 0 here, because a zero base is replaced by the current
                        // non-zero counter above.
                        UiManager.getInstance().updateModeView(100 - cmdID * 100 / downloadRecordsTotal, R.string.rpt_downloading_status);
                        break;
                }
            }
        }
    }

    // P
    public void editRecordRequest(ReadingSet record) {
        // Uploads a record in two 512-byte halves, each in a 528-byte frame made of a 16-byte
        // header plus data. The header holds the data length in bytes 10–11, the record index low
        // byte first in bytes 12–13, and the half number in byte 14. The reply to this first half
        // reaches editRecordRequest2, which sends the second. record.toBytes() must give at least
        // 1024 bytes. An invalid record sends nothing and leaves the status unchanged.
        if (record != null && record.config != null && record.config.sensorId > 0
                && AnalyzerHelper.analyzer != null && record.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()) {
            // The second half is read from this copy.
            tmpRecord = record.copy();
            String hexString = String.format("%04x", (int) record.config.sensorId);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            byte[] bytes = record.toBytes();

            SessionManager.getInstance().setStatus((byte) 10);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            byte[] data = CardTemplates.templateP;
            parsedValue.bytes = new byte[528];
            // Only the 16-byte header is taken from the template, into a new array, so the
            // template itself is not written here.
            System.arraycopy(data, 0, parsedValue.bytes, 0, 16);
            byte[] data2 = parsedValue.bytes;
            Checksum.compute();
            data2[2] = 0;
            // 0x00 then 0x02 is 512, low byte first, which is the size of the data part.
            parsedValue.bytes[10] = 0x00;
            parsedValue.bytes[11] = (byte) 0x02;
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "editRecordRequest2";
            parsedValue.bytes[14] = 0x00;
            byte[] data3 = parsedValue.bytes;
            System.arraycopy(bytes, 0, data3, 16, 512);
            BluetoothConnection.getInstance().enqueue(parsedValue);
        }
    }

    // P
    public void editRecordRequest2(byte[] result) {
        // Sends bytes 512–1023 of the stored copy as half 1; editRecordResponse handles its reply.
        if (result != null && tmpRecord != null && tmpRecord != null) {
            UiManager.getInstance().updateModeView(50, R.string.rpt_updating_status);
            String hexString = String.format("%04x", (int) tmpRecord.config.sensorId);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            byte[] bytes = tmpRecord.toBytes();

            SessionManager.getInstance().setStatus((byte) 10);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            byte[] data = CardTemplates.templateP;
            parsedValue.bytes = new byte[528];
            System.arraycopy(data, 0, parsedValue.bytes, 0, 16);
            byte[] data2 = parsedValue.bytes;
            Checksum.compute();
            data2[2] = 0;
            parsedValue.bytes[10] = 0x00;
            parsedValue.bytes[11] = (byte) 0x02;
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "editRecordResponse";
            parsedValue.bytes[14] = 0x01;
            byte[] data3 = parsedValue.bytes;
            System.arraycopy(bytes, 512, data3, 16, 512);
            BluetoothConnection.getInstance().enqueue(parsedValue);
        }
    }

    // P
    public void editRecordResponse(byte[] result) {
        // The second half's reply ends the edit: polling resumes and
        // ReportController.restoreCurrent runs.
        if (result != null) {
            SessionManager.getInstance().setStatus((byte) 6);
            realtimeRequest();
            UiManager.getInstance().updateModeView(100, R.string.rpt_updating_status);
            ReportController.getInstance().restoreCurrent();
        }
    }

    // F
    public void fixedFuelsResponse(byte[] result) {
        // Fixed-fuel packets carry counters from 15 down to 0. Each packet turns every 256-byte
        // setting it can complete into a DeviceSettings appended to the analyzer's sensors, and
        // carries the unfinished tail to the next packet. Counter 0 drops any tail and moves on to
        // the user fuels.
        if (result != null) {
            int serialID = 0;
            int cmdID = AnalyzerHelper.readIntField8(result);
            switch (cmdID) {
                case 0:
                    serialID = payloadLength(result, AnalyzerHelper.readSerialId(result));
                    int transLeft = 12;
                    // Example with 200 bytes carried and 400 new bytes in a 412-byte reply: 56
                    // bytes complete the carried setting, the next 256 from index 68 make a second
                    // setting, and 88 bytes from index 324 are carried.
                    while (serialID + lastCopiedBytes >= 256) {
                        // A new buffer is started only when nothing is carried; otherwise the
                        // carried buffer is completed.
                        if (lastCopiedBytes == 0)
                            buffer = new byte[256];
                        System.arraycopy(result, transLeft, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        serialID = serialID - (buffer.length - lastCopiedBytes);
                        lastCopiedBytes = 0;
                        // Reads on from the end of the reply, which assumes the payload runs to
                        // its last byte.
                        transLeft = result.length - serialID;
                        DeviceSettings setting = new DeviceSettings(buffer);
                        setting.type = (byte) (currFuelRequest - 1);
                        AnalyzerHelper.analyzer.sensors.add(setting);
                        ++currFuelRequest;
                    }
                    UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
                    // Reset so that user fuels are numbered from their own base in
                    // userFuelsResponse.
                    currFuelRequest = 1;
                    userFuelsRequest();
                    break;
                case 0x01:
                case 0x02:
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x09:
                case 0x0a:
                case 0x0b:
                case 0x0c:
                case 0x0d:
                case 0x0e:
                case 0x0f:
                    serialID = payloadLength(result, AnalyzerHelper.readSerialId(result));
                    transLeft = 12;
                    while (serialID + lastCopiedBytes >= 256) {
                        if (lastCopiedBytes == 0)
                            buffer = new byte[256];
                        System.arraycopy(result, transLeft, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        serialID = serialID - (buffer.length - lastCopiedBytes);
                        lastCopiedBytes = 0;
                        transLeft = result.length - serialID;
                        DeviceSettings setting = new DeviceSettings(buffer);
                        setting.type = (byte) (currFuelRequest - 1);
                        AnalyzerHelper.analyzer.sensors.add(setting);
                        ++currFuelRequest;
                    }
                    buffer = new byte[256];
                    lastCopiedBytes = serialID;
                    // The tail is the last serialID bytes of the reply.
                    System.arraycopy(result, result.length - serialID, buffer, 0, serialID);
                    break;
                default:
                    break;
            }
        }
    }

    // Q
    public void getCalculation(ReadingSet record) {
        // Sends the first reading's channel data for a calculation in two parts. The first part is
        // a fixed 512 bytes, framed like editRecordRequest; getCalculationRequest2 handles its
        // reply and sends the rest. This requires a record index in range and at least one
        // reading.
        if (record != null && record.config != null && record.config.sensorId > 0
                && AnalyzerHelper.analyzer != null && record.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()
                && record.readings != null && record.readings.size() > 0) {
            tmpRecord = record.copy();
            String hexString = String.format("%04x", (int) record.config.sensorId);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            byte[] bytes = tmpRecord.readings.get(0).channel.toBytes();

            SessionManager.getInstance().setStatus((byte) 14);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            byte[] data = CardTemplates.templateQ;
            parsedValue.bytes = new byte[528];
            System.arraycopy(data, 0, parsedValue.bytes, 0, 16);
            byte[] data3 = parsedValue.bytes;
            Checksum.compute();
            data3[2] = 0;
            parsedValue.bytes[10] = 0x00;
            parsedValue.bytes[11] = (byte) 0x02;
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "getCalculationRequest2";
            parsedValue.bytes[14] = 0x00;
            byte[] data4 = parsedValue.bytes;
            System.arraycopy(bytes, 0, data4, 16, 512);
            BluetoothConnection.getInstance().enqueue(parsedValue);
        }
    }

    // Q
    public void getCalculationRequest2(byte[] result) {
        // The second part is whatever follows the first 512 bytes, with its length in bytes 10–11.
        // For 700 bytes of channel data it is 188, formatted as "00bc", so byte 10 is 0xbc and
        // byte 11 is 0x00, in a 204-byte frame.
        if (result != null && tmpRecord != null && tmpRecord.config != null && tmpRecord.readings != null && tmpRecord.readings.size() > 0) {
            byte[] bytes = tmpRecord.readings.get(0).channel.toBytes();
            int trans_length = bytes.length - 512;

            SessionManager.getInstance().setStatus((byte) 14);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            byte[] data = CardTemplates.templateQ;
            parsedValue.bytes = new byte[trans_length + 16];
            System.arraycopy(data, 0, parsedValue.bytes, 0, 16);
            byte[] data3 = parsedValue.bytes;
            Checksum.compute();
            data3[2] = 0;
            String hexString = String.format("%04x", trans_length);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            parsedValue.bytes[10] = LSB;
            parsedValue.bytes[11] = MSB;
            hexString = String.format("%04x", (int) tmpRecord.config.sensorId);
            MSB = 0;
            LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "getCalculationResponse";
            parsedValue.bytes[14] = 0x01;
            byte[] data4 = parsedValue.bytes;
            System.arraycopy(bytes, 512, data4, 16, trans_length);
            BluetoothConnection.getInstance().enqueue(parsedValue);
        }
    }

    // Q
    public void getCalculationResponse(byte[] result) {
        // The result node arrives as a first half in packets with a non-zero counter and a second
        // half in the packet with counter 0. That last packet builds the ChannelConfig and passes
        // it to ReportController.applyResult.
        if (result != null) {
            int serialID = payloadLength(result, AnalyzerHelper.readSerialId(result));
            int cmdID = AnalyzerHelper.readIntField8(result);
            switch (cmdID) {
                case 0:
                    // Without a first half, or with more than 512 bytes, the final packet is
                    // ignored.
                    if (tmpNode == null || serialID > tmpNode.length - 512) {
                        break;
                    }
                    System.arraycopy(result, 12, tmpNode, 512, serialID);
                    ChannelConfig config = new ChannelConfig(tmpNode);
                    ReportController.getInstance().applyResult(config);
                    break;
                default:
                    // Each non-zero packet starts a new node, so only the last first half before
                    // counter 0 is used.
                    tmpNode = new byte[1024];
                    System.arraycopy(result, 12, tmpNode, 0, payloadLength(result, 512));
                    break;
            }
        }
    }

    // E
    public void operatorsResponse(byte[] result) {
        // Takes the 512-byte operator table that follows the header; a shorter reply leaves the
        // table as all zero bytes. It then moves on to fixed fuels.
        if (result != null) {
            buffer = new byte[512];
            if (result.length - 12 >= buffer.length) {
                System.arraycopy(result, 12, buffer, 0, buffer.length);
            }
            AnalyzerHelper.analyzer.header = new TextTable(buffer);
            UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
            fixedFuelsRequest();
        }
    }

    // J
    public void pumpONResponse(byte[] result) {
        // Branch point of the connection chain: either the full configuration download, or
        // straight to finishDownload when versionResponse found matching settings.
        if (result != null) {
            if (!skipDownload) {
                UiManager.getInstance().showStatusMessage(0, R.string.dl_analyzer);
                configurationRequest();
            } else {
                finishDownload();
            }
        }
    }

    // S
    public void readSampleRequest(int sample, int offset, int totalSample) {
        // Reads totalSample samples of a record, starting at offset. The record index, offset and
        // count each go low byte first into bytes 12–13, 14–15 and 16–17. An out-of-range record
        // returns to polling.
        if (sample > 0 && AnalyzerHelper.analyzer != null && sample <= AnalyzerHelper.analyzer.getRecordCount()) {
            downloadRecordsTotal = 0;
            SessionManager.getInstance().setStatus((byte) 13);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            parsedValue.bytes = CardTemplates.templateS;
            byte[] data = parsedValue.bytes;
            Checksum.compute();
            data[2] = 0;
            String hexString = String.format("%04x", sample);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            hexString = String.format("%04x", offset);
            MSB = 0;
            LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            parsedValue.bytes[14] = LSB;
            parsedValue.bytes[15] = MSB;
            hexString = String.format("%04x", totalSample);
            MSB = 0;
            LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            parsedValue.bytes[16] = LSB;
            parsedValue.bytes[17] = MSB;
            parsedValue.label = "readSampleResponse";
            BluetoothConnection.getInstance().enqueue(parsedValue);
        } else {
            SessionManager.getInstance().setStatus((byte) 6);
            realtimeRequest();
        }
    }

    /**
     * Each sample arrives as four packets whose counters modulo 4 run 3, 2, 1, 0: first the two
     * halves of a photo node, then the two halves of a channel configuration. For two samples the
     * counters run from 7 down to 0. The configuration is attached to the photo, and the pair goes
     * to ReportController.addEntry, flagged true only for counter 0.
     */
    public void readSampleResponse(byte[] result) {
        if (result != null) {
            int cmdID = AnalyzerHelper.readIntField8(result);
            if (downloadRecordsTotal == 0) {
                // The first reply allocates the node that the request cleared.
                tmpNode = new byte[1024];
                downloadRecordsTotal = cmdID;
                if (downloadRecordsTotal == 0) {
                    // A first counter of 0 is raised to 1 so that the progress division below
                    // never divides by zero.
                    downloadRecordsTotal = 1;
                }
            }
            // With base 7 and counter 4 the bar shows 100 - 400/7 = 100 - 57 = 43%.
            UiManager.getInstance().updateModeView(100 - cmdID * 100 / downloadRecordsTotal, R.string.rpt_downloading_status);
            switch (cmdID % 4) {
                case 0:
                    // A header-only reply ends the read and resumes polling.
                    if (result.length == 12) {
                        realTime();
                        UiManager.getInstance().setProgressVisible(true);
                        if (!ReportController.getInstance().isExported()) {
                            UiManager.getInstance().setPanelEnabled(false);
                            UiManager.getInstance().setStatusEnabled(true);
                        }
                    } else {
                        // Without a preceding photo, the configuration halves are dropped.
                        if (tmpSample != null) {
                            System.arraycopy(result, 12, tmpNode, 512, payloadLength(result, 512));
                            ChannelConfig config = new ChannelConfig(tmpNode);
                            tmpSample.unit = config;
                            if (cmdID == 0) {
                                ReportController.getInstance().addEntry(tmpSample, true);
                            } else {
                                ReportController.getInstance().addEntry(tmpSample, false);
                            }
                        }
                    }
                    break;
                case 1:
                    System.arraycopy(result, 12, tmpNode, 0, payloadLength(result, 512));
                    break;
                case 2:
                    System.arraycopy(result, 12, tmpNode, 512, payloadLength(result, 512));
                    // This is a photo file
                    tmpSample = new PhotoFile(tmpNode);
                    // A new array is used so that the next halves do not write into the array the
                    // photo was built from.
                    tmpNode = new byte[1024];
                    break;
                case 3:
                    System.arraycopy(result, 12, tmpNode, 0, payloadLength(result, 512));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns to polling and allows a new catch-up read; readSampleResponse calls it when a read
     * ends.
     */
    public void realTime() {
        SessionManager.getInstance().setStatus((byte) 6);
        realtimeRequest();
        readRecordsAtRealtime = false;
    }

    // I
    public void realtimeResponse(byte[] result) {
        // Realtime frames arrive as packets with a non-zero counter, which are appended to buffer,
        // followed by a counter-0 packet. That last packet fills the remaining space, and the
        // buffer is then parsed as a RealtimeFile. The parsed status drives the export state and
        // may start a catch-up read of samples the report lacks. Polling continues only while the
        // status is still 6.
        if (result != null) {
            int cmdID = AnalyzerHelper.readIntField8(result);
            AbstractDataset data;
            switch (cmdID) {
                case 0:
                    int serialID = AnalyzerHelper.readSerialId(result);
                    data = null;
                    // The final packet is used only if it holds at least the space left in the
                    // buffer; otherwise no frame is parsed this round.
                    if (lastCopiedBytes <= buffer.length && result.length - 12 >= buffer.length - lastCopiedBytes) {
                        System.arraycopy(result, 12, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        lastCopiedBytes = lastCopiedBytes + serialID;
                        data = new RealtimeFile(buffer);
                        UiManager.getInstance().handleChangeEvent(data);
                    }
                    if (data != null) {
                        // Status type 1 reports the failure and shows the out-of-memory toast
                        // instead of running the export handling.
                        if (data.status.type == 1) {
                            ReportController.getInstance().onFailed();
                            UiManager.getInstance().showOutOfMemoryToast();
                        } else if (!ReportController.getInstance().showSaved) {
                            // Reached only while showSaved is clear, meaning flagA was neither 0
                            // nor 0x05.
                            if (data.status.mode == 0 && ReportController.getInstance().isExported()) {
                                UiManager.getInstance().setPanelEnabled(false);
                                if (ReportController.getInstance().needsRefresh) {
                                    ReportController.getInstance().onPending();
                                }
                            } else if (data.status.mode == 1 && !ReportController.getInstance().isExported()) {
                                ReportController.getInstance().markExported();
                                UiManager.getInstance().setPanelEnabled(true);
                                UiManager.getInstance().setStatusEnabled(false);
                            } else if (data.status.mode == 1 && ReportController.getInstance().isExported()
                                    && data.status.code > 10 && ReportController.getInstance().currentReport != null
                                    && ReportController.getInstance().currentReport.readings != null && data.status.count > 1
                                    && ReportController.getInstance().needsRefresh) {
                                // A not-applicable entry, when present, is not counted as a stored
                                // sample.
                                int lastSampleStored = ReportController.getInstance().currentReport.hasNotApplicable() ? ReportController.getInstance().currentReport.readings.size() - 1 : ReportController.getInstance().currentReport.readings.size();
                                // Example: a device count of 6 and 3 stored readings give 6 - 1 -
                                // 3 = 2 missing samples, read from offset 4.
                                int sample_not_loaded = data.status.count - 1 - lastSampleStored;
                                int next_sample_offset = lastSampleStored + 1;
                                // Only one catch-up read runs at a time, and only during idle
                                // polling.
                                if (!readRecordsAtRealtime && sample_not_loaded > 0 && SessionManager.getInstance().getStatus() == 6) {
                                    readRecordsAtRealtime = true;
                                    // Leaving status 6 stops the re-poll just below until
                                    // readSampleResponse calls realTime.
                                    SessionManager.getInstance().setStatus((byte) 13);
                                    readSampleRequest(ReportController.getInstance().currentReport.config.sensorId, next_sample_offset, sample_not_loaded);
                                }
                            }
                        }
                    }
                    // Re-polls after each complete frame.
                    if (SessionManager.getInstance().getStatus() == 6) {
                        realtimeRequest();
                    }
                    break;
                default:
                    int length = payloadLength(result, AnalyzerHelper.readSerialId(result));
                    // A chunk that would overflow the 2608-byte buffer is dropped and the offset
                    // is unchanged.
                    if (buffer.length - lastCopiedBytes >= length) {
                        System.arraycopy(result, 12, buffer, lastCopiedBytes, length);
                        lastCopiedBytes = lastCopiedBytes + length;
                    }
                    break;
            }
        }
    }

    // B
    public void remoteLockResponse(byte[] result) {
        // The lock is acknowledged; the pump-on step follows.
        if (result != null) {
            pumpONRequest();
        }
    }

    // K
    public void remotePumpOFFRequest() {
        // Turns the pump off from the UI; remotePumpOFFResponse resumes polling and calls
        // notifySummary(3).
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateK;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "remotePumpOFFResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    // K
    public void remotePumpOFFResponse(byte[] result) {
        if (result != null) {
            realtimeRequest();
            UiManager.getInstance().notifySummary(3);
        }
    }

    // J
    public void remotePumpONRequest() {
        // Shares its template with pumpONRequest but names remotePumpONResponse, so the reply
        // resumes polling instead of continuing the connection chain.
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateJ;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "remotePumpONResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    // J
    public void remotePumpONResponse(byte[] result) {
        if (result != null) {
            realtimeRequest();
            UiManager.getInstance().notifySummary(4);
        }
    }

    // R
    public void saveSampleRequest(int sample) {
        // Saves a sample of a record in range under status 12. An index out of range sends nothing
        // and leaves the status unchanged.
        if (sample > 0 && AnalyzerHelper.analyzer != null && sample <= AnalyzerHelper.analyzer.getRecordCount()) {
            String hexString = String.format("%04x", sample);
            byte MSB = 0;
            byte LSB = 0;
            try {
                MSB = (byte) Integer.parseInt(hexString.charAt(0) + "" + hexString.charAt(1), 16);
                LSB = (byte) Integer.parseInt(hexString.charAt(2) + "" + hexString.charAt(3), 16);
            } catch (Exception ex) {
                // ignored
            }
            SessionManager.getInstance().setStatus((byte) 12);
            ParsedValue parsedValue = new ParsedValue();
            tmpNode = null;
            parsedValue.value = this;
            parsedValue.bytes = CardTemplates.templateR;
            byte[] data = parsedValue.bytes;
            Checksum.compute();
            data[2] = 0;
            parsedValue.bytes[12] = LSB;
            parsedValue.bytes[13] = MSB;
            parsedValue.label = "saveSampleResponse";
            BluetoothConnection.getInstance().enqueue(parsedValue);
        }
    }

    // R
    public void saveSampleResponse(byte[] result) {
        if (result != null) {
            // Two values read at offsets 12 and 14 go to updateProgress; the status is not changed
            // here.
            char mempercent = AnalyzerHelper.readChar(result, 12);
            char current = AnalyzerHelper.readChar(result, 14);
            ReportController.getInstance().updateProgress(mempercent, current);
        }
    }

    // H
    public void sensorResponse(byte[] result) {
        // Stores one 204-byte sensor frame, all zero if the reply is shorter, and asks for the
        // next one until currSensorRequest reaches getChannelCount. With 3 channels, frames 1, 2
        // and 3 are requested, and the third reply calls finishDownload.
        if (result != null && AnalyzerHelper.analyzer != null) {
            buffer = new byte[204];
            if (result.length - 12 >= buffer.length) {
                System.arraycopy(result, 12, buffer, 0, buffer.length);
            }
            DeviceFrame frame = new DeviceFrame(buffer);
            if (AnalyzerHelper.analyzer.channels == null) {
                AnalyzerHelper.analyzer.channels = new ArrayList<DeviceFrame>();
            }
            AnalyzerHelper.analyzer.channels.add(frame);
            if (currSensorRequest == AnalyzerHelper.analyzer.getChannelCount()) {
                finishDownload();
            } else {
                currSensorRequest++;
                UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
                sensorRequest();
            }
        }
    }

    // T
    public void startDataLoggerRequest() {
        // Starts the data logger under status 12; the reply resumes polling and marks the report
        // exported.
        SessionManager.getInstance().setStatus((byte) 12);
        ParsedValue parsedValue = new ParsedValue();
        tmpNode = null;
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateT;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "startDataLoggerResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    // T
    public void startDataLoggerResponse(byte[] result) {
        // Runs even for a null reply, since it makes no null check.
        SessionManager.getInstance().setStatus((byte) 6);
        realtimeRequest();
        ReportController.getInstance().markExported();
    }

    // U
    public void stopDataLoggerRequest() {
        // Stops the data logger under status 12; the reply resumes polling.
        SessionManager.getInstance().setStatus((byte) 12);
        ParsedValue parsedValue = new ParsedValue();
        tmpNode = null;
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateU;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "stopDataLoggerResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    // U
    public void stopDataLoggerResponse(byte[] result) {
        // Back to polling without changing the export state.
        SessionManager.getInstance().setStatus((byte) 6);
        realtimeRequest();
    }

    // G
    public void userFuelsResponse(byte[] result) {
        // Same reassembly as fixedFuelsResponse, except that types start at 32, so user fuels
        // follow fixed fuels in the one sensors list. Counter 0 moves on to sensor frames from
        // index 1.
        if (result != null) {
            int serialID = 0;
            int cmdID = AnalyzerHelper.readIntField8(result);
            switch (cmdID) {
                case 0:
                    serialID = payloadLength(result, AnalyzerHelper.readSerialId(result));
                    int transLeft = 12;
                    while (serialID + lastCopiedBytes >= 256) {
                        if (lastCopiedBytes == 0)
                            buffer = new byte[256];
                        System.arraycopy(result, transLeft, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        serialID = serialID - (buffer.length - lastCopiedBytes);
                        lastCopiedBytes = 0;
                        transLeft = result.length - serialID;
                        DeviceSettings setting = new DeviceSettings(buffer);
                        // The first user fuel gets type (1 - 1) + 32 = 32.
                        setting.type = (byte) ((currFuelRequest - 1) + 32);
                        AnalyzerHelper.analyzer.sensors.add(setting);
                        ++currFuelRequest;
                    }
                    UiManager.getInstance().showStatusMessage(progress, R.string.dl_analyzer);
                    // Sensor frames are requested starting from index 1.
                    currSensorRequest = 1;
                    sensorRequest();
                    break;
                case 0x01:
                case 0x02:
                case 0x03:
                case 0x04:
                case 0x05:
                case 0x06:
                case 0x07:
                case 0x08:
                case 0x09:
                case 0x0a:
                case 0x0b:
                case 0x0c:
                case 0x0d:
                case 0x0e:
                case 0x0f:
                    serialID = payloadLength(result, AnalyzerHelper.readSerialId(result));
                    transLeft = 12;
                    while (serialID + lastCopiedBytes >= 256) {
                        if (lastCopiedBytes == 0)
                            buffer = new byte[256];
                        System.arraycopy(result, transLeft, buffer, lastCopiedBytes, buffer.length - lastCopiedBytes);
                        serialID = serialID - (buffer.length - lastCopiedBytes);
                        lastCopiedBytes = 0;
                        transLeft = result.length - serialID;
                        DeviceSettings setting = new DeviceSettings(buffer);
                        setting.type = (byte) ((currFuelRequest - 1) + 32);
                        AnalyzerHelper.analyzer.sensors.add(setting);
                        ++currFuelRequest;
                    }
                    buffer = new byte[256];
                    lastCopiedBytes = serialID;
                    System.arraycopy(result, result.length - serialID, buffer, 0, serialID);
                    break;
                default:
                    break;
            }
        }
    }

    // A
    public void versionRequest() {
        // First step of the connection chain, and the restart point that configurationResponse
        // uses on failure.
        ParsedValue parsedValue = new ParsedValue();
        parsedValue.value = this;
        parsedValue.bytes = CardTemplates.templateA;
        byte[] data = parsedValue.bytes;
        Checksum.compute();
        data[2] = 0;
        parsedValue.label = "versionResponse";
        BluetoothConnection.getInstance().enqueue(parsedValue);
    }

    // A
    public void versionResponse(byte[] result) {
        // Starts at ERROR_1, so a null reply shows the first error message.
        int cmdID = ResponseCodes.ERROR_1;
        if (result != null) {
            int serialID = AnalyzerHelper.readSerialId(result);
            // A payload shorter than 140 bytes is reported as ERROR_3.
            if (payloadLength(result, serialID) >= 140) {
                byte[] bytes = new byte[140];
                System.arraycopy(result, 12, bytes, 0, bytes.length);
                // skipDownload is reset before the comparison, so an earlier match does not carry
                // over.
                FileValidator tmp = new FileValidator(bytes);
                // skip the configuration download when the stored data matches the analyzer
                skipDownload = false;
                // Skipping requires both held settings arrays to equal the new ones and a channel
                // frame to exist for every channel.
                if (AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.protocolConfig != null
                        && AnalyzerHelper.analyzer.protocolConfig.settingsF != null
                        && AnalyzerHelper.analyzer.protocolConfig.settingsG != null
                        && AnalyzerHelper.analyzer.channels != null
                        && AnalyzerHelper.analyzer.channels.size() == AnalyzerHelper.analyzer.getChannelCount()
                        && tmp.settingsF != null && tmp.settingsG != null
                        && Arrays.equals(AnalyzerHelper.analyzer.protocolConfig.settingsF, tmp.settingsF)
                        && Arrays.equals(AnalyzerHelper.analyzer.protocolConfig.settingsG, tmp.settingsG)) {
                    skipDownload = true;
                }
                // The new settings replace the old ones whether or not they matched.
                AnalyzerHelper.analyzer.protocolConfig = tmp;
                // The value from getSize serves as the response code and must equal
                // ResponseCodes.OK for the chain to continue.
                cmdID = AnalyzerHelper.analyzer.protocolConfig.getSize();
                if (cmdID == ResponseCodes.OK) {
                    SessionManager.getInstance().setStatus((byte) 5);
                    AnalyzerHelper.analyzer.bluetoothDevice = BluetoothConnection.getInstance().getDevice();
                    remoteLockRequest();
                }
            } else {
                cmdID = ResponseCodes.ERROR_3;
            }
        }
        // Only the three listed error codes show a message; any other value that is not OK shows
        // nothing.
        if (cmdID != ResponseCodes.OK) {
            if (cmdID == ResponseCodes.ERROR_1) {
                UiManager.getInstance().showStatusMessage(-2, R.string.dl_error_1);
            } else if (cmdID == ResponseCodes.ERROR_2) {
                UiManager.getInstance().showStatusMessage(-3, R.string.dl_error_2);
            } else if (cmdID == ResponseCodes.ERROR_3) {
                UiManager.getInstance().showStatusMessage(-4, R.string.dl_error_3);
            }
        }
    }
}
