/*
 * Drives the sample report for a connected analyzer. It sends download, read, save, delete and
 * edit requests through the K2 session manager, lays loaded readings out as a string table, and
 * builds one averaged reading from a selection. downloadReport passes the selected readings to
 * buildItem, which drops not-applicable ones, copies the last one as a template and feeds each
 * reading to attachItem with a running count starting at 1. attachItem keeps running sums plus
 * per-value unit and state bytes in instance fields, so one averaging pass must finish before the
 * next one starts. The static finishAfterDelay installs this controller and a fresh
 * ReportFormatter as the shared instances.
 */
package com.zendeNor.app.K2.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.device.config.Record;
import com.zendeNor.device.config.ProfileBlock;
import com.zendeNor.device.config.StatusBlock;
import com.zendeNor.report2.ReportFormatter;
import com.zendeNor.calibration.DeviceHeader;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.ChannelHeader;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.ChannelSettings;
import com.zendeNor.calibration.DeviceStatus;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.SettingsRecord;
import com.zendeNor.calibration.ParameterSet;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.app.K2.session.K2SessionManager;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.UiManager;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class SampleReportController extends ReportController {
    /**
     * Between attachItem calls, each averaged value has one running sum, one unit byte (the state
     * fields) and one state byte (the type fields). The channels share array entries, one per
     * analyzer channel, and twelve named slots N, O, P, A, B, C, Q, R, E, DA, DB and DC each have
     * their own fields.
     */
    private float sumP;
    private float sumO;
    private float sumN;
    /**
     * Unit byte of each channel, taken from the first reading of a pass; later readings are
     * compared against it, and it is not updated after the first call.
     */
    private byte[] channelStates;
    private byte stateP;
    private byte stateO;
    private byte stateN;
    /**
     * State byte of each channel from the first reading, forced to 1 once a later reading differs
     * in state or unit; only 1 is ever written afterwards, so a channel marked 1 stays 1 for the
     * rest of the pass.
     */
    private byte[] channelTypes;
    private byte typeP;
    private byte typeO;
    private byte typeN;
    private byte stateA;
    private byte stateB;
    private byte stateC;
    private float sumC;
    private float sumB;
    private float sumA;
    private float sumChannelDC;
    private float sumChannelDB;
    private float sumQ;
    private float sumR;
    private float sumE;
    private float sumDA;
    private byte stateQ;
    private byte stateR;
    private byte stateE;
    private byte stateDA;
    private byte stateDB;
    private byte stateDC;
    private byte typeA;
    private byte typeB;
    private byte typeC;
    private byte typeQ;
    private byte typeR;
    private byte typeE;
    private byte typeDA;
    private byte typeDB;
    private byte typeDC;
    /**
     * Running per-channel sums, sized by getChannelCount() on the first attachItem call; reset
     * sets it back to null.
     */
    private float[] channelSums;

    /**
     * Starts with exported cleared and showSaved set, so an onCancel on this instance saves the
     * samples rather than starting the data logger.
     */
    public SampleReportController() {
        state = 0;
        exported = false;
        showSaved = true;
        needsRefresh = true;
    }

    public static void finishAfterDelay() {
        // A shared instance of another ReportController subtype is discarded so that the next
        // check creates a SampleReportController; an existing instance of this class is kept
        // together with its formatter.
        if (!(sInstance == null || (sInstance instanceof SampleReportController))) {
            sInstance = null;
        }
        if (sInstance == null) {
            sInstance = new SampleReportController();
            // sStore is only replaced together with the instance, so startLoad always formats with
            // the formatter created alongside the current controller.
            sStore = new ReportFormatter();
        }
    }

    // Builds a single reading holding the averages of all applicable readings in the list.
    @Override
    protected final ChannelReading buildItem(ArrayList list) {
        // The StatusBlock is returned as created when the list is null or empty or there is no
        // analyzer; downloadReport treats a null channel in it as nothing to average.
        StatusBlock result = new StatusBlock();
        if (!(list == null || list.size() <= 0 || AnalyzerHelper.analyzer == null)) {
            // Iterates backwards so removing an entry does not shift indexes still to be visited;
            // the removal changes the caller's list itself, so downloadReport's selectedEntries
            // lose these readings too.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (((ChannelReading) list.get(i)).isNotApplicable()) {
                    list.remove(i);
                }
            }
            // If every reading was not applicable, the bare StatusBlock is returned before any
            // template is read.
            if (list.isEmpty()) {
                return result;
            }
            // The last remaining reading's channel is the template: its copy keeps every field
            // that attachItem does not average.
            ParameterSet currentChannel = ((ChannelReading) list.get(list.size() - 1)).channel;
            ParameterSet dataRecord = currentChannel.copy();
            // One value with status 63 is shared by the five sub-records created below, replacing
            // what the copy held there; only the timerA range is carried over from the template.
            MeasuredValue placeholderValue = MeasuredValue.withStatus(new MeasuredValue(), (byte) 63);
            dataRecord.settingsW = new DeviceHeader();
            dataRecord.settingsW.value = placeholderValue;
            dataRecord.settingsX = new SettingsRecord();
            dataRecord.settingsX.minimum = placeholderValue;
            dataRecord.settingsY = new DeviceStatus();
            dataRecord.settingsY.reading = placeholderValue;
            dataRecord.timerA = new ChannelSettings();
            dataRecord.timerA.valueA = placeholderValue;
            dataRecord.timerA.range = currentChannel.timerA.range;
            dataRecord.settingsZ = new ChannelHeader();
            dataRecord.settingsZ.value = placeholderValue;
            // count starts at 1 so the first attachItem call takes its initialising branch; each
            // call leaves averages over the readings seen so far, so after the loop the record
            // holds the mean over the whole list.
            int count = 1;
            for (ChannelReading reading : (ArrayList<ChannelReading>) list) {
                dataRecord = attachItem(dataRecord, reading, count);
                count++;
            }
            result.channel = dataRecord;
            // startLoad checks for this value and prints the localized average label instead of a
            // number in this column's first header row.
            result.channel.codeF = (char) 65535;
        }
        return result;
    }

    // Adds the reading to the running sums and writes the current averages into the base record.
    // A value whose state or unit differs between readings is marked with state 1.
    @Override
    protected final ParameterSet attachItem(ParameterSet base, ChannelReading newItem, int itemCount) {
        // The base record is changed in place and returned as is; if either side is not a Record,
        // nothing is summed or averaged.
        ParameterSet result = base;
        if ((base instanceof Record) && newItem.channel != null && (newItem.channel instanceof Record)) {
            Record buildRecord = (Record) base;
            Record dualChannelItem = (Record) newItem.channel;
            int i;
            // The first call allocates the per-channel arrays and takes sums, units and states
            // from this reading; a call with itemCount above 1 before any call with 1 would find
            // channelSums null.
            if (itemCount == 1) {
                this.channelSums = new float[AnalyzerHelper.analyzer.getChannelCount()];
                for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                    this.channelSums[i] = dualChannelItem.getRecord(i).toFloat();
                }
                this.sumN = dualChannelItem.itemN.toFloat();
                this.sumO = dualChannelItem.itemO.toFloat();
                this.sumP = dualChannelItem.itemP.toFloat();
                this.sumA = dualChannelItem.primaryKey.toFloat();
                this.sumB = dualChannelItem.secondaryKey.toFloat();
                this.sumC = dualChannelItem.tertiaryKey.toFloat();
                this.sumQ = dualChannelItem.itemQ.toFloat();
                this.sumR = dualChannelItem.itemR.toFloat();
                this.sumE = dualChannelItem.checksum.toFloat();
                this.sumDA = dualChannelItem.descriptor.primary.toFloat();
                this.sumChannelDB = dualChannelItem.descriptor.secondary.toFloat();
                this.sumChannelDC = dualChannelItem.descriptor.tertiary.toFloat();
                this.channelStates = new byte[AnalyzerHelper.analyzer.getChannelCount()];
                for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                    this.channelStates[i] = dualChannelItem.getRecord(i).unit;
                }
                this.stateN = dualChannelItem.itemN.unit;
                this.stateO = dualChannelItem.itemO.unit;
                this.stateP = dualChannelItem.itemP.unit;
                this.stateA = dualChannelItem.primaryKey.unit;
                this.stateB = dualChannelItem.secondaryKey.unit;
                this.stateC = dualChannelItem.tertiaryKey.unit;
                this.stateQ = dualChannelItem.itemQ.unit;
                this.stateR = dualChannelItem.itemR.unit;
                this.stateE = dualChannelItem.checksum.unit;
                this.stateDA = dualChannelItem.descriptor.primary.unit;
                this.stateDB = dualChannelItem.descriptor.secondary.unit;
                this.stateDC = dualChannelItem.descriptor.tertiary.unit;
                this.channelTypes = new byte[AnalyzerHelper.analyzer.getChannelCount()];
                for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                    this.channelTypes[i] = dualChannelItem.getRecord(i).state;
                }
                this.typeN = dualChannelItem.itemN.state;
                this.typeO = dualChannelItem.itemO.state;
                this.typeP = dualChannelItem.itemP.state;
                this.typeA = dualChannelItem.primaryKey.state;
                this.typeB = dualChannelItem.secondaryKey.state;
                this.typeC = dualChannelItem.tertiaryKey.state;
                this.typeQ = dualChannelItem.itemQ.state;
                this.typeR = dualChannelItem.itemR.state;
                this.typeE = dualChannelItem.checksum.state;
                this.typeDA = dualChannelItem.descriptor.primary.state;
                this.typeDB = dualChannelItem.descriptor.secondary.state;
                this.typeDC = dualChannelItem.descriptor.tertiary.state;
            } else {
                // Later calls add to the sums and compare each value's state and unit with those
                // of the first reading.
                for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                    float[] sums = this.channelSums;
                    sums[i] = sums[i] + dualChannelItem.getRecord(i).toFloat();
                }
                this.sumN += dualChannelItem.itemN.toFloat();
                this.sumO += dualChannelItem.itemO.toFloat();
                this.sumP += dualChannelItem.itemP.toFloat();
                this.sumA += dualChannelItem.primaryKey.toFloat();
                this.sumB += dualChannelItem.secondaryKey.toFloat();
                this.sumC += dualChannelItem.tertiaryKey.toFloat();
                this.sumQ += dualChannelItem.itemQ.toFloat();
                this.sumR += dualChannelItem.itemR.toFloat();
                this.sumE += dualChannelItem.checksum.toFloat();
                this.sumDA += dualChannelItem.descriptor.primary.toFloat();
                this.sumChannelDB += dualChannelItem.descriptor.secondary.toFloat();
                this.sumChannelDC += dualChannelItem.descriptor.tertiary.toFloat();
                for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                    if (!(dualChannelItem.getRecord(i).state == this.channelTypes[i] && dualChannelItem.getRecord(i).unit == this.channelStates[i])) {
                        this.channelTypes[i] = 1;
                    }
                }
                // The twelve named values follow the channel rule: a difference in either state or
                // unit writes 1 into that value's state byte.
                if (!(dualChannelItem.itemN.state == this.typeN && dualChannelItem.itemN.unit == this.stateN)) {
                    this.typeN = 1;
                }
                if (!(dualChannelItem.itemO.state == this.typeO && dualChannelItem.itemO.unit == this.stateO)) {
                    this.typeO = 1;
                }
                if (!(dualChannelItem.itemP.state == this.typeP && dualChannelItem.itemP.unit == this.stateP)) {
                    this.typeP = 1;
                }
                if (!(dualChannelItem.primaryKey.state == this.typeA && dualChannelItem.primaryKey.unit == this.stateA)) {
                    this.typeA = 1;
                }
                if (!(dualChannelItem.secondaryKey.state == this.typeB && dualChannelItem.secondaryKey.unit == this.stateB)) {
                    this.typeB = 1;
                }
                if (!(dualChannelItem.tertiaryKey.state == this.typeC && dualChannelItem.tertiaryKey.unit == this.stateC)) {
                    this.typeC = 1;
                }
                if (!(dualChannelItem.itemQ.state == this.typeQ && dualChannelItem.itemQ.unit == this.stateQ)) {
                    this.typeQ = 1;
                }
                if (!(dualChannelItem.itemR.state == this.typeR && dualChannelItem.itemR.unit == this.stateR)) {
                    this.typeR = 1;
                }
                if (!(dualChannelItem.checksum.state == this.typeE && dualChannelItem.checksum.unit == this.stateE)) {
                    this.typeE = 1;
                }
                if (!(dualChannelItem.descriptor.primary.state == this.typeDA && dualChannelItem.descriptor.primary.unit == this.stateDA)) {
                    this.typeDA = 1;
                }
                if (!(dualChannelItem.descriptor.secondary.state == this.typeDB && dualChannelItem.descriptor.secondary.unit == this.stateDB)) {
                    this.typeDB = 1;
                }
                if (!(dualChannelItem.descriptor.tertiary.state == this.typeDC && dualChannelItem.descriptor.tertiary.unit == this.stateDC)) {
                    this.typeDC = 1;
                }
            }
            // Each call recomputes all averages as sum divided by itemCount: values 2.0, 4.0 and
            // 6.0 give 2.0 after the first call, 3.0 after the second and 4.0 after the third.
            MeasuredValue[] averagedChannels = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];
            for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                // Each new value is built from the average and the record's current entry, then
                // receives the collected state byte through withStatus.
                averagedChannels[i] = new MeasuredValue(this.channelSums[i] / itemCount, buildRecord.getRecord(i));
                MeasuredValue.withStatus(averagedChannels[i], this.channelTypes[i]);
            }
            MeasuredValue measuredValue = new MeasuredValue(this.sumN / itemCount, buildRecord.itemN);
            MeasuredValue.withStatus(measuredValue, this.typeN);
            MeasuredValue avgO = new MeasuredValue(this.sumO / itemCount, buildRecord.itemO);
            MeasuredValue.withStatus(avgO, this.typeO);
            MeasuredValue avgP = new MeasuredValue(this.sumP / itemCount, buildRecord.itemP);
            MeasuredValue.withStatus(avgP, this.typeP);
            MeasuredValue avgA = new MeasuredValue(this.sumA / itemCount, buildRecord.primaryKey);
            MeasuredValue.withStatus(avgA, this.typeA);
            MeasuredValue avgB = new MeasuredValue(this.sumB / itemCount, buildRecord.secondaryKey);
            MeasuredValue.withStatus(avgB, this.typeB);
            MeasuredValue avgC = new MeasuredValue(this.sumC / itemCount, buildRecord.tertiaryKey);
            MeasuredValue.withStatus(avgC, this.typeC);
            MeasuredValue avgQ = new MeasuredValue(this.sumQ / itemCount, buildRecord.itemQ);
            MeasuredValue.withStatus(avgQ, this.typeQ);
            MeasuredValue avgR = new MeasuredValue(this.sumR / itemCount, buildRecord.itemR);
            MeasuredValue.withStatus(avgR, this.typeR);
            MeasuredValue avgE = new MeasuredValue(this.sumE / itemCount, buildRecord.checksum);
            MeasuredValue.withStatus(avgE, this.typeE);
            MeasuredValue avgDA = new MeasuredValue(this.sumDA / itemCount, buildRecord.descriptor.primary);
            MeasuredValue.withStatus(avgDA, this.typeDA);
            MeasuredValue sumChannelDB = new MeasuredValue(this.sumChannelDB / itemCount, buildRecord.descriptor.secondary);
            MeasuredValue.withStatus(sumChannelDB, this.typeDB);
            MeasuredValue sumChannelDC = new MeasuredValue(this.sumChannelDC / itemCount, buildRecord.descriptor.tertiary);
            MeasuredValue.withStatus(sumChannelDC, this.typeDC);
            // Writing back happens only after every average is computed, so each constructor above
            // still saw the record's previous values.
            for (i = 0; i < AnalyzerHelper.analyzer.getChannelCount(); i++) {
                buildRecord.setRecord(i, averagedChannels[i]);
            }
            buildRecord.itemN = measuredValue;
            buildRecord.itemO = avgO;
            buildRecord.itemP = avgP;
            buildRecord.primaryKey = avgA;
            buildRecord.secondaryKey = avgB;
            buildRecord.tertiaryKey = avgC;
            buildRecord.itemQ = avgQ;
            buildRecord.itemR = avgR;
            buildRecord.checksum = avgE;
            buildRecord.descriptor.primary = avgDA;
            buildRecord.descriptor.secondary = sumChannelDB;
            buildRecord.descriptor.tertiary = sumChannelDC;
        }
        return result;
    }

    @Override
    public final void updateProgress(int group, int total) {
        // Clearing exported lets a later onCancel save again; the request's third argument, which
        // onPending fills with the number of missing samples, is fixed at 1 here.
        exported = false;
        K2SessionManager.getInstance().readSampleRequest(group, total, 1);
    }

    @Override
    protected final void startLoad(ReadingSet report) {
        if (report != null) {
            // Nothing is built unless readings, the analyzer, its limits, bufferB and the
            // UiManager instance all exist; a report with ambient readings uses bufferC instead.
            if (report.readings != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.limits != null && AnalyzerHelper.analyzer.limits.bufferB != null && UiManager.getInstance() != null) {
                // Each byte of the chosen buffer is a row code, passed to the formatter to produce
                // the label cells and every measurement cell of one body row.
                byte[] contentsCode = AnalyzerHelper.analyzer.limits.bufferB;
                if (report.hasAmbientReadings()) {
                    contentsCode = AnalyzerHelper.analyzer.limits.bufferC;
                }
                // Rows are STEP_THREE header rows plus one per code byte; columns are
                // ReportBuilder.columnCount label columns plus one per reading, so 4 codes and 5
                // readings give a (STEP_THREE + 4) by (columnCount + 5) table.
                this.templateRows = (String[][]) Array.newInstance(String.class, new int[]{STEP_THREE + contentsCode.length, report.readings.size() + ReportBuilder.columnCount});
                int i = this.templateRows.length;
                int j = this.templateRows[0].length;
                // Device settings are looked up by the report's fuel index (config.decimals).
                DeviceSettings deviceSettings = AnalyzerHelper.analyzer.findSensor((int) report.config.decimals);
                for (int rowIndex = 0; rowIndex < i; rowIndex++) {
                    // Header rows other than 0, STEP_ONE and STEP_TWO keep null cells.
                    if (rowIndex < STEP_THREE) {
                        // Header labels go in column 0 and columnLabel, with columnValue set to an
                        // empty string.
                        if (rowIndex == 0) {
                            this.templateRows[0][0] = Localizer.getInstance().getString(R.string.rpt_type_number);
                            this.templateRows[0][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_number);
                            this.templateRows[0][ReportBuilder.columnValue] = "";
                        } else if (rowIndex == STEP_ONE) {
                            this.templateRows[STEP_ONE][0] = Localizer.getInstance().getString(R.string.rpt_type_date);
                            this.templateRows[STEP_ONE][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_date);
                            this.templateRows[STEP_ONE][ReportBuilder.columnValue] = "";
                        } else if (rowIndex == STEP_TWO) {
                            this.templateRows[STEP_TWO][0] = Localizer.getInstance().getString(R.string.rpt_type_time);
                            this.templateRows[STEP_TWO][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_time);
                            this.templateRows[STEP_TWO][ReportBuilder.columnValue] = "";
                        }
                    } else {
                        // Body rows take their three label cells from the formatter for the row's
                        // code, with commas stripped from the columnLabel text.
                        this.templateRows[rowIndex][0] = sStore.formatSmokeLevel(contentsCode[rowIndex - STEP_THREE]);
                        this.templateRows[rowIndex][ReportBuilder.columnLabel] = sStore.formatCoLevel(contentsCode[rowIndex - STEP_THREE]);
                        this.templateRows[rowIndex][ReportBuilder.columnLabel] = this.templateRows[rowIndex][ReportBuilder.columnLabel].replaceAll(",", "");
                        this.templateRows[rowIndex][ReportBuilder.columnValue] = sStore.formatDraftLevel(contentsCode[rowIndex - STEP_THREE]);
                    }
                    // Column k shows reading k - columnCount, so readings keep their list order
                    // from left to right.
                    for (int k = ReportBuilder.columnCount; k < j; k++) {
                        ChannelReading channelReading = (ChannelReading) report.readings.get(k - ReportBuilder.columnCount);
                        if (rowIndex < STEP_THREE) {
                            if (rowIndex == 0) {
                                if (channelReading.channel.codeF == 65535) {
                                    this.templateRows[0][k] = Localizer.getInstance().getString(R.string.rpt_avg);
                                } else {
                                    this.templateRows[0][k] = Integer.toString(channelReading.channel.codeF);
                                }
                            } else if (rowIndex == STEP_ONE) {
                                // Date and time come from each reading's serialH, the date in the
                                // app's configured format.
                                this.templateRows[STEP_ONE][k] = channelReading.channel.serialH.formatDate(AppSettings.getInstance().dateFormat);
                            } else if (rowIndex == STEP_TWO) {
                                this.templateRows[STEP_TWO][k] = channelReading.channel.serialH.formatTime(true);
                            }
                        } else if (!report.hasAmbientReadings() || channelReading.channel.isEmpty()) {
                            // A measurement cell is filled when the report has no ambient readings
                            // or this reading's channel is empty; commas are stripped from the
                            // formatted text.
                            this.templateRows[rowIndex][k] = sStore.formatMeasurement(contentsCode[rowIndex - STEP_THREE], channelReading, deviceSettings);
                            this.templateRows[rowIndex][k] = this.templateRows[rowIndex][k].replaceAll(",", "");
                            // Marks the label of row code 6 once when a reading has status 39
                            if (contentsCode[rowIndex - STEP_THREE] == 6 && MeasuredValue.getStatusByte(channelReading.channel.itemN) == 39 && this.templateRows[rowIndex][ReportBuilder.columnLabel] != null && !this.templateRows[rowIndex][ReportBuilder.columnLabel].isEmpty() && !this.templateRows[rowIndex][ReportBuilder.columnLabel].contains("*")) {
                                String[] row = this.templateRows[rowIndex];
                                int labelColumn = ReportBuilder.columnLabel;
                                row[labelColumn] = row[labelColumn] + "*";
                            }
                        } else {
                            // Otherwise the cell and all three label cells of the row are blanked;
                            // the labels were written once before this loop, so the row keeps
                            // blank labels for the columns that follow.
                            this.templateRows[rowIndex][k] = "";
                            this.templateRows[rowIndex][ReportBuilder.columnLabel] = "";
                            this.templateRows[rowIndex][ReportBuilder.columnValue] = "";
                            this.templateRows[rowIndex][0] = "";
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void prepare() {
        // The download is requested only for a sensorId from 1 to the analyzer's record count; any
        // other value, or a missing report, config or analyzer, sends nothing.
        if (this.currentReport != null && this.currentReport.config != null && this.currentReport.config.sensorId > 0
                && AnalyzerHelper.analyzer != null && this.currentReport.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()) {
            K2SessionManager.getInstance().downloadRecordRequest(this.currentReport.config.sensorId);
        }
    }

    @Override
    public final void release() {
        if (this.currentReport != null && this.currentReport.config != null) {
            // Shows the deleting status before asking the device to delete the samples of this
            // report's sensorId.
            UiManager.getInstance().updateModeView(0, R.string.rpt_deleting_status);
            K2SessionManager.getInstance().deleteSamplesRequest(this.currentReport.config.sensorId);
        }
    }

    @Override
    public final void onEmpty() {
        if (this.currentReport != null) {
            // Shows the updating status, then sends the whole current report for editing.
            UiManager.getInstance().updateModeView(0, R.string.rpt_updating_status);
            K2SessionManager.getInstance().editRecordRequest(this.currentReport);
        }
    }

    @Override
    public final void onCancel() {
        // Does nothing while exported is set, so a save is sent at most once until updateProgress,
        // onPending or onFailed clears the flag; it also needs a report with config and an
        // analyzer with a channel table.
        if (!(this.currentReport == null || this.currentReport.config == null || this.exported || AnalyzerHelper.analyzer == null || AnalyzerHelper.analyzer.channelTable == null)) {
            UiManager.getInstance().updateStatusView();
            // With showSaved set the samples are saved and exported is raised; without it the data
            // logger is started and exported stays as it was.
            if (this.showSaved) {
                this.exported = true;
                K2SessionManager.getInstance().saveSampleRequest(this.currentReport.config.sensorId);
                return;
            }
            K2SessionManager.getInstance().startDataLoggerRequest();
        }
    }

    @Override
    public final void onFailed() {
        if (!(AnalyzerHelper.analyzer == null || AnalyzerHelper.analyzer.channelTable == null)) {
            // Unless exported is set while showSaved is off, the flag is cleared and the fallback
            // status shown; only that remaining case stops the data logger.
            if (!this.exported || this.showSaved) {
                this.exported = false;
                showFallbackStatus();
                return;
            }
            K2SessionManager.getInstance().stopDataLoggerRequest();
        }
    }

    // Requests the samples that are on the device but not yet in the current report.
    @Override
    public final void onPending() {
        int i = 0;
        this.exported = false;
        if (!(this.currentReport == null || this.currentReport.readings == null || AnalyzerHelper.analyzer == null || AnalyzerHelper.analyzer.channelTable == null)) {
            // The analyzer's channel table gives the number of samples on the device; a
            // not-applicable reading in the report is not counted as a downloaded sample.
            int reportSize = AnalyzerHelper.analyzer.channelTable.getPrimaryValue();
            if (this.currentReport.hasNotApplicable()) {
                i = this.currentReport.readings.size() - 1;
            } else {
                i = this.currentReport.readings.size();
            }
            // record is the number of missing samples and i becomes the 1-based start: with 10 on
            // the device and 7 readings, one not applicable, i is 6, record 4 and the request
            // starts at 7; without it, 3 are asked for from 8.
            int record = reportSize - i;
            i++;
            if (record > 0) {
                // The downloading status and hidden progress appear only when more than one sample
                // is requested; a zero or negative count sends no request.
                if (record > 1) {
                    UiManager.getInstance().updateModeView(0, R.string.rpt_downloading_status);
                    UiManager.getInstance().setProgressVisible(false);
                }
                K2SessionManager.getInstance().readSampleRequest(this.currentReport.config.sensorId, i, record);
            }
        }
    }

    @Override
    public final void downloadReport() {
        // Averaging needs a current report and more than one selected entry.
        if (this.currentReport != null && this.selectedEntries != null && this.selectedEntries.size() > 1) {
            // The calculation is sent on the report's copy after its readings are cleared and
            // replaced by the averaged one alone; the averaged reading is also appended to
            // selectedEntries.
            ReadingSet calc = this.currentReport.copy();
            ChannelReading rangeItem = buildItem(this.selectedEntries);
            if (rangeItem.channel == null) {
                return;
            }
            this.selectedEntries.add(rangeItem);
            calc.readings.clear();
            calc.readings.add(rangeItem);
            K2SessionManager.getInstance().getCalculation(calc);
        }
    }

    @Override
    public final void reset() {
        // Only the channel arrays and the N, O and P slots are cleared here; the remaining sums,
        // units and states need no clearing for averaging, because attachItem's first call
        // overwrites every one of them.
        this.channelSums = null;
        this.sumN = 0.0f;
        this.sumO = 0.0f;
        this.sumP = 0.0f;
        this.channelStates = null;
        this.stateN = 0;
        this.stateO = 0;
        this.stateP = 0;
        this.channelTypes = null;
        this.typeN = 0;
        this.typeO = 0;
        this.typeP = 0;
        super.reset();
    }

    @Override
    public final ReadingSet fetchReport() {
        // Returns a new ProfileBlock on each call as this controller's ReadingSet.
        return new ProfileBlock();
    }

    @Override
    public final void refresh() {
        // Delegates entirely to the session manager's realTime request.
        K2SessionManager.getInstance().realTime();
    }
}
