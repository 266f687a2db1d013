/*
 * Report controller for a list of samples. It averages the selected readings into one extra
 * reading, lays the readings out as a string grid, and sends the session requests that download,
 * save, delete and page in samples. buildItem drops not-applicable readings and passes each
 * remaining one to attachItem with a 1-based count. attachItem keeps running sums, units and
 * states in fields across those calls, so the call with count 1 must come first because it resets
 * them. downloadReport sends a report holding only the averaged reading for calculation, and
 * startLoad later labels that reading's column with the localized average text.
 */
package com.zendeNor.app.K6.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.K6.session.K6SessionManager;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.card.file.DriverInfoFile;
import com.zendeNor.card.file.PhotoFile;
import com.zendeNor.calibration.ChannelHeader;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.ChannelSettings;
import com.zendeNor.calibration.DeviceHeader;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.DeviceStatus;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.ParameterSet;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.calibration.SettingsRecord;
import com.zendeNor.report.text.ReportFormatter;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.constants.localization.Localizer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

public final class SampleAverager extends ReportController {
    private byte encodingFieldR;
    /**
     * Per-channel state byte from the first sample. It is overwritten with 1 when a later sample's
     * state or unit differs, and attachItem passes it to withStatus.
     */
    private byte[] channelPrecisions;
    private byte precisionFieldN;
    private byte precisionFieldO;
    private byte precisionFieldP;
    private byte precisionFieldQ;
    private byte precisionFieldR;
    /**
     * Per-channel running sum of toFloat values, not an average. attachItem divides it by count on
     * every call to get the mean.
     */
    private float[] channelAverages;
    /**
     * Running sums for itemN to itemR, kept the same way as channelAverages.
     */
    private float avgFieldN;
    private float avgFieldO;
    private float avgFieldP;
    private float avgFieldQ;
    private float avgFieldR;
    /**
     * Per-channel unit byte from the first sample. It is only compared against later samples and
     * is never written to the output.
     */
    private byte[] channelEncodings;
    private byte encodingFieldN;
    private byte encodingFieldO;
    private byte encodingFieldP;
    private byte encodingFieldQ;

    /**
     * Starts in state 0 with exported false and needsRefresh true. showSaved true makes onCancel
     * save samples rather than start the data logger.
     */
    public SampleAverager() {
        this.state = 0;
        this.exported = false;
        this.showSaved = true;
        this.needsRefresh = true;
    }

    /**
     * Discards a shared instance of another ReportController subclass. It creates a SampleAverager
     * and a fresh ReportFormatter store only when none exists, so repeated calls keep the same
     * instance and its state.
     */
    public static void initInstance() {
        if (sInstance != null && !(sInstance instanceof SampleAverager)) {
            sInstance = null;
        }

        if (sInstance == null) {
            sInstance = new SampleAverager();
            sStore = new ReportFormatter();
        }

    }

    /**
     * Returns a new PhotoFile whose channel stays null when the list is null or empty, every entry
     * is not applicable, or no analyzer is connected; downloadReport checks for that null. The
     * caller's list is changed in place by the removals.
     */
    @Override
    protected final ChannelReading buildItem(ArrayList list) {
        PhotoFile averaged = new PhotoFile();
        int index;
        ChannelReading reading;
        if (list != null && list.size() > 0 && AnalyzerHelper.analyzer != null) {
            // Drop samples that are not applicable before averaging
            for(index = 0; index < list.size(); ++index) {
                reading = (ChannelReading)list.get(index);
                if (reading.isNotApplicable()) {
                    // The index-- rechecks the slot that the next element shifts into. For
                    // example, removing index 2 from [a,b,c,d] moves d to index 2, which is then
                    // visited.
                    list.remove(index--);
                }
            }

            if (list.isEmpty()) {
                return averaged;
            }

            // The last reading's ParameterSet is copied as the template, so the average keeps that
            // reading's other fields. attachItem also passes the set's existing values to each new
            // MeasuredValue.
            ChannelReading lastReading = (ChannelReading)list.get(list.size() - 1);
            ParameterSet lastSet = lastReading.channel;
            ParameterSet averagedSet = lastSet.copy();
            MeasuredValue blankValue = new MeasuredValue();
            // The sub-records that are not averaged are replaced by new objects that share this
            // one MeasuredValue with status 63, so none of them shows the last reading's figures.
            // timerA keeps only the last reading's range.
            blankValue = MeasuredValue.withStatus(blankValue, (byte)63);
            averagedSet.settingsW = new DeviceHeader();
            averagedSet.settingsW.value = blankValue;
            averagedSet.settingsX = new SettingsRecord();
            averagedSet.settingsX.minimum = blankValue;
            averagedSet.settingsY = new DeviceStatus();
            averagedSet.settingsY.reading = blankValue;
            averagedSet.timerA = new ChannelSettings();
            averagedSet.timerA.valueA = blankValue;
            averagedSet.timerA.range = lastSet.timerA.range;
            averagedSet.settingsZ = new ChannelHeader();
            averagedSet.settingsZ.value = blankValue;
            // count starts at 1 and grows after each attachItem call, so the n-th reading is
            // attached with count n. The final set therefore holds the mean over all remaining
            // readings.
            int count = 1;
            for(Iterator iterator = list.iterator(); iterator.hasNext(); ++count) {
                reading = (ChannelReading)iterator.next();
                averagedSet = this.attachItem(averagedSet, reading, count);
            }

            averaged.channel = averagedSet;
            // The averaged sample carries 0xFFFF as its number so it is shown as the average
            averaged.channel.codeF = '\uffff';
        }

        return averaged;
    }

