/*
 * Handler, bound to the looper of the thread that creates it, that takes a two-element array
 * holding a mode number and an enabled flag and enables or disables the owner's view for the
 * report controller's current state.
 */
package com.zendeNor.app.ui;

import android.os.Handler;
import android.os.Message;

import com.zendeNor.app.report.ReportController;

final class EnableHandler extends Handler {
	private UiManager owner;
	
	EnableHandler(UiManager owner) {
		super();
		this.owner = owner;		
	}
	
	@Override 
	public final void dispatchMessage(Message msg) {
		//if non-null message
		if (msg != null && msg.obj != null && msg.obj instanceof Object[]) {			
			//unpack target and enabled state
			Object[] content = (Object[]) msg.obj;
			// The first element must be an Integer and the second a Boolean, or the casts throw
			// ClassCastException.
			int modeNumber = (Integer) content[0];
			boolean modeState = (Boolean) content[1];
			
			//enable or disable active view
			switch (modeNumber) {
				// Only mode 1 is handled, and any other mode number does nothing.
				case 1:
					//pick the view of the current state
					if (ReportController.getInstance().getState()  == 1) {
						this.owner.tableView.setEnabled(modeState);
					} else if (ReportController.getInstance().getState()  == 2) {
						this.owner.statusView.setEnabled(modeState);
					} else if (ReportController.getInstance().getState()  == 3) {
						this.owner.settingsView.setEnabled(modeState);
					} else if (ReportController.getInstance().getState() == 6) {
						this.owner.mode6View.setEnabled(modeState);
					} else {
						// Any state other than 1, 2, 3 or 6, including 4 and 5, lands on the graph
						// view.
						this.owner.graphView.setEnabled(modeState);
					}
					break;
			}
		}
	}
}
