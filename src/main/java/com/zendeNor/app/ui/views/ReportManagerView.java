/*
 * Shows the report controller's current report: its measurement type and that type's sample,
 * interval or periodic settings from the analyzer's channel table, the client, burner and operator
 * texts from the report config, and the list of analyses. refreshReport fills every field and ends
 * by rebuilding the analyses grid through updateAnalysesList; it stops silently when a source is
 * missing or a step throws. Callers can request updates through the post methods, which queue
 * messages to handlers created in the constructor, so the work runs on the thread that built the
 * view. setEnabled locks or unlocks all fields and buttons at once and shows the loader dialog
 * while disabled.
 */
package com.zendeNor.app.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.app.ui.widgets.AnalysisListAdapter;
import com.zendeNor.app.ui.widgets.StaticGridView;
import com.zendeNor.constants.Codes;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.TimeDisplay;
import com.zendeNor.device.config.ConfigBlock;
import com.zendeNor.model.AnalyzerModel;

public final class ReportManagerView extends LinearLayout {
    /**
     * Package-private, so other classes in this package can read the typed file name and reach
     * these two buttons directly.
     */
    EditText fileNameEdit;
    ImageView resetButton;

    ImageView shareButton;

    /**
     * Sample count and interval rows, shown only for measurement types 1 to 3 and hidden for every
     * other type.
     */
    private TextView samplesText;
    private TextView intervalText;
    /**
     * Receives the Boolean and Integer messages from postStartResetEnabled and postAnalysesRefresh
     * and routes them to this view through ReportManagerHandler.
     */
    private Handler messageHandler;
    /**
     * Receives only the message queued by postEnableDisabled.
     */
    private Handler enableHandler;
    /**
     * Progress overlay shown while the view is disabled and hidden again when it is enabled.
     */
    private DataDialog loaderDialog;
    /**
     * Android context used for string resources and for creating the adapter; refreshReport
     * returns early when it is null.
     */
    private Context context;
    /**
     * Replaced on every successful updateAnalysesList call and null until the first one, which is
     * why setEnabled checks it.
     */
    private AnalysisListAdapter analysisAdapter;
    private TextView typeText;
    private LinearLayout samplesLayout;
    private View samplesDivider;
    private LinearLayout intervalLayout;
    private View intervalDivider;

    /**
     * Nine row layouts, each with its text and divider, shown only for measurement type 4 and
     * toggled as one group by setPeriodicVisibility.
     */
    private LinearLayout periodicSamplesLayout;
    private TextView periodicSamplesText;
    private View periodicSamplesDivider;
    private LinearLayout periodicSamplePeriodLayout;
    private TextView periodicSamplePeriodText;
    private View periodicSamplePeriodDivider;
    private LinearLayout periodicCyclesLayout;
    private TextView periodicCyclesText;
    private View periodicCyclesDivider;
    private LinearLayout periodicCyclePeriodLayout;
    private TextView periodicCyclePeriodText;
    private View periodicCyclePeriodDivider;
    private LinearLayout periodicRepetitionsLayout;
    private TextView periodicRepetitionsText;
    private View periodicRepetitionsDivider;
    private LinearLayout periodicAutozeroLayout;
    private TextView periodicAutozeroText;
    private View periodicAutozeroDivider;
    private LinearLayout periodicAutopurgeLayout;
    private TextView periodicAutopurgeText;
    private View periodicAutopurgeDivider;
    private LinearLayout periodicStartDateLayout;
    private TextView periodicStartDateText;
    private View periodicStartDateDivider;
    private LinearLayout periodicStartTimeLayout;
    private TextView periodicStartTimeText;
    private View periodicStartTimeDivider;

    /**
     * Report values filled by refreshReport; most of them fall back to the default string when
     * their source text is empty.
     */
    private TextView memoryText;
    private TextView clientText;
    private TextView clientAddress1Text;
    private TextView clientAddress2Text;
    private TextView clientAddress3Text;
    private TextView clientPhoneText;
    private TextView burnerText;
    private TextView burnerAddress1Text;
    private TextView burnerAddress2Text;
    private TextView burnerAddress3Text;
    private TextView burnerPhoneText;
    private TextView operatorText;
    private TextView altitudeText;
    private TextView airHumidityText;
    private TextView fuelText;
    private StaticGridView analysesGrid;
    private TextView shareText;
    /**
     * These three plant measure views are hidden at the start of each refresh and shown only when
     * a measure text results.
     */
    private View plantMeasuresDivider;
    private TextView plantMeasuresTitleText;
    private TextView plantMeasuresText;