    /**
     * Adds one reading to the running sums, then rewrites the set's channel records and itemN to
     * itemR as sum divided by count. After the call with count n, the set holds the mean of the
     * first n readings. For example, channel values 2.0, 4.0 and 9.0 give 2.0, 3.0 and 5.0 after
     * counts 1, 2 and 3. Any later count relies on the arrays that the count-1 call creates.
     */
    @Override
    protected final ParameterSet attachItem(ParameterSet set, ChannelReading reading, int count) {
        if (count == 1) {
            // Arrays are sized from the analyzer's channel count on the first sample, and every
            // loop below reads that count again. The count must therefore stay the same for the
            // whole run.
            this.channelAverages = new float[AnalyzerHelper.analyzer.getChannelCount()];

            int i1;
            for(i1 = 0; i1 < AnalyzerHelper.analyzer.getChannelCount(); ++i1) {
                this.channelAverages[i1] = reading.channel.getRecord(i1).toFloat();
            }

            this.avgFieldN = reading.channel.itemN.toFloat();
            this.avgFieldO = reading.channel.itemO.toFloat();
            this.avgFieldP = reading.channel.itemP.toFloat();
            this.avgFieldQ = reading.channel.itemQ.toFloat();
            this.avgFieldR = reading.channel.itemR.toFloat();
            this.channelEncodings = new byte[AnalyzerHelper.analyzer.getChannelCount()];

            for(i1 = 0; i1 < AnalyzerHelper.analyzer.getChannelCount(); ++i1) {
                this.channelEncodings[i1] = reading.channel.getRecord(i1).unit;
            }

            this.encodingFieldN = reading.channel.itemN.unit;
            this.encodingFieldO = reading.channel.itemO.unit;
            this.encodingFieldP = reading.channel.itemP.unit;
            this.encodingFieldQ = reading.channel.itemQ.unit;
            this.encodingFieldR = reading.channel.itemR.unit;
            this.channelPrecisions = new byte[AnalyzerHelper.analyzer.getChannelCount()];

            for(i1 = 0; i1 < AnalyzerHelper.analyzer.getChannelCount(); ++i1) {
                this.channelPrecisions[i1] = reading.channel.getRecord(i1).state;
            }

            this.precisionFieldN = reading.channel.itemN.state;
            this.precisionFieldO = reading.channel.itemO.state;
            this.precisionFieldP = reading.channel.itemP.state;
            this.precisionFieldQ = reading.channel.itemQ.state;
            this.precisionFieldR = reading.channel.itemR.state;
        } else {
            int n1;
            for(n1 = 0; n1 < AnalyzerHelper.analyzer.getChannelCount(); ++n1) {
                this.channelAverages[n1] += reading.channel.getRecord(n1).toFloat();
            }

            this.avgFieldN += reading.channel.itemN.toFloat();
            this.avgFieldO += reading.channel.itemO.toFloat();
            this.avgFieldP += reading.channel.itemP.toFloat();
            this.avgFieldQ += reading.channel.itemQ.toFloat();
            this.avgFieldR += reading.channel.itemR.toFloat();

            // A value whose state or unit differs between samples gets state 1
            for(n1 = 0; n1 < AnalyzerHelper.analyzer.getChannelCount(); ++n1) {
                if (reading.channel.getRecord(n1).state != this.channelPrecisions[n1] || reading.channel.getRecord(n1).unit != this.channelEncodings[n1]) {
                    this.channelPrecisions[n1] = 1;
                }
            }

            // itemN to itemR follow the same rule as the channel records. Once a stored state is 1
            // it stays 1, because any later sample either matches it or sets it to 1 again.
            if (reading.channel.itemN.state != this.precisionFieldN || reading.channel.itemN.unit != this.encodingFieldN) {
                this.precisionFieldN = 1;
            }

            if (reading.channel.itemO.state != this.precisionFieldO || reading.channel.itemO.unit != this.encodingFieldO) {
                this.precisionFieldO = 1;
            }

            if (reading.channel.itemP.state != this.precisionFieldP || reading.channel.itemP.unit != this.encodingFieldP) {
                this.precisionFieldP = 1;
            }

            if (reading.channel.itemQ.state != this.precisionFieldQ || reading.channel.itemQ.unit != this.encodingFieldQ) {
                this.precisionFieldQ = 1;
            }

            if (reading.channel.itemR.state != this.precisionFieldR || reading.channel.itemR.unit != this.encodingFieldR) {
                this.precisionFieldR = 1;
            }
        }

        // Every value is rebuilt as a new MeasuredValue from the mean and the set's current value
        // for that slot, instead of being changed in place.
        MeasuredValue[] channelValues = new MeasuredValue[AnalyzerHelper.analyzer.getChannelCount()];

        int i2;
        for(i2 = 0; i2 < AnalyzerHelper.analyzer.getChannelCount(); ++i2) {
            channelValues[i2] = new MeasuredValue(this.channelAverages[i2] / (float)count, set.getRecord(i2));
            // The status applied is the first sample's state, or 1 after any mismatch in state or
            // unit.
            MeasuredValue.withStatus(channelValues[i2], this.channelPrecisions[i2]);
        }

        MeasuredValue valueN = new MeasuredValue(this.avgFieldN / (float)count, set.itemN);
        MeasuredValue.withStatus(valueN, this.precisionFieldN);
        MeasuredValue valueO = new MeasuredValue(this.avgFieldO / (float)count, set.itemO);
        MeasuredValue.withStatus(valueO, this.precisionFieldO);
        MeasuredValue valueP = new MeasuredValue(this.avgFieldP / (float)count, set.itemP);
        MeasuredValue.withStatus(valueP, this.precisionFieldP);
        MeasuredValue valueQ = new MeasuredValue(this.avgFieldQ / (float)count, set.itemQ);
        MeasuredValue.withStatus(valueQ, this.precisionFieldQ);
        MeasuredValue valueR = new MeasuredValue(this.avgFieldR / (float)count, set.itemR);
        MeasuredValue.withStatus(valueR, this.precisionFieldR);

        // Records are written back only after every value is built, so each constructor above saw
        // the set's previous value for its channel.
        for(i2 = 0; i2 < AnalyzerHelper.analyzer.getChannelCount(); ++i2) {
            set.setRecord(i2, channelValues[i2]);
        }

        set.itemN = valueN;
        set.itemO = valueO;
        set.itemP = valueP;
        set.itemQ = valueQ;
        set.itemR = valueR;

        return set;
    }

