/*
 * Background task that starts the SessionManager session; MainActivity.onResume launches it.
 */
package com.zendeNor.app;

import com.zendeNor.app.session.SessionManager;

final class SessionStarter implements Runnable {
	@Override
	public final void run() {
		SessionManager.getInstance().start();
	}
}
