/*
 * Runnable that asks the session manager to start Bluetooth pairing.
 */
package com.zendeNor.app.ui.views;

import com.zendeNor.app.session.SessionManager;

final class PairBluetoothTask implements Runnable {

    @Override
    public void run() {
        SessionManager.getInstance().startPairBluetooth();
    }

}
