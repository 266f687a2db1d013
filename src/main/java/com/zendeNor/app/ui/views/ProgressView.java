/*
 * Circular progress display with a ring one third of the shorter side, status text and the
 * session's remote device name above it. The centre shows a search image for negative progress, a
 * clockwise arc with a percentage for 0 to 100, or a full arc with a check image for 101.
 * setProgress updates the shared fields progress, percentText and statusText, then posts messages
 * to a ProgressHandler, which invalidates the view so onDraw repaints from those fields.
 */
package com.zendeNor.app.ui.views;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;

/**
 * custom view for progress bar
 */
public final class ProgressView extends View {

    /**
     * the current value of the progress
     */
    private int progress;

    /**
     * value of the percent of progress
     */
    private String percentText;

    /**
     * status text
     */
    private String statusText;

    /**
     * the handler for the progress bar
     */
    private Handler handler;

    private Context context;

    /**
     * the paint used for drawing the background
     */
    private Paint backgroundPaint;

    /**
     * the paint used for drawing the text
     */
    private Paint textPaint;

    /**
     * Square of side 2*radius centred in the view, rebuilt on every draw; it sizes both the ring
     * and the progress arc.
     */
    private RectF arcBounds;

    /**
     * paint for the ring
     */
    private Paint ringPaint;

    /**
     * radius of the ring
     */
    private int radius;

    /**
     *paint for the progress bar
     */
    private Paint progressPaint;

    /**
     *  the paint used for drawing images
     */
    private Paint bitmapPaint;

    /**
     * constructor
     * @param context the context of the view
     */
    public ProgressView(Context context) {
        super(context);

        this.context = context;

        backgroundPaint = new Paint();
        // Colours are read from UiManager's palette only here, so later palette changes do not
        // reach this view.
        backgroundPaint.setColor(ContextCompat.getColor(this.context, UiManager.getInstance().getBgColor()));
        setBackgroundColor(backgroundPaint.getColor());

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(ContextCompat.getColor(this.context, UiManager.getInstance().getFgColor()));

        ringPaint = new Paint();
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(UiManager.defaultPadding);
        ringPaint.setColor(ContextCompat.getColor(this.context, UiManager.getInstance().getDarkBgColor()));

        progressPaint = new Paint();
        progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(20);
        progressPaint.setColor(ContextCompat.getColor(this.context, UiManager.getInstance().getAccentColor()));

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // Initial state 0 draws an empty arc with "0" and "%" until the first setProgress call.
        percentText = "0";
        progress = 0;
        statusText = "---";

        // A Handler built without a looper binds to the constructing thread's looper, so
        // invalidate runs there whichever thread calls setProgress.
        handler = new ProgressHandler(this);
    }

