/*
 * On click, hides the keyboard and, only if the current report has at least one reading, names it
 * from the file name field and asks the controller to load it if it has changed.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

final class SearchClickListener implements View.OnClickListener {
	
	private ReportManagerView owner;
	
	SearchClickListener(ReportManagerView me) {
		this.owner = me;
	}

	/**
	 * A missing controller, report or readings list, or an empty list, leaves the click doing
	 * nothing beyond hiding the keyboard.
	 */
	@Override
	public final void onClick(View v) {
		// hide keyboard
		UiManager.getInstance().hideKeyboard(owner.shareButton);
		// only when the current report has records
		if(ReportController.getInstance() != null
			&& ReportController.getInstance().currentReport != null
			&& ReportController.getInstance().currentReport.readings != null
			&& ReportController.getInstance().currentReport.readings.size() > 0) {
			// set name
			ReportController.getInstance().setReportName(owner.fileNameEdit.getText().toString());
			// load file
			ReportController.getInstance().loadReportIfChanged(ReportController.getInstance().currentReport);
		}
	}

}