    /**
     * Enabled by setStartResetEnabled and setEnabled; setEnabled keeps it off while a UI session
     * is active.
     */
    private ImageView startButton;

    /**
     * Inflates the layout, looks up every child view, wires the three buttons, enables start and
     * reset, and creates the two handlers. A Handler built with no looper argument binds to the
     * looper of the calling thread, so this constructor has to run on a thread that has one,
     * normally the main thread.
     */
    public ReportManagerView(Context androidContext) {
        super(androidContext);
        context = androidContext;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // the findViewById calls below search them.
        inflater.inflate(R.layout.report_manager_view, this, true);

        fileNameEdit = (EditText) findViewById(R.id.reManFilename);
        typeText = (TextView) findViewById(R.id.reManType);

        samplesText = (TextView) findViewById(R.id.reManSamples);
        samplesLayout = (LinearLayout) findViewById(R.id.rellSamples);
        samplesDivider = findViewById(R.id.reDivSamples);
        intervalText = (TextView) findViewById(R.id.reManInterval);
        intervalLayout = (LinearLayout) findViewById(R.id.rellInterval);
        intervalDivider = findViewById(R.id.reDivInterval);

        periodicSamplesLayout = (LinearLayout) findViewById(R.id.rellPeriodicSamples);
        periodicSamplesText = (TextView) findViewById(R.id.reManPeriodicSamples);
        periodicSamplesDivider = findViewById(R.id.reDivPeriodicSamples);
        periodicSamplePeriodLayout = (LinearLayout) findViewById(R.id.rellPeriodicSamplePeriod);
        periodicSamplePeriodText = (TextView) findViewById(R.id.reManPeriodicSamplePeriod);
        periodicSamplePeriodDivider = findViewById(R.id.reDivPeriodicSamplePeriod);
        periodicCyclesLayout = (LinearLayout) findViewById(R.id.rellPeriodicCycles);
        periodicCyclesText = (TextView) findViewById(R.id.reManPeriodicCycles);
        periodicCyclesDivider = findViewById(R.id.reDivPeriodicCycles);
        periodicCyclePeriodLayout = (LinearLayout) findViewById(R.id.rellPeriodicCyclePeriod);
        periodicCyclePeriodText = (TextView) findViewById(R.id.reManPeriodicCyclePeriod);
        periodicCyclePeriodDivider = findViewById(R.id.reDivPeriodicCyclePeriod);
        periodicRepetitionsLayout = (LinearLayout) findViewById(R.id.rellPeriodicRepetitions);
        periodicRepetitionsText = (TextView) findViewById(R.id.reManPeriodicRepetitions);
        periodicRepetitionsDivider = findViewById(R.id.reDivPeriodicRepetitions);
        periodicAutozeroLayout = (LinearLayout) findViewById(R.id.rellPeriodicAutozero);
        periodicAutozeroText = (TextView) findViewById(R.id.reManPeriodicAutozero);
        periodicAutozeroDivider = findViewById(R.id.reDivPeriodicAutozero);
        periodicAutopurgeLayout = (LinearLayout) findViewById(R.id.rellPeriodicAutopurge);
        periodicAutopurgeText = (TextView) findViewById(R.id.reManPeriodicAutopurge);
        periodicAutopurgeDivider = findViewById(R.id.reDivPeriodicAutopurge);
        periodicStartDateLayout = (LinearLayout) findViewById(R.id.rellPeriodicStartDate);
        periodicStartDateText = (TextView) findViewById(R.id.reManPeriodicStartDate);
        periodicStartDateDivider = findViewById(R.id.reDivPeriodicStartDate);
        periodicStartTimeLayout = (LinearLayout) findViewById(R.id.rellPeriodicStartTime);
        periodicStartTimeText = (TextView) findViewById(R.id.reManPeriodicStartTime);
        periodicStartTimeDivider = findViewById(R.id.reDivPeriodicStartTime);

        memoryText = (TextView) findViewById(R.id.reManMemory);
        clientText = (TextView) findViewById(R.id.reManClient);
        clientAddress1Text = (TextView) findViewById(R.id.reManClientAddress1);
        clientAddress2Text = (TextView) findViewById(R.id.reManClientAddress2);
        clientAddress3Text = (TextView) findViewById(R.id.reManClientAddress3);
        clientPhoneText = (TextView) findViewById(R.id.reManClientPhone);
        burnerText = (TextView) findViewById(R.id.reManBurner);
        burnerAddress1Text = (TextView) findViewById(R.id.reManBurnerAddress1);
        burnerAddress2Text = (TextView) findViewById(R.id.reManBurnerAddress2);
        burnerAddress3Text = (TextView) findViewById(R.id.reManBurnerAddress3);
        burnerPhoneText = (TextView) findViewById(R.id.reManBurnerPhone);
        operatorText = (TextView) findViewById(R.id.reManOperator);
        altitudeText = (TextView) findViewById(R.id.reManAltitude);
        airHumidityText = (TextView) findViewById(R.id.reManAirHum);
        fuelText = (TextView) findViewById(R.id.reManFuel);
        analysesGrid = (StaticGridView) findViewById(R.id.reManAnalyses);

        findViewById(R.id.rptTxtStart);
        findViewById(R.id.rptTxtReset);
        // Hidden together with the share button for type 5 reports on codeFour models.
        shareText = (TextView) findViewById(R.id.rptTxtShare);
        plantMeasuresDivider = findViewById(R.id.reDivPlantMeasures);
        plantMeasuresTitleText = (TextView) findViewById(R.id.reTxtPlantMeasuresTitle);
        plantMeasuresText = (TextView) findViewById(R.id.reTxtPlantMeasures);

        startButton = (ImageView) findViewById(R.id.rptStart);
        // Each listener is handed this view; a button absent from the layout gets no listener.
        if (startButton != null) {
            startButton.setOnClickListener(new SendClickListener(this));
        }

        resetButton = (ImageView) findViewById(R.id.rptReset);
        if (resetButton != null) {
            resetButton.setOnClickListener(new ConnectClickListener(this));
        }

        shareButton = (ImageView) findViewById(R.id.rptShare);
        if (shareButton != null) {
            shareButton.setOnClickListener(new SearchClickListener(this));
        }

        loaderDialog = (DataDialog) findViewById(R.id.rptManagerDataLoader);
        // Relies on startButton and resetButton having been found above, since
        // setStartResetEnabled uses both without checks.
        setStartResetEnabled(true);

        // Created after all child views are found, because the messages they dispatch call back
        // into this view's fields.
        messageHandler = new ReportManagerHandler(this);
        enableHandler = new EnableHandler(this);

    }

