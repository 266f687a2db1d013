package com.zendeNor.app.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.ui.UiManager;

/**
 * Custom view shown when no analyzer is available.
 */
public final class NoAnalyzerView extends View {

    /**
     * The paint used for drawing the background.
     */
    private Paint backgroundPaint;

    /**
     * The paint used for drawing the text.
     */
    private Paint textPaint;

    /**
     * Paint used for drawing ring.
     */
    private Paint ringPaint;

    /**
     * Wide stroke paint.
     */
    private Paint strokePaint;

    /**
     * Paint used for drawing bitmaps.
     */
    private Paint bitmapPaint;

    /**
     * RectF object for storing the bounds of the arc.
     */
    private RectF arcBounds;

    /**
     * The text for the title.
     */
    private String titleText;

    /**
     * The radius of the ring in pixels.
     */
    int radius;

    /**
     * The text for the instruction message.
     */
    private String messageText;

    /**
     * The context.
     */
    private Context context;

    /**
     * Custom view constructor.
     * @param ctx the Context for the view
     */
    public NoAnalyzerView(Context ctx) {
        super(ctx);

        context = ctx;

        // Until setColors is called, these paints keep the default Paint color.
        backgroundPaint = new Paint();

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);

        ringPaint = new Paint();
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(UiManager.defaultPadding);

        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(20);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        titleText  = this.context.getResources().getString(R.string.no_analyzer_s1);
        messageText  = this.context.getResources().getString(R.string.no_analyzer_s2);

        // The listener reads radius, which is set only in onDraw. Before the first draw it is 0,
        // so only a touch exactly at the centre counts.
        setOnTouchListener(new NoAnalyzerTouchListener(this));
    }

    /**
     * Set the color of paints.
     * @param bgColor the background color
     * @param fgColor the foreground color
     * @param ringColor the color of the ring
     * @param strokeColor the color of the stroke paint
     */
    public void setColors(int bgColor, int fgColor, int ringColor, int strokeColor) {
        // The arguments are color resource ids, not color values. ContextCompat.getColor resolves
        // each one against the context.
        backgroundPaint.setColor(ContextCompat.getColor(context, bgColor));
        textPaint.setColor(ContextCompat.getColor(context, fgColor));
        strokePaint.setColor(ContextCompat.getColor(context, strokeColor));
        ringPaint.setColor(ContextCompat.getColor(context, ringColor));
        setBackgroundColor(backgroundPaint.getColor());
    }

    /**
     * Draw the view.
     * @param canvas the Canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The radius is a third of the shorter side, stored in a package-visible field for
        // NoAnalyzerTouchListener's hit test.
        radius = getWidth() > getHeight() ? getHeight() / 3 : getWidth() / 3;

        arcBounds = new RectF();
        arcBounds.set(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth()
                / 2 + radius, getHeight() / 2 + radius);

        Rect bounds = new Rect();

        // draw title
        textPaint.setTextSize(radius/6);
        // The title's text size is set with integer division, so radius 200 gives size 33.
        textPaint.getTextBounds(titleText, 0, titleText.length(), bounds);
        int titleTextWidth = (int) (textPaint.measureText(titleText) / 2);
        int textTopPadding = radius / 6;
        canvas.drawText(titleText, (getWidth() / 2) - titleTextWidth, textTopPadding,
                textPaint);

        // draw message
        textPaint.getTextBounds(messageText, 0, messageText.length(), bounds);
        int messageTextWidth = (int)(textPaint.measureText(messageText) / 2);
        // The message reuses the title's size, with its baseline at twice the top padding.
        canvas.drawText(messageText, (getWidth() / 2) - messageTextWidth, textTopPadding * 2,
                textPaint);

        // draw ring
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, arcBounds.height() / 2, ringPaint);

        // draw image
        Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_analyzer);

        // The image fills a centred square with side radius.
        Rect imageBounds = new Rect();
        imageBounds.set(getWidth() / 2 - radius / 2, getHeight() / 2 - radius / 2,
                getWidth()/2 + radius / 2, getHeight() / 2 + radius / 2);
        canvas.drawBitmap(image, null, imageBounds, null);
    }

}
