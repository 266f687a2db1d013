/*
 * Forwards messages to its report manager view: an Integer payload rebuilds the analyses list and
 * a Boolean payload sets the start and reset buttons.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;

/** Handler for report manager. */
final class ReportManagerHandler extends Handler {

	private ReportManagerView owner;
	
	ReportManagerHandler(ReportManagerView view) {
		super();
		owner = view;
	}

	@Override
	public final void dispatchMessage(final Message message) {
		// Messages without a payload, or with any other payload type, are ignored.
		if (message == null || message.obj == null) { return; }
		if (message.obj instanceof Integer) {
			owner.updateAnalysesList();
		} else if (message.obj instanceof Boolean) {
			Boolean enabled = (Boolean)message.obj;
			owner.setStartResetEnabled(enabled.booleanValue());
		}
	}

}
