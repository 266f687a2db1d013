package com.zendeNor.app.ui;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {	
	private UiManager owner;	
	ToastHandler(UiManager owner) {
		super();
		this.owner = owner;		
	}	
	/**
	 * An Integer is shown as a string resource, a String as text; any other object and null are
	 * ignored.
	 */
	@Override 
	public final void dispatchMessage(Message msg) {		
		//if non-null message
		if (msg != null && msg.obj !=null) {
			if (msg.obj instanceof Integer) {
				//call parent to post to toast
				owner.showToastResource((Integer) msg.obj);
			} else if (msg.obj instanceof String) {
				//call parent to post to toast
				owner.showToast((String) msg.obj);
			}
		}
	}
}
