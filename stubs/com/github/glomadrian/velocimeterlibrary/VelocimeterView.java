// Stand-in for the velocimeter library's dial: draws an arc for the value against the max.
package com.github.glomadrian.velocimeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VelocimeterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private float value;

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = 270f * Math.min(1f, value / max);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(20, 20, getWidth() - 20, getHeight() - 20, 135, 270, false, paint);
        paint.setColor(Color.GREEN);
        canvas.drawArc(20, 20, getWidth() - 20, getHeight() - 20, 135, sweep, false, paint);
    }
}