    @Override
    public final void updateProgress(int i, int j) {
        // Clears exported so onCancel can act again. Going by the argument order in onPending,
        // this requests one sample: record id i, starting at sample number j.
        this.exported = false;
        K6SessionManager.getInstance().readSampleRequest(i, j, 1);
    }

    /**
     * Fills templateRows with the STEP_THREE header rows (number, date, time), then one row per
     * parameter code. Columns are the columnCount label columns, then one per reading.
     */
    @Override
    protected final void startLoad(ReadingSet readingset) {
        // Returns without touching templateRows when any input is missing, so an earlier grid
        // stays as it was.
        if (readingset == null || readingset.readings == null || AnalyzerHelper.analyzer == null || AnalyzerHelper.analyzer.limits == null || AnalyzerHelper.analyzer.limits.bufferB == null || UiManager.getInstance() == null) {
            return;
        }

        byte[] codes = AnalyzerHelper.analyzer.limits.bufferB;
        if (readingset.hasAmbientReadings()) {
            // With ambient readings, bufferC replaces bufferB as the code list, which also changes
            // the number of rows.
            codes = AnalyzerHelper.analyzer.limits.bufferC;
        }

        // The grid has STEP_THREE plus one row per parameter code, and columnCount label columns
        // plus one column per reading. Example: STEP_THREE 3, 10 codes, columnCount 3 and 4
        // readings give 13 rows by 7 columns.
        int i = codes.length;
        int j = STEP_THREE;
        int k = readingset.readings.size();
        int l = ReportBuilder.columnCount;
        int rows = j + i;
        int columns = k + l;
        this.templateRows = (String[][])Array.newInstance(String.class, new int[]{ rows, columns });
        // Sensor settings are looked up by the config's decimals value and passed to every
        // measurement format call below.
        DeviceSettings deviceSettings = AnalyzerHelper.analyzer.findSensor((int)readingset.config.decimals);

        for(int row = 0; row < rows; row++) {
            if (row < STEP_THREE) {
                if (row == 0) {
                    this.templateRows[0][0] = Localizer.getInstance().getString(R.string.rpt_type_number);
                    this.templateRows[0][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_number);
                    this.templateRows[0][ReportBuilder.columnValue] = "";
                } else if (row == STEP_ONE) {
                    this.templateRows[STEP_ONE][0] = Localizer.getInstance().getString(R.string.rpt_type_date);
                    this.templateRows[STEP_ONE][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_date);
                    this.templateRows[STEP_ONE][ReportBuilder.columnValue] = "";
                } else if (row == STEP_TWO) {
                    this.templateRows[STEP_TWO][0] = Localizer.getInstance().getString(R.string.rpt_type_time);
                    this.templateRows[STEP_TWO][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_time);
                    this.templateRows[STEP_TWO][ReportBuilder.columnValue] = "";
                }
            } else {
                // Each parameter row gets its three label cells from sStore for the code at row -
                // STEP_THREE, because the header rows come first.
                this.templateRows[row][0] = sStore.formatSmokeLevel(codes[row - STEP_THREE]);
                this.templateRows[row][ReportBuilder.columnLabel] = sStore.formatCoLevel(codes[row - STEP_THREE]);
                this.templateRows[row][ReportBuilder.columnLabel] = this.templateRows[row][ReportBuilder.columnLabel].replaceAll(",", "");
                this.templateRows[row][ReportBuilder.columnValue] = sStore.formatDraftLevel(codes[row - STEP_THREE]);
            }

            // Reading columns start at columnCount, so column - columnCount indexes the readings
            // in order.
            for(int column = ReportBuilder.columnCount; column < columns; column++) {
                ChannelReading reading = (ChannelReading) readingset.readings.get(column - ReportBuilder.columnCount);
                if (row < STEP_THREE) {
                    if (row == 0) {
                        // The average built by buildItem is recognized by codeF 0xFFFF and shows
                        // the localized average text instead of a number.
                        if (reading.channel.codeF == '\uffff') {
                            this.templateRows[0][column] = Localizer.getInstance().getString(R.string.rpt_avg);
                        } else {
                            this.templateRows[0][column] = Integer.toString(reading.channel.codeF);
                        }
                    } else if (row == STEP_ONE) {
                        // The date uses the app's configured date format, and the time row uses
                        // formatTime(true).
                        this.templateRows[STEP_ONE][column] = reading.channel.serialH.formatDate(AppSettings.getInstance().dateFormat);
                    } else if (row == STEP_TWO) {
                        this.templateRows[STEP_TWO][column] = reading.channel.serialH.formatTime(true);
                    }
                } else if (readingset.hasAmbientReadings() && !reading.channel.isEmpty()) {
                    // With ambient readings, a reading whose channel is not empty blanks this cell
                    // and also all three label cells of the row.
                    this.templateRows[row][column] = (this.templateRows[row][ReportBuilder.columnValue] = (this.templateRows[row][ReportBuilder.columnLabel] = (this.templateRows[row][0] = "")));
                } else {
                    this.templateRows[row][column] = sStore.formatMeasurement(codes[row - STEP_THREE], reading, deviceSettings);
                    this.templateRows[row][column] = this.templateRows[row][column].replaceAll(",", "");
                    // For code 6, when itemN's status byte is 39, the middle label gets an
                    // asterisk. The contains check keeps it to a single asterisk even though each
                    // reading column repeats this test.
                    if (codes[row - STEP_THREE] == 6 && MeasuredValue.getStatusByte(reading.channel.itemN) == 39 && this.templateRows[row][ReportBuilder.columnLabel] != null && !this.templateRows[row][ReportBuilder.columnLabel].isEmpty() && !this.templateRows[row][ReportBuilder.columnLabel].contains("*")) {
                        this.templateRows[row][ReportBuilder.columnLabel] = this.templateRows[row][ReportBuilder.columnLabel] + "*";
                    }
                }
            }
        }
    }

