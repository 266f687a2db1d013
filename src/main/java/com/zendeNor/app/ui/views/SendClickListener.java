package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

/**
 * Starts a report export once the analyzer's channel table is present; does nothing if there is no
 * channel table.
 */
final class SendClickListener implements View.OnClickListener {
	
	private ReportManagerView owner;
	
	SendClickListener(ReportManagerView rpt) {
		this.owner = rpt;
	}

	@Override
	public final void onClick(View v) {
		// hide keyboard
		UiManager.getInstance().hideKeyboard(owner.resetButton);
		
		// verify the analyzer still in there
		if(AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
			// only when the saved data is not shown
			if(!ReportController.getInstance().showSaved) {
				// first check that we have anything to export
				if(ReportController.getInstance().currentReport != null 
					&& ReportController.getInstance().currentReport.readings != null 
					&& ReportController.getInstance().currentReport.readings.size() > 0) {
					// show spinner
					ReportController.getInstance().setState(3);
					UiManager.getInstance().setProgressVisible(true);
					UiManager.getInstance().sendPageMessage(1);
					// When the current report has records, the export is not started from here;
					// state 3 and the page message are set instead.
					return;
				} else {
					// With no records, the share button is disabled, but the export below still
					// runs.
					owner.shareButton.setEnabled(false);
				}
			}
			// start export immediately
			ReportController.getInstance().runAsyncExport();
		}
	}

}
