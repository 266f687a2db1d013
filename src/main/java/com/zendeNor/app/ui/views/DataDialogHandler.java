/*
 * Handler that redraws its DataDialog for every message, whatever the message holds, on the looper
 * of the thread that created it.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;

final class DataDialogHandler extends Handler {
    private DataDialog dialog;

    DataDialogHandler(DataDialog dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        dialog.invalidate();
    }
}
