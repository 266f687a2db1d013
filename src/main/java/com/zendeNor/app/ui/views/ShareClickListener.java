/*
 * On a share click, hides the keyboard, then, when a current report and a displayed reading both
 * exist, exports a copy of the current report holding only that reading, under the analysis name.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.calibration.ReadingSet;

final class ShareClickListener implements View.OnClickListener {

    private AnalysisReportView reportView;

    ShareClickListener(AnalysisReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public void onClick(View view) {
        UiManager.getInstance().hideKeyboard(reportView.shareButton);

        if (ReportController.getInstance() != null && ReportController.getInstance()
                .currentReport != null && reportView.analysis != null) {
            String channel = "";
            if (ReportController.getInstance().currentReport.hasAmbientReadings()) {
                // With ambient readings the name gets an underscore and the reading's channel
                // code; e.g. name "A" and code 2 give "A_2".
                channel = "_" + new Integer(reportView.analysis.channel.codeF).toString();
            }

            ReportController.getInstance().setReportName(reportView.analysisName + channel);

            ReadingSet analysisReport = ReportController.getInstance().currentReport.copy();
            analysisReport.readings.clear();
            analysisReport.readings.add(reportView.analysis);

            ReportController.getInstance().exportReport(analysisReport);
        }
    }

}
