/*
 * Calls SessionManager.start on a new thread to search again for a device.
 */
package com.zendeNor.app.session;

final class RestartRunnable implements Runnable {
	
	private SessionManager manager;
	
	RestartRunnable(SessionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.start();
	}
}
