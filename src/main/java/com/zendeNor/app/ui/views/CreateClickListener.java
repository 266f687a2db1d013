package com.zendeNor.app.ui.views;

import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;

/**
 * Starts a report download, or shows a dialog when a report is already exported.
 */
final class CreateClickListener implements View.OnClickListener {
	
	private ReportView owner;
	
	CreateClickListener(ReportView me) {
		this.owner = me;
	}

	@Override
	public final void onClick(View v) {
		// hide keyboard
		UiManager.getInstance().hideKeyboard(owner.createButton);
		// is there a report there already?
		if(ReportController.getInstance().isExported()) {
			// this means we have to show a dialog
			UiManager.getInstance().showRecordRunningDialog();
		} else {
			// otherwise, transfer - disable button
			owner.setEnabled(false);
			// store current form before we do anything
			owner.saveFormToReport();
			// set need refresh
			ReportController.getInstance().needsRefresh = true;
			// isExported is read again after saveFormToReport has replaced currentReport through
			// fetchReport. The memory position is written only when sensorId is at most
			// getRecordCount(). For example, 12 with 10 positions is skipped, but the panel is
			// still disabled.
			if(!ReportController.getInstance().isExported()) {
				// get controller
				ReportController rc = ReportController.getInstance();
				// verify
				if(AnalyzerHelper.analyzer != null 
					&& AnalyzerHelper.analyzer.channelTable != null
					&& rc.currentReport != null && rc.currentReport.config != null) {
					// only for a memory position the analyzer has
					if(rc.currentReport.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()) {
						// so update the view to the download state
						UiManager.getInstance().updateModeView(0, R.string.rpt_downloading_status);
						// tag sensor id
						AnalyzerHelper.analyzer.channelTable.charU = rc.currentReport.config.sensorId;
						// save the configuration
						SessionManager.getInstance().saveConfiguration4Request(AnalyzerHelper.analyzer.channelTable.toBytes());
					}
				}
				// set ui state
				UiManager.getInstance().setPanelEnabled(false);
				// The status is enabled even when the memory position check failed.
				UiManager.getInstance().setStatusEnabled(true);
			} else {
				// refresh only if the memory position is unchanged
				ReportController.getInstance().needsRefresh = (
					(ReportController.getInstance().currentReport != null && ReportController.getInstance().currentReport.config != null)
					&& AnalyzerHelper.analyzer.channelTable != null
					&& ReportController.getInstance().currentReport.config.sensorId == AnalyzerHelper.analyzer.channelTable.charU);
				// notify
				UiManager.getInstance().updateModeView(0, R.string.rpt_downloading_status);
				// needsRefresh above is true only when sensorId equals the analyzer's
				// memoryPosition. The mode view is switched before prepare().
				ReportController.getInstance().prepare();
			}
		}
	}

}
