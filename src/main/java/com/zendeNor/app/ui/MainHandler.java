/*
 * Handler that passes an Integer action to the owner's context cast to the main activity; action 0
 * updates its menu items and any other action is ignored.
 */
package com.zendeNor.app.ui;

import android.os.Handler;
import android.os.Message;

import com.zendeNor.app.MainActivity;

final class MainHandler extends Handler {	
	private UiManager owner;
	
	MainHandler(UiManager owner) {
		super();
		this.owner = owner;		
	}
	
	@Override 
	public final void dispatchMessage(Message msg) {
		//if non-null message
		if (msg != null && msg.obj != null && msg.obj instanceof Integer) {			
			//get the action
			int action = (Integer) msg.obj;
			//action 0 updates the menu items
			if (action == 0) {
				((MainActivity) this.owner.context).updateMenuItems();
			}
		}
	}
}
