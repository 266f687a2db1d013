/*
 * Sets controller state 0, disables the panel, shows the spinner and sends page message 1;
 * ConnectClickListener runs it on a separate thread.
 */
package com.zendeNor.app.ui.views;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

final class ConnectTask implements Runnable {
	
	@Override
	public final void run() {
		ReportController.getInstance().setState(0);
		UiManager.getInstance().setPanelEnabled(false);
		UiManager.getInstance().setProgressVisible(true);
		UiManager.getInstance().sendPageMessage(1);
	}

}
