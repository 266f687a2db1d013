/*
 * Shows the owner's license on each touch-down and returns true for every event, so the touched
 * view handles no touches itself.
 */
package com.zendeNor.app.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class RepeatTouchListener implements View.OnTouchListener {
	private AboutView owner;
	
	RepeatTouchListener(AboutView me) {
		this.owner = me;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				AboutView.showLicense(owner);
				break;
		}
		return true;
	}

};
