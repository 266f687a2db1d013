/*
 * Applies display requests for AnalysisReportView on the looper it was created with. A message
 * with a null object resets the title, plant measures and every item value to placeholders and
 * re-enables the view. A ChannelReading object fills the title, three header rows and the
 * measurement values, then decides which plant-measure, divider and share views show. It reads and
 * writes the view's package fields directly and needs the adapter built by loadSessionAnalyses or
 * loadStoredAnalyses, since with a null adapter both branches skip their updates.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.widgets.ReportItem;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.model.AnalyzerModel;

final class ReportHandler extends Handler {

    private AnalysisReportView reportView;

    ReportHandler(AnalysisReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg != null) {
            if (msg.obj == null || !(msg.obj instanceof Object)) {
                if (reportView.context != null && reportView.adapter != null) {
                    reportView.titleView.setText(
                            reportView.context.getResources().getString(R.string.rpt_analysis_title));
                    reportView.plantMeasuresView.setText("");
                    for (int i = 0; i < reportView.adapter.getCount(); ++i) {
                        ReportItem item = reportView.adapter.getItem(i);
                        item.value = reportView.context.getResources().getString(R.string.rpt_default_value);
                    }
                    reportView.adapter.notifyDataSetChanged();
                    // setEnabled(true) also hides the data loader and resets its progress.
                    reportView.setEnabled(true);
                }
            }
            else if (msg.obj instanceof ChannelReading) {
                ChannelReading channelReading = (ChannelReading) msg.obj;

                if (reportView.context != null && reportView.adapter != null
                        && channelReading != null && channelReading.channel != null) {
                    // codeF is a char; in the else branch it is widened to an int before boxing,
                    // so a code of 3 fills the title with the number 3.
                    if (channelReading.channel.codeF == '\uffff') {
                        // format the title for the average of the readings
                        reportView.titleView.setText(String.format(
                                Localizer.getInstance().getString(R.string.rpt_analysis_title),
                                Localizer.getInstance().getString(R.string.rpt_avg)));
                    }
                    else {
                        // format the title for an individual reading
                        reportView.titleView.setText(String.format(
                                Localizer.getInstance().getString(R.string.rpt_analysis_title),
                                Integer.valueOf(channelReading.channel.codeF)).toString());
                    }

                    // Three header rows with code 0 go in front of the adapter's items: the memory
                    // number (the config's sensorId), then the reading's date and its time.
                    ReportItem measure = new ReportItem((byte) 0,
                            Localizer.getInstance().getString(R.string.rpt_analysis_memory), "",
                            Integer.valueOf(
                                    ReportController.getInstance().currentReport.config.sensorId
                            ).toString());
                    reportView.adapter.insert(measure, 0);

                    measure = new ReportItem((byte) 0,
                            Localizer.getInstance().getString(R.string.rpt_analysis_date), "",
                            channelReading.channel.serialH.formatDate(
                                    AppSettings.getInstance().dateFormat
                            ));
                    reportView.adapter.insert(measure, 1);

                    measure = new ReportItem((byte) 0,
                            Localizer.getInstance().getString(R.string.rpt_analysis_time), "",
                            channelReading.channel.serialH.formatTime(true));
                    reportView.adapter.insert(measure, 2);

                    // Sensor settings are looked up by the config's decimals value and passed to
                    // every formatMeasurement call below.
                    DeviceSettings settings = AnalyzerHelper.analyzer.findSensor(
                            (int) ReportController.getInstance().currentReport.config.decimals);

                    // ambientItemCount is the number of leading rows kept, headers included; e.g.
                    // a count of 5 with 12 rows removes the row at index 5 until only 5 remain.
                    if (channelReading.isAmbientCO()
                            && !channelReading.channel.hasNotApplicable()) {
                        // ambient CO reading: keep only the leading items
                        while (reportView.adapter.getCount() > ReportController.ambientItemCount) {
                            reportView.adapter.remove(
                                    reportView.adapter.getItem(ReportController.ambientItemCount));
                        }
                    } else {
                        // otherwise, fill in the values of the remaining items
                        for (int i = 3; i < reportView.adapter.getCount(); ++i) {
                            // Starting at 3 skips the three header rows; a failing format falls
                            // back to the default value for that row only, so the remaining rows
                            // still fill.
                            ReportItem item = reportView.adapter.getItem(i);
                            try {
                                item.value = ReportController.getStore().formatMeasurement(
                                        item.code, channelReading, settings);

                                // Code 6's label gets a single trailing asterisk when the
                                // reading's status byte is 39 and loses it otherwise; the label
                                // change stays on the item, so the contains check stops repeated
                                // displays from stacking asterisks.
                                if (item.code == 6) {
                                    if (channelReading != null && channelReading.channel != null) {
                                        if (MeasuredValue.getStatusByte(
                                                channelReading.channel.itemO)
                                                == 39) {
                                            if (!item.label.contains("*")) {
                                                item.label = item.label + "*";
                                            }
                                        }
                                        else {
                                            item.label = item.label.replace("*", "");
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                item.value = reportView.context.getResources().getString(R.string.rpt_default_value);
                            }
                        }
                    }

                    reportView.adapter.notifyDataSetChanged();

                    // Plant-measure, divider and share views start hidden and the grid padding at
                    // zero for every reading, so visibility and padding do not carry over from the
                    // previous one.
                    reportView.plantMeasuresTitleView.setVisibility(View.GONE);

                    reportView.plantMeasuresView.setVisibility(View.GONE);

                    reportView.dividerView.setVisibility(View.GONE);
                    reportView.shareButton.setVisibility(View.GONE);
                    reportView.shareLabel.setVisibility(View.GONE);
                    reportView.gridView.setPadding(0, 0, 0, 0);

                    if (ReportController.getInstance().currentReport != null
                            && ReportController.getInstance().currentReport.
                            hasAmbientReadings()) {
                        // Only with ambient readings: the codeFour analyzer type gets the
                        // plant-measure text, any other type gets 125 px of bottom padding
                        // instead, and both show the share controls.
                        if (AnalyzerModel.type.compareTo(Codes.codeFour) == 0) {
                            reportView.plantMeasuresView.setText(ReportController.getStore()
                                    .formatReading(channelReading));
                        }
                        else {
                            reportView.gridView.setPadding(0, 0, 0, 125);
                        }

                        reportView.shareButton.setVisibility(View.VISIBLE);

                        reportView.shareLabel.setVisibility(View.VISIBLE);
                    }
                    else {
                        reportView.plantMeasuresView.setText("");
                    }

                    // The plant-measure title, text and divider are shown together, and only when
                    // the text is non-empty.
                    if (reportView.plantMeasuresView.getText() != null
                            && reportView.plantMeasuresView.getText().toString().compareTo("") != 0) {
                        reportView.plantMeasuresTitleView.setVisibility(View.VISIBLE);
                        reportView.plantMeasuresView.setVisibility(View.VISIBLE);
                        reportView.dividerView.setVisibility(View.VISIBLE);
                    }

                    // Hides and resets the loader as setEnabled(true) does, but leaves the enabled
                    // state of the back and share buttons alone.
                    reportView.dataLoader.setVisibility(View.GONE);
                    reportView.dataLoader.updateProgress(-1, R.string.rpt_default_label);
                }

                // Runs for every ChannelReading message, even when the guard above skipped the
                // update, returning the report to its top.
                reportView.scrollView.scrollTo(0, 0);
            }
        }
    }

}
