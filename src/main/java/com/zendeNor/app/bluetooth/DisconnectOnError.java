/*
 * Runnable that calls stopAndNext on its own thread, so ReadLoop can end the session without
 * waiting on itself.
 */
package com.zendeNor.app.bluetooth;

final class DisconnectOnError implements Runnable {

    private BluetoothConnection connection;

    DisconnectOnError(BluetoothConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        this.connection.stopAndNext();
    }
}
