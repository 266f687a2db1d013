package com.zendeNor.app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that responds to page requests with page numbers in the message obj field.
 */
final class PageHandler extends Handler {	
	private UiManager owner;	
	PageHandler(UiManager owner) {
		super();
		this.owner = owner;		
	}
	/**
	 * Only an Integer is taken, as the tab index for selectTab; anything else is ignored.
	 */
	@Override 
	public final void dispatchMessage(Message msg) {
		//if non-null message
		if (msg != null && msg.obj != null && msg.obj instanceof Integer) {
			//get the page
			int page = (Integer) msg.obj;
			owner.selectTab(page);
		}
	}
}
