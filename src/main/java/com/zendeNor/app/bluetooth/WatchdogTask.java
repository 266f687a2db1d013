package com.zendeNor.app.bluetooth;

import com.zendeNor.app.session.SessionManager;

final class WatchdogTask implements Runnable {

    private BluetoothConnection connection;

    WatchdogTask(BluetoothConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            // Gives the session 7.5 s after the threads start to reach status 5 or higher.
            Thread.sleep(7500L);
        } catch (Exception ignored) { }

        // Move on to the next device if the session has not progressed far enough
        SessionManager session = SessionManager.getInstance();
        if (session.getStatus() < 5) {
            this.connection.stopAndNext();
        }
    }
}