    /**
     * Applies one visibility value to all nine periodic rows and their dividers. If any of the 18
     * views is missing from the layout, none of them changes, so the periodic block is never shown
     * only in part.
     */
    private void setPeriodicVisibility(int visibility) {
        if ((periodicSamplesLayout != null)
                && (periodicSamplesDivider != null)
                && (periodicSamplePeriodLayout != null)
                && (periodicSamplePeriodDivider != null)
                && (periodicCyclesLayout != null)
                && (periodicCyclesDivider != null)
                && (periodicCyclePeriodLayout != null)
                && (periodicCyclePeriodDivider != null)
                && (periodicRepetitionsLayout != null)
                && (periodicRepetitionsDivider != null)
                && (periodicAutozeroLayout != null)
                && (periodicAutozeroDivider != null)
                && (periodicAutopurgeLayout != null)
                && (periodicAutopurgeDivider != null)
                && (periodicStartDateLayout != null)
                && (periodicStartDateDivider != null)
                && (periodicStartTimeLayout != null)
                && (periodicStartTimeDivider != null)) {
            periodicSamplesLayout.setVisibility(visibility);
            periodicSamplesDivider.setVisibility(visibility);
            periodicSamplePeriodLayout.setVisibility(visibility);
            periodicSamplePeriodDivider.setVisibility(visibility);
            periodicCyclesLayout.setVisibility(visibility);
            periodicCyclesDivider.setVisibility(visibility);
            periodicCyclePeriodLayout.setVisibility(visibility);
            periodicCyclePeriodDivider.setVisibility(visibility);
            periodicRepetitionsLayout.setVisibility(visibility);
            periodicRepetitionsDivider.setVisibility(visibility);
            periodicAutozeroLayout.setVisibility(visibility);
            periodicAutozeroDivider.setVisibility(visibility);
            periodicAutopurgeLayout.setVisibility(visibility);
            periodicAutopurgeDivider.setVisibility(visibility);
            periodicStartDateLayout.setVisibility(visibility);
            periodicStartDateDivider.setVisibility(visibility);
            periodicStartTimeLayout.setVisibility(visibility);
            periodicStartTimeDivider.setVisibility(visibility);
        }
    }

