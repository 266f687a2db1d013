/*
 * Disables the owner's reset button, starts ConnectTask on a new thread, hides the keyboard and
 * resets the report controller.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

final class ConnectClickListener implements View.OnClickListener {
	private ReportManagerView owner;
	
	ConnectClickListener(ReportManagerView me) {
		this.owner = me;
	}

	@Override
	public final void onClick(View v) {
		this.owner.resetButton.setEnabled(false);
		Thread t = new Thread(new ConnectTask());
		// The task runs on its own thread, so its work may happen before or after reset() below.
		t.start();
		// hide keyboard
		UiManager.getInstance().hideKeyboard(owner.resetButton);
		
		ReportController.getInstance().reset();
	}

}
