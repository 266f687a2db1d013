/*
 * Handler that refreshes MainActivity's options menu on the thread that created it, whatever
 * message arrives.
 */
package com.zendeNor.app;

import android.os.Handler;
import android.os.Message;

final class MenuRefreshHandler extends Handler {

	/**
	 * Overriding dispatchMessage instead of handleMessage means every message, including the empty
	 * message 0 from requestMenuUpdate, triggers updateMenuItems.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		activity.updateMenuItems();
	}

	public MenuRefreshHandler(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}
	private MainActivity activity;

	
}
