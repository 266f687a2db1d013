/*
 * Waits about 400 ms on its own thread, then posts main message 0 through the UI manager.
 */
package com.zendeNor.app.report;

import com.zendeNor.app.ui.UiManager;

final class DelayedRefreshTask implements Runnable {
    @Override
    public final void run() {
        try {
            Thread.sleep(400L);
        } catch (Exception e) {
        }

        UiManager.getInstance().sendMainMessage(0);
    }
}
