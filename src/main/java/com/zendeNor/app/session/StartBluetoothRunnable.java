/*
 * Calls SessionManager.start on a new thread once startBluetooth has enabled the adapter.
 */
package com.zendeNor.app.session;

final class StartBluetoothRunnable implements Runnable {
	
	private SessionManager manager;
	
	StartBluetoothRunnable(SessionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.start();
	}
}
