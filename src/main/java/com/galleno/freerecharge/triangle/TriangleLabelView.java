/*
 * Sizes itself to 40 dp unless its parent demands otherwise, then on each draw fills the triangle
 * above the top-left to bottom-right diagonal and writes the label, turned 45°, at a fixed point
 * inside it, at a size scaled to the view. The label is read once from android:text; the colours
 * are fixed.
 */
package com.galleno.freerecharge.triangle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A corner badge: a triangle filling the view's top right half, with its label (android:text,
 * "NEW" by default) written along the diagonal.
 */
public class TriangleLabelView extends View {
    private static final int[] ATTRS = {android.R.attr.text};

    private String label = "NEW";
    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // ATTRS has one entry, so index 0 is android:text; the array is recycled once it has
            // been read.
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            CharSequence text = a.getText(0);
            if (text != null) {
                label = text.toString();
            }
            a.recycle();
        }
        trianglePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, trianglePaint);

        // The label sits on the line halfway between the diagonal and the corner, turned 45°.
        textPaint.setTextSize(Math.min(w, h) / 4);
        // save and restore keep the translation and rotation from carrying over into later
        // drawing.
        canvas.save();
        // For an 80 px square this is (50, 30).
        canvas.translate(w * 0.625f, h * 0.375f);
        // Positive angles turn clockwise on a Canvas, so the text runs parallel to the diagonal,
        // down to the right.
        canvas.rotate(45);
        // Ascent is negative, so this offset centres the glyphs vertically on the point: an ascent
        // of -15 and a descent of 4 give 5.5.
        canvas.drawText(label, 0, -(textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
