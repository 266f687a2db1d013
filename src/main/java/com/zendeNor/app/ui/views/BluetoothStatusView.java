/*
 * Draws a tappable Bluetooth prompt: two centred lines of text near the top, and a circle with the
 * Bluetooth icon at the view's centre. Every size is derived from the smaller side of the view on
 * each onDraw. The radius is kept in a field so BluetoothTouchListener can test whether a touch
 * falls inside the circle. Colours are applied through setColors, which takes colour resource ids.
 */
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

public final class BluetoothStatusView extends View {
    private RectF circleBounds;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint circlePaint;
    private Paint backgroundPaint;
    private Paint iconPaint;
    /**
     * This stays 0 until the first onDraw, so before the first draw only a touch exactly at the
     * centre passes the radius test.
     */
    int radius;

    private String firstLine;
    private String secondLine;


    private Context context;

    public BluetoothStatusView(Context context) {
        super(context);

        this.context = context;
        backgroundPaint = new Paint();

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        // The circle outline is as thick as the app's default padding.
        circlePaint.setStrokeWidth(UiManager.defaultPadding);

        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(20);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        iconPaint.setDither(true);

        // Both prompt lines come from string resources, read once in the constructor.
        firstLine = this.context.getResources().getString(R.string.no_bt_s1);
        secondLine = this.context.getResources().getString(R.string.no_bt_s2);

        this.setOnTouchListener(new BluetoothTouchListener(this));

    }

    /**
     * The arguments are colour resource ids, resolved through ContextCompat. The view background
     * takes the resolved background colour.
     */
    public final void setColors(int background, int textColor, int circleColor, int strokeColor) {
        backgroundPaint.setColor(ContextCompat.getColor(context,background));
        textPaint.setColor(ContextCompat.getColor(context,textColor ));

        strokePaint.setColor(ContextCompat.getColor(context,strokeColor));
        circlePaint.setColor(ContextCompat.getColor(context,circleColor));

        this.setBackgroundColor(backgroundPaint.getColor());
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The radius is a third of the smaller side. For example, a 600x900 view gives a radius of
        // 200, a circle spanning x 100..500 and y 250..650, and a text size of 33.
        radius = getWidth() > getHeight() ? getHeight() / 3 : getWidth() / 3;
        circleBounds = new RectF();
        circleBounds.set( (getWidth() / 2) - radius, (getHeight() / 2) - radius, (getWidth() / 2) + radius, (getHeight() / 2) + radius );

        Rect bounds = new Rect();
        // The baselines sit at textSize and 2 * textSize from the top, so the two lines stack
        // directly beneath each other.
        int textSize = radius / 6;
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(this.firstLine, 0, firstLine.length(), bounds);
        // Subtracting half the measured width from the horizontal centre centres each line.
        int halfTextLength = (int) (textPaint.measureText(this.firstLine) / 2);
        canvas.drawText(this.firstLine, (this.getWidth() / 2) - halfTextLength, textSize , textPaint);
        textPaint.getTextBounds(this.secondLine, 0, this.secondLine.length(), bounds );
        halfTextLength = (int) (textPaint.measureText(this.secondLine) / 2);
        canvas.drawText(this.secondLine, (this.getWidth() / 2) - halfTextLength, textSize * 2 , textPaint);

        //Draw connecting circle
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleBounds.height() / 2, circlePaint);

        // The icon is decoded on every draw and scaled into a square one radius wide, centred on
        // the circle; a radius of 200 gives a 200x200 square.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bluetooth);
        Rect rectImage = new Rect();
        rectImage.set((getWidth()/2) - (radius/2), (getHeight()/2) - (radius/2), (getWidth()/2) + (radius/2), (getHeight()/2) + (radius/2));
        canvas.drawBitmap(bm, null, rectImage, iconPaint);

    }




}
