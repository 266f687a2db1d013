package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;

/**
 * The handler ignores each message's content and only asks the ProgressView to redraw.
 */
final class ProgressHandler extends Handler {

    private ProgressView progressView;

    /**
     * constructor.
     * @param view the ProgressView associated with this handler
     */
    ProgressHandler(ProgressView view) {
        progressView = view;
    }

    /**
     * Because dispatchMessage is overridden, handleMessage and posted Runnables never run.
     */
    @Override
    public void dispatchMessage(Message message) {
        progressView.invalidate();
    }

}
