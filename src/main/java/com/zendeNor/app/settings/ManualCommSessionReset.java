/*
 * Ends the current session on a new thread after the comManual selection changes.
 */
package com.zendeNor.app.settings;

import com.zendeNor.app.session.SessionManager;

/**
 * Destroys current session.
 */
final class ManualCommSessionReset implements Runnable {

	@Override public final void run() {
		SessionManager.getInstance().destroy();
	}
}
