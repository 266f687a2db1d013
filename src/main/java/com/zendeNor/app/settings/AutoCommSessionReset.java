/*
 * Ends the current session on a new thread after chkCOMAuto changes in SettingsFragment.
 */
package com.zendeNor.app.settings;

import com.zendeNor.app.session.SessionManager;

/**
 * Destroys current session.
 */
final class AutoCommSessionReset implements Runnable {

	@Override public final void run() {
		SessionManager.getInstance().destroy();
	}
}