    /**
     * Start follows the argument, but reset is only ever switched on here: passing false disables
     * start and leaves reset as it was. ReportManagerHandler calls this on the handler's thread.
     */
    final void setStartResetEnabled(boolean enabled) {
        startButton.setEnabled(enabled);

        if (enabled)
            resetButton.setEnabled(enabled);
    }

    /**
     * Rebuilds the analyses grid from the current report's readings and then updates the reset and
     * share buttons. Does nothing while the controller, the current report or its readings list is
     * null.
     */
    final void updateAnalysesList() {
        if (ReportController.getInstance() == null
                || ReportController.getInstance().currentReport == null
                || ReportController.getInstance().currentReport.readings == null) {
            return;
        }
        // A new adapter is built on each call and replaces the old one, so setEnabled's item
        // toggling reaches only the latest adapter.
        analysisAdapter = new AnalysisListAdapter(context);
        analysisAdapter.addAll(ReportController.getInstance().currentReport.readings);
        analysisAdapter.notifyDataSetChanged();
        // Existing rows are invalidated before the new adapter is set, so the grid redraws from
        // the new data.
        analysesGrid.invalidateViews();
        analysesGrid.setAdapter(analysisAdapter);
        // Reset is enabled after any successful rebuild, even when there are zero readings.
        resetButton.setEnabled(true);
        // Share needs at least one reading: three readings enable it, while an empty list disables
        // it.
        if (ReportController.getInstance().currentReport.readings.size() == 0) {
            shareButton.setEnabled(false);
        } else {
            shareButton.setEnabled(true);
        }
    }

