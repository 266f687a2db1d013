/*
 * Runnable that asks the SessionManager singleton to start Bluetooth; BluetoothTouchListener runs
 * it on a new thread.
 */
package com.zendeNor.app.ui.views;

import com.zendeNor.app.session.SessionManager;

final class BluetoothStartTask implements Runnable {
    BluetoothStartTask() {
    }

    @Override
    public final void run() {
        SessionManager.getInstance().startBluetooth();
    }
}