    /**
     * set the progress level
     * @param level the progress level
     * @param status the status text
     */
    public void setProgress(int level, String status) {
        // The status text is replaced in every case, even for a level above 101, where no branch
        // matches and no redraw is posted.
        statusText = status;
        // Negative values and 101 are stored as they are: negative shows the search image and 101
        // the check; e.g. -1 stores "-1" as percentText, which onDraw does not show.
        if (level < 0 || level == 101) {
            progress = level;
            percentText = Integer.toString(progress);
            handler.sendEmptyMessage(0);
        }
        else if (level == 0) {
            progress = 0;
            percentText = Integer.toString(progress);
            handler.sendEmptyMessage(0);
        }
        else if (level < 100) {
            // For 1 to 99 the level is added to the current progress one step at a time, not set;
            // e.g. progress 30 and level 20 animate 31 to 50 over about 500 ms. Nothing caps the
            // sum, and above 100 (other than 101) onDraw draws only the ring.
            for (int i=0; i<level; ++i) {
                ++progress;
                percentText = Integer.toString(progress);
                handler.sendEmptyMessage(0);
                try {
                    // Each 25 ms sleep blocks the calling thread; if that is the handler's own
                    // thread the queued redraws wait until the loop ends, and an interrupt only
                    // cuts one pause short.
                    Thread.sleep(25);
                } catch (Exception e) {}
            }
        }
        else if (level == 100) {
            // 100 animates from wherever progress is up to exactly 100; from -1 that takes 101
            // steps, and from 101 or more the step count is zero or negative, so nothing changes.
            int steps = 100 - progress;
            for (int i=0; i<steps; ++i) {
                ++progress;
                percentText = Integer.toString(progress);
                handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(25);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * draw view
     * @param canvas the canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One third of the shorter side; e.g. 600 by 900 px gives radius 200, so the ring spans
        // 400 px around the centre.
        radius = getWidth() > getHeight() ? getHeight() / 3 : getWidth() / 3;

        arcBounds = new RectF();
        arcBounds.set(getWidth()/2 - radius, getHeight()/2 - radius, getWidth()/2 + radius, getHeight()/2 + radius);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, arcBounds.height() / 2, ringPaint);

        Rect bounds = new Rect();
        String previousDevice;

        // The second text line is the remote device name with a leading space, or "---" when the
        // session has no device.
        BluetoothDevice remoteDevice = SessionManager.getInstance().getRemoteDevice();

        if (remoteDevice == null) {
            previousDevice = "---";
        }
        else {
            previousDevice = " " + remoteDevice.getName();
        }

        if (progress < 0) {
            // Status and device lines use text size radius/6.2 with baselines at radius/6 and
            // twice that, each centred by subtracting half its measured width.
            textPaint.setTextSize(radius / 6.2f);

            textPaint.getTextBounds(statusText, 0, statusText.length(), bounds);
            int statusTextWidth = (int)(textPaint.measureText(statusText) / 2);
            int textTopPadding = radius / 6;
            canvas.drawText(statusText, (getWidth() / 2) - statusTextWidth, textTopPadding, textPaint);

            textPaint.getTextBounds(previousDevice, 0, previousDevice.length(), bounds);
            int prevDeviceWidth = (int)(textPaint.measureText(previousDevice) / 2);
            textTopPadding = radius / 6;
            canvas.drawText(previousDevice, (getWidth() / 2) - prevDeviceWidth, textTopPadding * 2, textPaint);

            // Decoded on every draw; the image is scaled into a centred square of side radius.
            Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.search_analyzer);

            Rect imageBounds = new Rect();
            imageBounds.set(getWidth()/2 - radius/2, getHeight()/2 - radius/2,
                    getWidth()/2 + radius/2, getHeight()/2 + radius/2);
            canvas.drawBitmap(image, null, imageBounds, bitmapPaint);
        }
        else if (progress >= 0 && progress <= 100) {
            textPaint.setTextSize(radius / 6.2f);

            textPaint.getTextBounds(statusText, 0, statusText.length(), bounds);
            int statusTextWidth = (int)(textPaint.measureText(statusText) / 2);
            int textTopPadding = radius / 6;
            canvas.drawText(statusText, (getWidth() / 2) - statusTextWidth, textTopPadding, textPaint);

            textPaint.getTextBounds(previousDevice, 0, previousDevice.length(), bounds);
            int prevDeviceWidth = (int)(textPaint.measureText(previousDevice) / 2);
            textTopPadding = radius / 6;
            canvas.drawText(previousDevice, (getWidth() / 2) - prevDeviceWidth, textTopPadding * 2, textPaint);

            // The sweep starts at 270 degrees, the top, and runs clockwise; integer math gives
            // e.g. 25 to 90 degrees and 33 to 118 degrees.
            canvas.drawArc(arcBounds, 270, ((progress * 360) / 100), false, progressPaint);

            textPaint.setTextSize((radius * 9) / 10);

            textPaint.getTextBounds(percentText, 0, percentText.length(), bounds);
            int progressTextWidth = (int)(textPaint.measureText(percentText) / 2);
            // The number is drawn at 0.9 times radius with its baseline a quarter of its own text
            // height below centre; the smaller % sign at radius/2 sits twice its height below
            // centre.
            int progressTextHeight = (bounds.bottom - bounds.top) / 2;
            canvas.drawText(percentText, getWidth()/2 - progressTextWidth,
                    progressTextHeight/2 + getHeight()/2, textPaint);

            textPaint.setTextSize(radius / 2);
            textPaint.getTextBounds("%", 0, 1, bounds);
            progressTextWidth = (int)(textPaint.measureText("%") / 2);
            progressTextHeight = (bounds.bottom - bounds.top) / 2;
            canvas.drawText("%", getWidth()/2 - progressTextWidth, progressTextHeight * 4 + getHeight()/2,
                    textPaint);
        }
        else if (progress == 101) {
            textPaint.setTextSize(radius / 6.2f);

            textPaint.getTextBounds(statusText, 0, statusText.length(), bounds);
            int statusTextWidth = (int)(textPaint.measureText(statusText) / 2);
            int textTopPadding = radius / 6;
            canvas.drawText(statusText, (getWidth() / 2) - statusTextWidth, textTopPadding, textPaint);

            textPaint.getTextBounds(previousDevice, 0, previousDevice.length(), bounds);
            int prevDeviceWidth = (int)(textPaint.measureText(previousDevice) / 2);
            textTopPadding = radius / 6;
            canvas.drawText(previousDevice, (getWidth() / 2) - prevDeviceWidth, textTopPadding * 2, textPaint);

            // 101 draws the full circle and shows the check image in place of the number.
            canvas.drawArc(arcBounds, 270, 360, false, progressPaint);

            Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.check);

            Rect imageBounds = new Rect();
            imageBounds.set(getWidth()/2 - radius/2, getHeight()/2 - radius/2,
                    getWidth()/2 + radius/2, getHeight()/2 + radius/2);
            canvas.drawBitmap(image, null, imageBounds, bitmapPaint);
        }
    }

}
