/*
 * Enables or disables the owner's reset button from a Boolean message payload; messages with no
 * payload or any other payload type are ignored.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;

final class EnableHandler extends Handler {
	
	private ReportManagerView owner;
	
	EnableHandler(ReportManagerView rpt) {
		super();
		this.owner = rpt;
	}
	
	@Override
	public final void dispatchMessage(Message msg) {
		if(msg != null && msg.obj != null && msg.obj instanceof Boolean) {
			boolean on = (Boolean)msg.obj;
			owner.resetButton.setEnabled(on);
		}
	}

}
