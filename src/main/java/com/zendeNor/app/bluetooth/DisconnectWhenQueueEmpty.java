/*
 * Runnable that runs stopAndNext off the reader thread once the last queued packet has been
 * dropped.
 */
package com.zendeNor.app.bluetooth;

final class DisconnectWhenQueueEmpty implements Runnable {

    private BluetoothConnection connection;

    DisconnectWhenQueueEmpty(BluetoothConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        this.connection.stopAndNext();
    }
}