    @Override
    public final void prepare() {
        // Requests a record download only when sensorId is between 1 and getRecordCount(). For
        // example, with 5 records a sensorId of 0 or 6 sends nothing.
        if (currentReport != null && currentReport.config != null && currentReport.config.sensorId > 0 && AnalyzerHelper.analyzer != null && currentReport.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()) {
            K6SessionManager.getInstance().downloadRecordRequest(currentReport.config.sensorId);
        }
    }

    @Override
    public final void release() {
        // Shows the deleting status and asks the session to delete the samples stored for
        // currentReport's sensor.
        if (currentReport != null && currentReport.config != null) {
            UiManager.getInstance().updateModeView(0, R.string.rpt_deleting_status);
            K6SessionManager.getInstance().deleteSamplesRequest(currentReport.config.sensorId);
        }
    }

    @Override
    public final void onEmpty() {
        // Shows the updating status and sends the whole currentReport to the session to be edited.
        if (currentReport != null) {
            UiManager.getInstance().updateModeView(0, R.string.rpt_updating_status);
            K6SessionManager.getInstance().editRecordRequest(currentReport);
        }
    }

    @Override
    public final void onCancel() {
        // Does nothing while exported is true. With showSaved it sets exported and requests a
        // save, so a repeat call is ignored. Otherwise it starts the data logger and leaves
        // exported unset.
        if (currentReport != null && currentReport.config != null && !this.exported && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
            UiManager.getInstance().updateStatusView();
            if (this.showSaved) {
                this.exported = true;
                K6SessionManager.getInstance().saveSampleRequest(currentReport.config.sensorId);
            } else {
                K6SessionManager.getInstance().startDataLoggerRequest();
            }

        }
    }

