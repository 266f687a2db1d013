/*
 * Handles a cancel click by advancing the report controller state, showing the progress spinner
 * and sending page message 1.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

final class CancelFileClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// next state depends on the current one
		int state = (ReportController.getInstance().getState() == 5 ? 6 : 2);
		ReportController.getInstance().setState(state);
		// show spinner
		UiManager.getInstance().setProgressVisible(true);
		UiManager.getInstance().sendPageMessage(1);
	}

}
