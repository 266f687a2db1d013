/*
 * Starts SessionManager's download request on the thread that BluetoothConnection.run creates.
 */
package com.zendeNor.app.bluetooth;

import com.zendeNor.app.session.SessionManager;

final class DownloadStarter implements Runnable {

    @Override
    public final void run() {
        SessionManager.getInstance().startDownloadRequest();
    }
}
