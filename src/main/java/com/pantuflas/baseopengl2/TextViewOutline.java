package com.pantuflas.baseopengl2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with an outline of the given colour and width behind the fill.
 */
public class TextViewOutline extends TextView {
    private int outlineColor;
    private float outlineSize;
    // Set while onDraw swaps the text colour, so that the swap doesn't ask for another frame.
    private boolean drawing = false;

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutlineColor(int color) {
        outlineColor = color;
        invalidate();
    }

    public void setOutlineSize(float px) {
        outlineSize = px;
        invalidate();
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ColorStateList fill = getTextColors();
        Paint paint = getPaint();
        drawing = true;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(outlineSize);
        setTextColor(outlineColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(fill);
        super.onDraw(canvas);
        drawing = false;
    }
}
