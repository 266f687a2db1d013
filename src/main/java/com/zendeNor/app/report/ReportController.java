/*
 * Keeps one process-wide report controller and moves a report through integer states 0 to 6.
 * Readings are gathered into a list of selected entries, committed to the current or pending
 * reading set, and then exported. prepareExport fills a 17-row header table from the reading set's
 * config and the connected analyzer, asks the shared builder for the measurement rows and starts a
 * ShareTask. exportFile later hands those tables to a ReportWriteTask. Subclasses supply loading,
 * downloading, refreshing and the empty, cancel, failed and pending callbacks. Several steps post
 * a status message and then sleep 1.5 s on the calling thread.
 */
package com.zendeNor.app.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.ChannelTable;
import com.zendeNor.calibration.ParameterSet;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.constants.report.ReportBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ReportController {
    /**
     * Step numbers; STEP_FALLBACK holds the same value as STEP_TWO.
     */
    public static int STEP_ONE = 1;
    public static int STEP_TWO = 2;
    public static int STEP_THREE = 3;
    public static int STEP_FALLBACK = 2;
    /**
     * The rows an ambient CO analysis keeps on the analysis screen: memory, date and time.
     */
    public static int ambientItemCount = 3;
    /**
     * Reading set that is committed and exported. acceptDownloaded sets it to a copy of
     * pendingReport, and addEntry and applyResult replace its readings with a new list copied from
     * selectedEntries.
     */
    public ReadingSet currentReport;
    /**
     * Reading set waiting to be accepted. start2 seeds the selection from it, and applyResult
     * overwrites its readings in state 0.
     */
    public ReadingSet pendingReport;
    /**
     * When true, the commit paths in addEntry and applyResult skip showing progress and toggling
     * the panel and status views.
     */
    public boolean showSaved;
    public boolean needsRefresh;
    /**
     * Header table built by prepareExport. Each of its 17 rows holds a type key in column 0, a
     * label in columnLabel, a unit in columnValue and the value one column after that. The writers
     * receive it unchanged.
     */
    String[][] reportRows;
    /**
     * Export format key set by setFormat. ReportWriteTask handles "PDF", "CSV", "XML" and "ADE",
     * and getFileName derives the file extension from it.
     */
    String fileType;
    /**
     * Singleton returned by getInstance. finishAfterDelay, addEntry, applyResult and
     * showFallbackStatus read sInstance.exported, so it must be set before any of them runs.
     */
    protected static ReportController sInstance = null;
    protected static ReportBuilder sStore = null;
    /**
     * Working list of ChannelReading objects. addEntry replaces an entry for the same channel code
     * instead of adding a second one.
     */
    protected ArrayList selectedEntries;
    protected String[][] templateRows;
    /**
     * Flow state. The shown transitions are: reset sets 0; finishAfterDelay sets 1;
     * acceptDownloaded, restoreCurrent and runAsyncExport set 2; applyItem sets 6; exportFile
     * moves 2 to 4 and 6 to 5 when the target file already exists.
     */
    protected int state;
    /**
     * Measurement rows built by sStore for the reading with the highest channel code; passed to
     * every writer.
     */
    protected List reportList;
    String reportName;
    /**
     * Set only by markExported; reset does not clear it.
     */
    protected boolean exported;

    public static ReportBuilder getStore() {
        return sStore;
    }

    public static ReportController getInstance() {
        return sInstance;
    }

    public static void clearInstance() {
        sInstance = null;
    }

    /**
     * Shows the completed status and pauses 1.5 s. If the singleton has exported, it accepts the
     * pending report, which leaves state 2. Otherwise it moves to state 1 and shows page 1.
     */
    private void finishAfterDelay() {
        UiManager.getInstance().showStatusMessage(101, R.string.rpt_completed_status);

        try {
            Thread.sleep(1500L);
        } catch (Exception e) {
        }

        if (sInstance.exported) {
            acceptDownloaded();
        } else {
            state = 1;
            UiManager.getInstance().setProgressVisible(true);
            UiManager.getInstance().sendPageMessage(1);
        }

    }

    /**
     * The header table is built only when the UI manager, the analyzer and its sensors all exist.
     * Otherwise reportRows keeps its earlier contents, while loading, row building and sharing
     * still go ahead.
     */
    private void prepareExport(ReadingSet readings, boolean textOnly) {
        if (readings != null) {
            if (readings != null && UiManager.getInstance() != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.sensors != null) {
                // With valueIndex = columnValue + 1, the value column stays in range as long as
                // columnValue < columnCount. For example, columnCount 3 and columnValue 2 give
                // valueIndex 3, the last of 4 columns.
                reportRows = new String[17][ReportBuilder.columnCount + 1];
                int valueIndex = ReportBuilder.columnValue + 1;
                reportRows[0][0] = Localizer.getInstance().getString(R.string.rpt_type_memory);
                reportRows[0][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_memory);
                reportRows[0][ReportBuilder.columnValue] = "";
                reportRows[0][valueIndex] = (new Integer(readings.config.sensorId)).toString();
                reportRows[1][0] = Localizer.getInstance().getString(R.string.rpt_type_model);
                reportRows[1][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_model);
                reportRows[1][ReportBuilder.columnValue] = "";
                // Model and serial number come from the connected analyzer, not from the reading
                // set. Rows 3 to 13 decode the set's config byte fields as C strings, channel2 to
                // channel11 in order, with channel1 used for the operator row.
                reportRows[1][valueIndex] = AnalyzerHelper.bytesToCString(AnalyzerHelper.analyzer.readings.dataD);
                reportRows[2][0] = Localizer.getInstance().getString(R.string.rpt_type_serial_number);
                reportRows[2][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_serial_number);
                reportRows[2][ReportBuilder.columnValue] = "";
                reportRows[2][valueIndex] = AnalyzerHelper.bytesToCString(AnalyzerHelper.analyzer.readings.dataC);
                reportRows[3][0] = Localizer.getInstance().getString(R.string.rpt_type_customer);
                reportRows[3][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_client);
                reportRows[3][ReportBuilder.columnValue] = "";
                reportRows[3][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel2);
                reportRows[4][0] = Localizer.getInstance().getString(R.string.rpt_type_customer_address_1);
                reportRows[4][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_client_address);
                reportRows[4][ReportBuilder.columnValue] = "";
                reportRows[4][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel3);
                reportRows[5][0] = Localizer.getInstance().getString(R.string.rpt_type_customer_address_2);
                reportRows[5][ReportBuilder.columnLabel] = "";
                reportRows[5][ReportBuilder.columnValue] = "";
                reportRows[5][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel4);
                reportRows[6][0] = Localizer.getInstance().getString(R.string.rpt_type_customer_address_3);
                reportRows[6][ReportBuilder.columnLabel] = "";
                reportRows[6][ReportBuilder.columnValue] = "";
                reportRows[6][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel5);
                reportRows[7][0] = Localizer.getInstance().getString(R.string.rpt_type_customer_phone);
                reportRows[7][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_client_phone);
                reportRows[7][ReportBuilder.columnValue] = "";
                reportRows[7][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel6);
                reportRows[8][0] = Localizer.getInstance().getString(R.string.rpt_type_burner);
                reportRows[8][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_burner);
                reportRows[8][ReportBuilder.columnValue] = "";
                reportRows[8][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel7);
                reportRows[9][0] = Localizer.getInstance().getString(R.string.rpt_type_burner_address_1);
                reportRows[9][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_burner_address);
                reportRows[9][ReportBuilder.columnValue] = "";
                reportRows[9][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel8);
                reportRows[10][0] = Localizer.getInstance().getString(R.string.rpt_type_burner_address_2);
                reportRows[10][ReportBuilder.columnLabel] = "";
                reportRows[10][ReportBuilder.columnValue] = "";
                reportRows[10][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel9);
                reportRows[11][0] = Localizer.getInstance().getString(R.string.rpt_type_burner_address_3);
                reportRows[11][ReportBuilder.columnLabel] = "";
                reportRows[11][ReportBuilder.columnValue] = "";
                reportRows[11][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel10);
                reportRows[12][0] = Localizer.getInstance().getString(R.string.rpt_type_burner_phone);
                reportRows[12][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_burner_phone);
                reportRows[12][ReportBuilder.columnValue] = "";
                reportRows[12][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel11);
                reportRows[13][0] = Localizer.getInstance().getString(R.string.rpt_type_operator);
                reportRows[13][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_operator);
                reportRows[13][ReportBuilder.columnValue] = "";
                reportRows[13][valueIndex] = AnalyzerHelper.bytesToCString(readings.config.channel1);
                reportRows[14][0] = Localizer.getInstance().getString(R.string.rpt_type_altitude);
                reportRows[14][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_altitude);
                // Only rows 14 and 15 carry a unit: the analyzer channel table's unit text, and
                // "%" for relative humidity.
                reportRows[14][ReportBuilder.columnValue] = AnalyzerHelper.analyzer.channelTable.getUnitText();
                reportRows[14][valueIndex] = AnalyzerHelper.createMeasurement((short) readings.config.sensorType).toString();
                reportRows[15][0] = Localizer.getInstance().getString(R.string.rpt_type_relative_hum);
                reportRows[15][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_rel_hum);
                reportRows[15][ReportBuilder.columnValue] = "%";
                reportRows[15][valueIndex] = Integer.toString(readings.config.scale);
                reportRows[16][0] = Localizer.getInstance().getString(R.string.rpt_type_fuel);
                reportRows[16][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_fuel);
                reportRows[16][ReportBuilder.columnValue] = "";
                // The fuel name is looked up with findSensor using config.decimals as the key, and
                // that lookup must return a sensor.
                reportRows[16][valueIndex] = AnalyzerHelper.bytesToCString(AnalyzerHelper.analyzer.findSensor(readings.config.decimals).coefficients);
            }

            // startLoad, supplied by the subclass, runs before the measurement rows are built and
            // before the share thread starts.
            startLoad(readings);
            boolean shareMode = readings.hasAmbientReadings();
            // Rows are built only from the reading at the highest channel code. The ShareTask
            // started next gets the ambient flag and textOnly.
            reportList = sStore.buildReportRows(readings.findReading(readings.maxChannelCode()));
            (new Thread(new ShareTask(shareMode, textOnly))).start();
        }

    }

    public final List getReportList() {
        return this.reportList;
    }

    protected abstract ChannelReading buildItem(ArrayList entries);

    protected abstract ParameterSet attachItem(ParameterSet params, ChannelReading item, int index);

    /**
     * Accepts any new value, but only while the current state lies in 0..6. Once the state is
     * outside that range, later calls change nothing.
     */
    public final void setState(int newState) {
        if (this.state >= 0 && this.state <= 6) {
            this.state = newState;
        }

    }

    public abstract void updateProgress(int step, int value);

    protected abstract void startLoad(ReadingSet readings);

    /**
     * Hands the item to the UI, then enters state 6, from which exportFile can move to 5.
     */
    public final void applyItem(ChannelReading item) {
        UiManager.getInstance().handleDataEvent(item);
        this.state = 6;
        UiManager.getInstance().sendPageMessage(1);
    }

    /**
     * Does nothing unless both the item and a current report exist. An entry with the same channel
     * code is removed before the item is appended, so the item ends up last in the list.
     */
    public final void addEntry(ChannelReading item, boolean complete) {
        if (item != null && currentReport != null) {
            int i;
            for (i = 0; i < this.selectedEntries.size(); ++i) {
                if (((ChannelReading) this.selectedEntries.get(i)).channel.codeF == item.channel.codeF) {
                    this.selectedEntries.remove(i);
                    break;
                }
            }

            this.selectedEntries.add(item);
            if (complete) {
                // Commits when this is the only selected entry or the report has ambient readings;
                // any other completed selection goes to the subclass's downloadReport. For
                // example, a second entry without ambient readings triggers a download.
                if (this.selectedEntries.size() == 1 || currentReport != null && this.currentReport.hasAmbientReadings()) {
                    UiManager.getInstance().showStatusMessage(101, R.string.rpt_completed_status);

                    try {
                        Thread.sleep(1500L);
                    } catch (Exception e) {
                    }

                    // A new list, so later edits to selectedEntries do not change the committed
                    // readings.
                    currentReport.readings = new ArrayList(this.selectedEntries);
                    UiManager.getInstance().refreshViews();
                    if (!this.showSaved) {
                        UiManager.getInstance().setProgressVisible(true);
                        if (!sInstance.exported) {
                            UiManager.getInstance().setPanelEnabled(false);
                            UiManager.getInstance().setStatusEnabled(true);
                        }
                    }

                    this.refresh();
                    return;
                }

                this.downloadReport();
            }

        }
    }

    /**
     * Attaches the table only to the first selected entry that reports not applicable. Then, in
     * state 0 with pending readings, the selection replaces those readings and finishAfterDelay
     * follows. In state 2 it commits the selection to the current report. refresh runs whenever a
     * selection exists.
     */
    public final void applyResult(ChannelTable result) {
        ChannelReading update = null;
        int i;
        if (selectedEntries != null) {
            for (i = 0; i < this.selectedEntries.size(); ++i) {
                if (((ChannelReading) this.selectedEntries.get(i)).isNotApplicable()) {
                    update = (ChannelReading) this.selectedEntries.get(i);
                    break;
                }
            }

            if (update != null) {
                update.unit = result;
            }
        }

        if (this.selectedEntries != null) {
            if (pendingReport != null && pendingReport.readings != null && state == 0) {
                // Cleared and refilled in place, so anything holding the pending readings list
                // sees the new entries.
                this.pendingReport.readings.clear();
                this.pendingReport.readings.addAll(this.selectedEntries);
                this.finishAfterDelay();
            } else if (state == 2) {
                UiManager.getInstance().showStatusMessage(101, R.string.rpt_completed_status);

                try {
                    Thread.sleep(1500L);
                } catch (Exception e) {
                }

                currentReport.readings = new ArrayList(this.selectedEntries);
                UiManager.getInstance().refreshViews();
                if (!this.showSaved) {
                    UiManager.getInstance().setProgressVisible(true);
                    if (!sInstance.exported) {
                        UiManager.getInstance().setPanelEnabled(false);
                        UiManager.getInstance().setStatusEnabled(true);
                    }
                }
            }

            this.refresh();
        }
    }

    public final void setReportName(String name) {
        this.reportName = name;
    }

    public abstract void prepare();

    /**
     * Returns at once for a null source or null readings. A non-empty source with a current report
     * counts as changed when there is no selection, the sizes differ, or a selected channel is
     * missing from the report. Changed hides progress; otherwise the source is exported with
     * textOnly false. For example, a selection of {A, placeholder} against a report of {A, B} has
     * equal sizes, A is found and the placeholder is skipped, so it exports.
     */
    public final void loadReportIfChanged(ReadingSet source) {
        boolean changed = false;
        if (source == null || source.readings == null) {
            return;
        }

        if (source.readings.size() > 0) {
            if (this.currentReport != null && this.currentReport.readings != null) {
                if (this.selectedEntries == null) {
                    changed = true;
                } else if (this.selectedEntries.size() != this.currentReport.readings.size()) {
                    changed = true;
                } else {

                    // every selected channel (except the placeholder 0xFFFF) must also be in the current report
                    for (ChannelReading item : (ArrayList<ChannelReading>) this.selectedEntries) {
                        if (item.channel.codeF != 65535) {
                            boolean matchFound = false;
                            for (ChannelReading selected : currentReport.readings) {
                                if (item.channel.codeF == selected.channel.codeF) {
                                    matchFound = true;
                                    break;
                                }
                            }

                            if (!matchFound) {
                                changed = true;
                                break;
                            }
                        }
                    }
                }
            }

        }

        if (changed) {
            UiManager.getInstance().setProgressVisible(false);
        } else {
            prepareExport(source, false);
        }

    }

    public final void setFormat(String format) {
        this.fileType = format;
    }

    public abstract void release();

    /**
     * Only sources with zero or one reading are exported, in text-only mode.
     */
    public final void exportReport(ReadingSet source) {
        if (source != null && source.readings != null && source.readings.size() <= 1) {
            prepareExport(source, true);
        }

    }

    public abstract void onEmpty();

    public abstract void onCancel();

    public abstract void onFailed();

    public abstract void onPending();

    public abstract void downloadReport();

    /**
     * Leaves exported, reportName, fileType and the built tables untouched.
     */
    public void reset() {
        pendingReport = null;
        currentReport = null;
        selectedEntries = null;
        state = 0;
        needsRefresh = true;
    }

    public abstract ReadingSet fetchReport();

    public abstract void refresh();

    public final int getState() {
        return state;
    }

    /**
     * Always replaces the selection with a new list. With no pending report it stays empty and
     * onEmpty is called.
     */
    public final void start2() {
        selectedEntries = new ArrayList();
        if (pendingReport == null) {
            onEmpty();
            return;
        }
        if (pendingReport.readings != null) {
            selectedEntries.addAll(pendingReport.readings);
        }


        // Downloads when the pending readings are null or number more than one, and the set has no
        // ambient readings. For example, 3 readings without ambient data trigger a download, while
        // a single reading goes to finishAfterDelay.
        if ((pendingReport.readings == null || pendingReport.readings.size() > 1) && !pendingReport.hasAmbientReadings()) {
            UiManager.getInstance().showStatusMessage(100, R.string.rpt_downloading_status);
            downloadReport();
        } else {
            finishAfterDelay();
        }
    }

    public final void acceptDownloaded() {
        if (this.pendingReport != null) {
            // A copy, so later edits to the current report leave the pending one unchanged.
            this.currentReport = this.pendingReport.copy();
            this.state = 2;
            UiManager.getInstance().setProgressVisible(true);
            UiManager.getInstance().sendPageMessage(1);
        }
    }

    /**
     * After the completed status pause, enters state 2 and rebuilds the selection from the current
     * report's readings, dropping any uncommitted entries.
     */
    public final void restoreCurrent() {
        UiManager.getInstance().showStatusMessage(101, R.string.rpt_completed_status);

        try {
            Thread.sleep(1500L);
        } catch (Exception e) {
        }

        this.state = 2;
        UiManager.getInstance().setProgressVisible(true);
        UiManager.getInstance().sendPageMessage(1);
        this.selectedEntries = new ArrayList();
        if (this.currentReport != null && this.currentReport.readings != null) {
            this.selectedEntries.addAll(this.currentReport.readings);
        }

    }

    /**
     * Empties both the committed readings and the selection, then follows the same path as
     * runAsyncExport after a 1.5 s pause.
     */
    public final void discardReport() {
        if (currentReport != null && currentReport.readings != null) {
            currentReport.readings.clear();
            selectedEntries.clear();
        }

        UiManager.getInstance().showStatusMessage(101, R.string.rpt_completed_status);

        try {
            Thread.sleep(1500L);
        } catch (Exception e) {
        }

        runAsyncExport();
    }

    /**
     * Returns to state 2, enables the panel, disables the status view and shows page 0. The
     * DelayedRefreshTask then posts main message 0 after about 400 ms.
     */
    public final void runAsyncExport() {
        this.state = 2;
        UiManager.getInstance().setPanelEnabled(true);
        UiManager.getInstance().setStatusEnabled(false);
        UiManager.getInstance().sendPageMessage(0);
        (new Thread(new DelayedRefreshTask())).start();
    }

    /**
     * Needs a non-empty name and format; otherwise it only shows progress. An existing file is
     * never overwritten: the state moves from 2 to 4 or from 6 to 5, and page 1 is shown so the UI
     * can react. Only a missing file starts a ReportWriteTask.
     */
    public final void exportFile() {
        if (this.reportName != null && this.reportName.compareTo("") != 0 && this.fileType != null && this.fileType.compareTo("") != 0) {
            // The path comes from getFileName, so the "ADE" format checks for a .docx file.
            File existing = new File(ReportManager.getInstance().resolveReportPath(this.getFileName()));
            if (existing.exists()) {
                if (this.state == 2) {
                    this.state = 4;
                } else if (this.state == 6) {
                    this.state = 5;
                }

                UiManager.getInstance().sendPageMessage(1);
            } else {
                UiManager.getInstance().setProgressVisible(false);
                (new Thread(new ReportWriteTask(this))).start();
            }
        } else {
            UiManager.getInstance().setProgressVisible(true);
        }

    }

    public final void markExported() {
        this.exported = true;
    }

    public final void showFallbackStatus() {
        if (!this.exported) {
            UiManager.getInstance().setPanelEnabled(false);
            UiManager.getInstance().setStatusEnabled(true);
        }
    }

    public final boolean isExported() {
        return this.exported;
    }

    /**
     * Appends the lower-cased format as the extension, except that "ADE" maps to .docx. For
     * example, "boiler" with "CSV" gives "boiler.csv", and with "ADE" gives "boiler.docx". An
     * empty or null name or format gives "".
     */
    public final String getFileName() {
        if (this.reportName != null && this.reportName.compareTo("") != 0 && this.fileType != null && this.fileType.compareTo("") != 0) {
            String fileName = this.fileType.compareTo("ADE") == 0 ? this.reportName + ".docx" : this.reportName + "." + this.fileType.toLowerCase();
            return fileName;
        } else {
            return "";
        }
    }

    public final String[][] getReportRows() {
        return this.reportRows;
    }

    public final String[][] getTemplateRows() {
        return this.templateRows;
    }
}
