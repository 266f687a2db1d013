/*
 * Button listener that only closes the no-Bluetooth alert dialog when its button is pressed.
 */
package com.zendeNor.app.ui;

import android.content.DialogInterface;

final class NoBluetoothDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        //dismiss dialog
    	dialog.dismiss();
    }
}
