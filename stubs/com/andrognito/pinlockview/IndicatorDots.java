// Stand-in for com.andrognito.pinlockview.IndicatorDots (pinlockview): a row of dots showing how
// many digits of the PIN are typed.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    /**
     * Types: all dots shown, typed ones filled; only typed dots shown; as the last, animated (drawn
     * here without animation).
     */
    public @interface IndicatorType {
        int FIXED = 0;
        int FILL = 1;
        int FILL_WITH_ANIMATION = 2;
    }

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float dotSpacing;
    private int indicatorType = IndicatorType.FIXED;
    int pinLength = 4;
    private int typedLength;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot size, spacing and colours are fixed, and attrs are ignored. Pinlockview's
        // IndicatorDots reads its dot diameter, spacing and dot drawables from attributes.
        float density = getResources().getDisplayMetrics().density;
        dotDiameter = 12 * density;
        dotSpacing = 16 * density;
        filledPaint.setColor(Color.GRAY);
        emptyPaint.setColor(Color.GRAY);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(density);
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
        invalidate();
    }

    void updateDot(int length) {
        typedLength = length;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pinLength * dotDiameter + (pinLength - 1) * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) dotDiameter + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shown = indicatorType == IndicatorType.FIXED ? pinLength : typedLength;
        float radius = dotDiameter / 2;
        for (int i = 0; i < shown; i++) {
            float x = getPaddingLeft() + radius + i * (dotDiameter + dotSpacing);
            canvas.drawCircle(x, getPaddingTop() + radius, radius - 1, i < typedLength ? filledPaint : emptyPaint);
        }
    }
}
