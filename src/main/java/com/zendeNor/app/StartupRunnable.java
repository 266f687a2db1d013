/*
 * Background task that MainActivity.onCreate runs once to check for firmware updates.
 */
package com.zendeNor.app;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

final class StartupRunnable implements Runnable {
	@Override
	public final void run() {
		AnalyzerHelper.getInstance().checkFirmwareUpdates();
	}
}
