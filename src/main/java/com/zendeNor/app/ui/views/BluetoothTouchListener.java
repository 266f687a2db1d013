/*
 * Starts Bluetooth on a background thread when a touch lands within the drawn circle's radius of
 * the view's centre.
 */
package com.zendeNor.app.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class BluetoothTouchListener implements View.OnTouchListener {
    private BluetoothStatusView view;

    BluetoothTouchListener(BluetoothStatusView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // offsetY holds half the width and is subtracted from x; offsetX holds half the height and
        // is subtracted from y. For example, a touch at (300, 600) in a 600x900 view with radius
        // 200 is 150 from the centre and starts Bluetooth.
        int offsetY = this.view.getWidth() / 2;
        int offsetX = this.view.getHeight() / 2;
        float rawX = event.getX() - (float)offsetY;
        float rawY = event.getY() - (float)offsetX;
        float distance = (float)Math.sqrt((double)(rawX * rawX + rawY * rawY));
        if (distance <= (float)this.view.radius) {
            (new Thread(new BluetoothStartTask())).start();
        }

        // Returning false leaves the touch unconsumed. Each touch event inside the circle,
        // including moves, starts another thread.
        return false;
    }
}
