/*
 * Sets the report controller's state to 2, shows the progress indicator and sends page message 1
 * through the UI manager when clicked.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

final class MeasurementStartListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		ReportController.getInstance().setState(2);
		UiManager.getInstance().setProgressVisible(true);
		UiManager.getInstance().sendPageMessage(1);
	}

}