    /**
     * Fills every field from the current report, its config and the analyzer's channel table, then
     * rebuilds the analyses list. Each guard below returns before any view is touched. Any
     * exception is swallowed, which leaves the fields written before the failure in place and
     * skips the list rebuild.
     */
    public final void refreshReport() {
        try {
            if (context == null)
                return;
            if (ReportController.getInstance() == null)
                return;
            if (ReportController.getInstance().currentReport == null)
                return;
            if (ReportController.getInstance().currentReport.config == null)
                return;
            if (AnalyzerHelper.analyzer == null)
                return;
            if (AnalyzerHelper.analyzer.channelTable == null)
                return;
            // A fresh report name is proposed on every refresh and overwrites whatever was typed
            // into the field.
            fileNameEdit.setText(ReportManager.getInstance().newReportName());
            final String defaultText = context.getResources().getString(R.string.default_string);
            // Share is made visible again first because the type 5 branch can hide it; without
            // this, a hide would persist across later refreshes.
            shareButton.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.VISIBLE);

            // The plant measure views start hidden here and are revealed near the end only if a
            // measure text is produced.
            plantMeasuresTitleText.setVisibility(View.GONE);
            plantMeasuresText.setVisibility(View.GONE);
            plantMeasuresDivider.setVisibility(View.GONE);
            // The type comes from the channel table's flagA unless the report already has
            // readings, in which case the first reading's channel code wins. For example, flagA 1
            // with a first reading whose codeG is 4 takes the periodic branch.
            byte measurementType = AnalyzerHelper.analyzer.channelTable.flagA;
            if (ReportController.getInstance().currentReport.readings != null
                    && ReportController.getInstance().currentReport.readings.size() > 0) {
                measurementType = ((ChannelReading) ReportController.getInstance().currentReport.readings.get(
                        0)).channel.codeG;
            }
            // Type 0 shows only the type label; the sample, interval and periodic rows are hidden
            // and their texts are reset to the default string.
            if (measurementType == 0) {
                typeText.setText(context.getResources().getString(R.string.rpt_type_manual));
                samplesText.setText(defaultText);
                samplesLayout.setVisibility(View.GONE);
                samplesDivider.setVisibility(View.GONE);
                intervalText.setText(defaultText);
                intervalLayout.setVisibility(View.GONE);
                intervalDivider.setVisibility(View.GONE);
                setPeriodicVisibility(View.GONE);
            } else if (measurementType == 1) {
                typeText.setText(context.getResources().getString(R.string.rpt_type_UNI));
                samplesText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.primaryIdx1));
                samplesLayout.setVisibility(View.VISIBLE);
                samplesDivider.setVisibility(View.VISIBLE);
                intervalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.secondaryIdx1)
                        + TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.tertiaryIdx1));
                intervalLayout.setVisibility(View.VISIBLE);
                intervalDivider.setVisibility(View.VISIBLE);
                setPeriodicVisibility(View.GONE);
            } else if (measurementType == 2) {
                typeText.setText(context.getResources().getString(R.string.rpt_type_BImSchV));
                samplesText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.primaryIdx2));
                samplesLayout.setVisibility(View.VISIBLE);
                samplesDivider.setVisibility(View.VISIBLE);
                intervalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.secondaryIdx2)
                        + TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.tertiaryIdx2));
                intervalLayout.setVisibility(View.VISIBLE);
                intervalDivider.setVisibility(View.VISIBLE);
                setPeriodicVisibility(View.GONE);
            } else if (measurementType == 3) {
                typeText.setText(context.getResources().getString(R.string.rpt_type_automatic));
                samplesText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.primaryIdx3));
                samplesLayout.setVisibility(View.VISIBLE);
                samplesDivider.setVisibility(View.VISIBLE);
                intervalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.secondaryIdx3)
                        + TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.tertiaryIdx3));
                intervalLayout.setVisibility(View.VISIBLE);
                intervalDivider.setVisibility(View.VISIBLE);
                setPeriodicVisibility(View.GONE);
            } else if (measurementType == 4) {
                typeText.setText(context.getResources().getString(R.string.rpt_type_periodic));

                // Only a ConfigBlock carries the periodic fields. With any other channel table
                // this branch changes just the type label, and the rows keep their earlier
                // visibility and text.
                if (AnalyzerHelper.analyzer.channelTable instanceof ConfigBlock) {
                    final ConfigBlock periodicBlock = (ConfigBlock) AnalyzerHelper.analyzer.channelTable;
                    samplesLayout.setVisibility(View.GONE);
                    samplesDivider.setVisibility(View.GONE);
                    intervalLayout.setVisibility(View.GONE);
                    intervalDivider.setVisibility(View.GONE);
                    setPeriodicVisibility(View.VISIBLE);
                    periodicSamplesText.setText(Integer.toString(periodicBlock.samples));
                    periodicSamplePeriodText.setText(Integer.toString(periodicBlock.samplePeriod)
                            + ConfigBlock.getUnitSymbol(periodicBlock.samplePeriodUnit));
                    // The cycle count and cycle period come from the block's mode, state and
                    // version fields.
                    periodicCyclesText.setText(Integer.toString(periodicBlock.mode));
                    periodicCyclePeriodText.setText(Integer.toString(periodicBlock.state)
                            + ConfigBlock.getUnitSymbol(periodicBlock.version));
                    periodicRepetitionsText.setText(Integer.toString(periodicBlock.flags));
                    // Autozero and autopurge values are divided by 60 with integer truncation and
                    // suffixed "m", so 150 shows "2m" and 59 shows "0m".
                    periodicAutozeroText.setText(Integer.toString(periodicBlock.serial / 60) + "m");
                    periodicAutopurgeText.setText(Integer.toString(periodicBlock.checksum / 60) + "m");
                    // The start date uses the date format from the app settings.
                    periodicStartDateText.setText(periodicBlock.address.formatDate(AppSettings.getInstance().dateFormat));
                    periodicStartTimeText.setText(periodicBlock.address.formatTime(false));
                }
            } else if (measurementType == 5) {
                // Type 5 hides every optional row. It also hides the share button and its label
                // when the analyzer model type equals Codes.codeFour.
                typeText.setText(context.getResources().getString(R.string.rpt_type_atestation));
                samplesText.setText(defaultText);
                samplesLayout.setVisibility(View.GONE);
                samplesDivider.setVisibility(View.GONE);
                intervalText.setText(defaultText);
                intervalLayout.setVisibility(View.GONE);
                intervalDivider.setVisibility(View.GONE);
                if (AnalyzerModel.type.compareTo(Codes.codeFour) == 0) {
                    shareButton.setVisibility(View.GONE);
                    shareText.setVisibility(View.GONE);
                }
                setPeriodicVisibility(View.GONE);
            } else {
                // Any other type value gets the default label and hides every optional row.
                typeText.setText(context.getResources().getString(R.string.rpt_default_label));
                samplesText.setText(defaultText);
                samplesLayout.setVisibility(View.GONE);
                samplesDivider.setVisibility(View.GONE);
                intervalText.setText(defaultText);
                intervalLayout.setVisibility(View.GONE);
                intervalDivider.setVisibility(View.GONE);
                setPeriodicVisibility(View.GONE);
            }
            {
                // Shows the config's sensorId as a plain number, with no fallback to the default
                // string.
                memoryText.setText(Integer.toString(ReportController.getInstance().currentReport.config.sensorId));
            }

            {
                // Each block from here on converts one config channel to text with
                // AnalyzerHelper.toText and substitutes the default string when the result is
                // empty. Channels 2 to 6 feed the client fields, 7 to 11 the burner fields, and
                // channel 1 the operator field.
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel2);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                clientText.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel3);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                clientAddress1Text.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel4);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                clientAddress2Text.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel5);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                clientAddress3Text.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel6);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                clientPhoneText.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel7);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                burnerText.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel8);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                burnerAddress1Text.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel9);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                burnerAddress2Text.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel10);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                burnerAddress3Text.setText(value);
            }

            {
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel11);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                burnerPhoneText.setText(value);
            }

            {
                // Channel 1 is read last and goes to the operator field.
                String value = AnalyzerHelper.toText(
                        ReportController.getInstance().currentReport.config.channel1);
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                operatorText.setText(value);
            }

            {
                // Builds the altitude text from the measurement created from the config's
                // sensorType (cast to short), a space, then the channel table's unit text.
                String value = AnalyzerHelper.createMeasurement(
                        (short) ReportController.getInstance().currentReport.config.sensorType).toString() + " " + AnalyzerHelper.analyzer.channelTable.getUnitText();
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                altitudeText.setText(value);
            }

            {
                String value;
                // Humidity uses the config's scale when it lies between 0 and 100 inclusive, and
                // the channel table's counterH otherwise; a percent sign is then appended. For
                // example, scale 45 shows "45%", while a scale of 150 or -1 shows counterH
                // instead.
                if (Integer.valueOf(ReportController.getInstance().currentReport.config.scale) >= 0
                        && Integer.valueOf(ReportController.getInstance().currentReport.config.scale) <= 100) {
                    value = Integer.valueOf(
                            ReportController.getInstance().currentReport.config.scale).toString();
                } else {
                    value = String.valueOf(
                            AnalyzerHelper.analyzer.channelTable.counterH);
                }

                value += "%";
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                airHumidityText.setText(value);
            }

            {
                String value = "";
                // Looks up sensor settings by the config's decimals value; when none are found,
                // the text stays empty and the default string is shown.
                DeviceSettings settings = AnalyzerHelper.analyzer.findSensor(
                        (int) ReportController.getInstance().currentReport.config.decimals);
                if (settings != null) {
                    value = AnalyzerHelper.toText(settings.coefficients);
                }
                if (value.compareTo("") == 0) {
                    value = defaultText;
                }
                fuelText.setText(value);
            }
            // A single-channel report shows the reading for its highest channel code. A
            // multi-channel report shows its last reading unless the model type equals
            // Codes.codeFour, in which case the text is cleared.
            if (plantMeasuresText != null) {
                if (!ReportController.getInstance().currentReport.isMultiChannel()) {
                    ChannelReading reading = ReportController.getInstance().currentReport.findReading(
                            ReportController.getInstance().currentReport.maxChannelCode());
                    plantMeasuresText.setText(ReportController.getStore().formatReading(reading));

                } else if (ReportController.getInstance().currentReport.isMultiChannel()
                        && AnalyzerModel.type.compareTo(Codes.codeFour) != 0) {
                    // A missing or empty readings list leaves the measure text blank, which keeps
                    // the plant measure views hidden.
                    if (ReportController.getInstance().currentReport.readings == null ||
                            ReportController.getInstance().currentReport.readings.size() <= 0) {
                        plantMeasuresText.setText("");
                    } else {
                        ChannelReading reading = (ChannelReading) ReportController.getInstance().currentReport.readings.get(
                                ReportController.getInstance().currentReport.readings.size() - 1);
                        plantMeasuresText.setText(
                                ReportController.getStore().formatReading(reading));
                    }
                } else {
                    plantMeasuresText.setText("");
                }
                // Only a non-empty measure text makes the title, text and divider visible again
                // after they were hidden earlier in this call.
                if (plantMeasuresText.getText() != null
                        && plantMeasuresText.getText().toString().compareTo("") != 0) {
                    plantMeasuresTitleText.setVisibility(View.VISIBLE);
                    plantMeasuresText.setVisibility(View.VISIBLE);
                    plantMeasuresDivider.setVisibility(View.VISIBLE);
                }
            }

            // Runs last and has its own null guards; it is skipped if anything above threw.
            updateAnalysesList();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Passes the progress value and a string resource id to the loader dialog; setEnabled(true)
     * later resets it to -1 with the default label.
     */
    public final void setLoaderProgress(int progress, int labelId) {
        loaderDialog.updateProgress(progress, labelId);
    }

    /**
     * Queues a Boolean message so that setStartResetEnabled runs on the handler's thread rather
     * than the caller's.
     */
    public final void postStartResetEnabled(boolean enabled) {
        final Message message = messageHandler.obtainMessage();
        message.obj = new Boolean(enabled);
        message.sendToTarget();
    }

    /**
     * Only the payload's Integer type matters: ReportManagerHandler ignores its value and calls
     * updateAnalysesList.
     */
    public final void postAnalysesRefresh() {
        final Message message = messageHandler.obtainMessage();
        message.obj = new Integer(0);
        messageHandler.sendMessage(message);
    }

    /**
     * Sends Boolean false to enableHandler rather than to messageHandler.
     */
    public final void postEnableDisabled() {
        final Message message = enableHandler.obtainMessage();
        message.obj = new Boolean(false);
        message.sendToTarget();
    }

    /**
     * Returns the typed report name, or an empty string when the edit field is absent from the
     * layout.
     */
    public final String getFileName() {
        return fileNameEdit != null ? fileNameEdit.getText().toString() : "";
    }

    /**
     * Enables or disables every field, the grid and its items, and the three buttons, and toggles
     * the loader dialog. Disabling shows the loader, and enabling hides it and resets its
     * progress.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        fileNameEdit.setEnabled(enabled);
        typeText.setEnabled(enabled);
        samplesText.setEnabled(enabled);
        intervalText.setEnabled(enabled);

        periodicSamplesText.setEnabled(enabled);
        periodicSamplePeriodText.setEnabled(enabled);
        periodicCyclesText.setEnabled(enabled);
        periodicCyclePeriodText.setEnabled(enabled);
        periodicRepetitionsText.setEnabled(enabled);
        periodicAutozeroText.setEnabled(enabled);
        periodicAutopurgeText.setEnabled(enabled);
        periodicStartDateText.setEnabled(enabled);
        periodicStartTimeText.setEnabled(enabled);

        memoryText.setEnabled(enabled);
        clientText.setEnabled(enabled);
        clientAddress1Text.setEnabled(enabled);
        clientAddress2Text.setEnabled(enabled);
        clientAddress3Text.setEnabled(enabled);
        clientPhoneText.setEnabled(enabled);
        burnerText.setEnabled(enabled);
        burnerAddress1Text.setEnabled(enabled);
        burnerAddress2Text.setEnabled(enabled);
        burnerAddress3Text.setEnabled(enabled);
        burnerPhoneText.setEnabled(enabled);
        operatorText.setEnabled(enabled);
        altitudeText.setEnabled(enabled);
        airHumidityText.setEnabled(enabled);
        fuelText.setEnabled(enabled);
        analysesGrid.setEnabled(enabled);
        // Skipped until updateAnalysesList has created an adapter.
        if (analysisAdapter != null) {
            analysisAdapter.setItemsEnabled(enabled);
        }

        // While the UI manager reports an active session, start stays disabled even when the view
        // is being enabled.
        if (UiManager.getInstance().isSessionActive()) {
            startButton.setEnabled(false);
        } else {
            startButton.setEnabled(enabled);
        }

        resetButton.setEnabled(enabled);
        shareButton.setEnabled(enabled);

        // Enabling hides the loader and resets it to progress -1 with the default label. Disabling
        // shows it, so that progress set through setLoaderProgress can be seen.
        if (enabled) {
            loaderDialog.setVisibility(View.GONE);
            loaderDialog.updateProgress(-1, R.string.rpt_default_label);
        } else {
            loaderDialog.setVisibility(View.VISIBLE);
        }
    }

}
