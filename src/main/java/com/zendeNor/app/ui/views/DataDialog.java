/*
 * Custom view that draws a progress dial: a title line, a filled disc with a ring, a blue arc, and
 * the percentage in the middle, or a check mark once progress reaches the completion value 101.
 * Callers feed it through updateProgress, which updates the fields and sends empty messages to
 * DataDialogHandler. That handler invalidates the view on the looper of the thread that built it,
 * so onDraw repaints with the new state. In the layout editor no paints are made and onDraw draws
 * nothing.
 */
package com.zendeNor.app.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.ui.UiManager;

public class DataDialog extends View {
    private RectF bounds;
    private Paint labelPaint;
    private Paint ringPaint;
    private Paint fillPaint;
    private Paint valuePaint;
    private Paint overlayPaint;
    private Paint progressPaint;
    private Paint bitmapPaint;
    private String label;
    private String valueText;
    private Context context;
    private Handler handler;
    private int progress;
    /**
     * Dial radius in pixels, recomputed on every draw as a third of the shorter side.
     */
    private int radius;

    public DataDialog(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public DataDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public DataDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * Colors are read once here from resources and from UiManager's theme colors, so they stay as
     * they were when the view was built.
     */
    private void initPaints() {
        if (!isInEditMode()) {
            overlayPaint = new Paint();
            overlayPaint.setColor(ContextCompat.getColor(context, R.color.overlay));
            setBackgroundColor(overlayPaint.getColor());

            labelPaint = new Paint();
            labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setStyle(Paint.Style.STROKE);
            labelPaint.setColor(ContextCompat.getColor(context, R.color.autozero_fg));

            valuePaint = new Paint();
            valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            valuePaint.setStyle(Paint.Style.STROKE);
            valuePaint.setColor(ContextCompat.getColor(context
                    , UiManager.getInstance().getFgColor()));

            ringPaint = new Paint();
            ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(ContextCompat.getColor(context
                    , UiManager.getInstance().getDarkBgColor()));
            ringPaint.setStrokeWidth(UiManager.defaultPadding);

            progressPaint = new Paint();
            progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setColor(ContextCompat.getColor(context, R.color.holo_blue));
            progressPaint.setStrokeWidth(20);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(ContextCompat.getColor(context
                    , UiManager.getInstance().getBgColor()));
        }

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        valueText = "0";
        progress = 0;
        label = "---";

        // Created here, so redraw requests run on the thread that constructs the view.
        handler = new DataDialogHandler(this);
    }

    /**
     * label is a string resource id, resolved to text before the progress value is handled.
     */
    public final void updateProgress(int progress, int label) {
        if (context != null) {
            this.label = context.getResources().getString(label);
        }

        // -1 and 0 both reset the dial to zero and redraw once.
        if (progress == -1 || progress == 0) {
            this.progress = 0;
            valueText = "0";
            handler.sendEmptyMessage(0);
        } else if (progress == 101) {
            // 101 marks completion and shows the check mark
            this.progress = progress;
            handler.sendEmptyMessage(0);
        } else if (progress > 0) {
            // Progress only climbs: a value below the current one gives 0 steps, so the dial keeps
            // its value.
            int increment = progress - this.progress > 0 ? progress - this.progress : 0;

            // Each step adds 1, updates the text and asks for a redraw, then sleeps 25 ms, so
            // going from 30 to 45 takes 15 steps and about 375 ms on the calling thread.
            for (int i = 0; i < increment; i++) {
                this.progress++;
                valueText = Integer.toString(this.progress);
                handler.sendEmptyMessage(0);

                try {
                    Thread.sleep(25L);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            // For a 600 by 900 view the radius is 200, and the bounds span 100 to 500 across and
            // 250 to 650 down.
            radius = getWidth() > getHeight()
                    ? getHeight() / 3
                    : getWidth() / 3;

            bounds = new RectF();
            bounds.set(
                    getWidth() / 2 - radius
                    , getHeight() / 2 - radius
                    , getWidth() / 2 + radius
                    , getHeight() / 2 + radius
            );

            Rect textBounds = new Rect();
            // The label is a sixth of the radius tall, 33 for radius 200, centered across, with
            // its baseline two such heights from the top.
            labelPaint.setTextSize(radius / 6);
            labelPaint.getTextBounds(label, 0, label.length(), textBounds);

            int width = (int) (labelPaint.measureText(label) / 2.0f);
            int height = radius / 6;
            canvas.drawText(label, getWidth() / 2 - width, height * 2, labelPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, fillPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2
                    , bounds.height() / 2.0f, ringPaint);

            if (progress >= 0 && progress <= 100) {
                // The arc starts at the top, 270 degrees, and sweeps progress times 360 over 100
                // in integer math; 40 percent gives 144 degrees.
                canvas.drawArc(bounds, 270, progress * 360 / 100, false, progressPaint);
                // The number is nine tenths of the radius tall and centered by its measured width,
                // with its baseline a quarter of its measured height below the center.
                valuePaint.setTextSize(radius * 9 / 10);
                valuePaint.getTextBounds(valueText, 0, valueText.length(), textBounds);

                width = (int) (valuePaint.measureText(valueText) / 2.0f);
                height = (textBounds.bottom - textBounds.top) / 2;
                canvas.drawText(valueText, getWidth() / 2 - width
                        , getHeight() / 2 + (height / 2), valuePaint);

                valuePaint.setTextSize(radius / 2);
                valuePaint.getTextBounds("%", 0, 1, textBounds);
                width = (int) (valuePaint.measureText("%") / 2.0f);
                height = (textBounds.bottom - textBounds.top) / 2;
                // The percent sign is half the radius tall, and its baseline sits twice the sign's
                // measured height below the center, under the number.
                canvas.drawText("%", getWidth() / 2 - width, getHeight() / 2 + (height * 4)
                        , valuePaint);
            } else if (progress == 101) {
                // At 101 the ring is drawn as a full circle, and the check bitmap fills a centered
                // square one radius wide.
                canvas.drawArc(bounds, 270, 360, false, progressPaint);

                Bitmap check = BitmapFactory.decodeResource(getResources(), R.drawable.check);
                Rect rectF = new Rect();
                rectF.set(
                        getWidth() / 2 - radius / 2
                        , getHeight() / 2 - radius / 2
                        , getWidth() / 2 + radius / 2
                        , getHeight() / 2 + radius / 2
                );
                canvas.drawBitmap(check, null, rectF, bitmapPaint);
            }
        }
    }
}