    @Override
    public final void onFailed() {
        // When exported is set and showSaved is off, it stops the data logger. Otherwise it clears
        // exported, so onCancel can run again, and shows the fallback status.
        if (AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
            if (this.exported && !this.showSaved) {
                K6SessionManager.getInstance().stopDataLoggerRequest();
            } else {
                this.exported = false;
                this.showFallbackStatus();
            }

        }
    }

    @Override
    public final void onPending() {
        this.exported = false;
        // Pages in the samples the device reports but currentReport lacks. The channelTable
        // primary value is taken as the available count, and a not-applicable entry is left out of
        // the report's count. For example, a value of 10 against 7 readings, one of them not
        // applicable, gives j 6, so 4 samples are requested starting at number 7.
        if (AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null && currentReport != null && currentReport.readings != null) {
            int i = AnalyzerHelper.analyzer.channelTable.getPrimaryValue();
            int j;
            if (currentReport.hasNotApplicable()) {
                j = -1 + currentReport.readings.size();
            } else {
                j = currentReport.readings.size();
            }

            int k = i - j;
            int l = j + 1;
            if (k > 0) {
                // The downloading status with the progress bar hidden is shown only when more than
                // one sample is missing. A single sample is fetched without changing the view.
                if (k > 1) {
                    UiManager.getInstance().updateModeView(0, R.string.rpt_downloading_status);
                    UiManager.getInstance().setProgressVisible(false);
                }

                K6SessionManager.getInstance().readSampleRequest(currentReport.config.sensorId, l, k);
            }

        }
    }

    @Override
    public final void downloadReport() {
        // Needs at least two selected entries. buildItem first removes the not-applicable ones
        // from selectedEntries, and the average is then appended there. The set returned by
        // currentReport.copy() is sent for calculation with its readings replaced by just the
        // average.
        if (this.currentReport != null && this.selectedEntries != null && this.selectedEntries.size() > 1) {
            ReadingSet readingSet = this.currentReport.copy();
            ChannelReading averagedReading = this.buildItem(this.selectedEntries);
            // A null channel means buildItem had nothing to average, for example every entry was
            // not applicable or no analyzer was connected. Nothing is added or sent in that case.
            if (averagedReading.channel == null) {
                return;
            }
            this.selectedEntries.add(averagedReading);
            readingSet.readings.clear();
            readingSet.readings.add(averagedReading);
            K6SessionManager.getInstance().getCalculation(readingSet);
        }
    }

    @Override
    public final void reset() {
        // Drops the averaging arrays and clears the N, O and P sums, units and states before the
        // base reset. The next count-1 call in attachItem sets every field again.
        this.channelAverages = null;
        this.avgFieldP = this.avgFieldO = this.avgFieldN = 0;
        this.channelEncodings = null;
        this.encodingFieldN = this.encodingFieldO = this.encodingFieldP = 0;
        this.channelPrecisions = null;
        this.precisionFieldN = this.precisionFieldO = this.precisionFieldP = 0;
        super.reset();
    }

    @Override
    public final ReadingSet fetchReport() {
        // Supplies a new DriverInfoFile as this controller's report container.
        return new DriverInfoFile();
    }

    @Override
    public final void refresh() {
        K6SessionManager.getInstance().realTime();
    }
}
