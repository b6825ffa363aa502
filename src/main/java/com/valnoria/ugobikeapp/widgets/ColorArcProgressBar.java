/*
 * Draws a gray 270° track with a blue arc over it, whose sweep is the clamped value's share of
 * 100. setCurrentValues stores the value and asks for a redraw.
 */
package com.valnoria.ugobikeapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 信用分圆弧：270°的底弧，按当前值占满分的比例填充
 */
public class ColorArcProgressBar extends View {

    private static final float MAX_VALUE = 100;
    /**
     * Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves the gap
     * at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float currentValue;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentValues(float value) {
        // Clamps the value to 0..100. For example, 60 sweeps 270*60/100 = 162 degrees, and 150
        // sweeps the full 270.
        currentValue = Math.max(0, Math.min(value, MAX_VALUE));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, for example 20 px on a 240 px view.
        // Insetting the bounds by this width keeps the stroke inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        arcBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * currentValue / MAX_VALUE, false, paint);
    }
}
