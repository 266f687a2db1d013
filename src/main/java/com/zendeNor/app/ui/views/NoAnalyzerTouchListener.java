/*
 * Touch handler for NoAnalyzerView that starts Bluetooth pairing on a new background thread when a
 * touch lands within the ring's radius of the view centre.
 */
package com.zendeNor.app.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class NoAnalyzerTouchListener implements View.OnTouchListener {

    private NoAnalyzerView view;

    NoAnalyzerTouchListener(NoAnalyzerView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;

        float distance = (float) Math.sqrt(
                (event.getX() - centerX) * (event.getX() - centerX)
                    + (event.getY() - centerY) * (event.getY() - centerY));

        // a touch inside the ring starts pairing
        if (distance <= view.radius) {
            Thread t = new Thread(new PairBluetoothTask());
            t.start();
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
