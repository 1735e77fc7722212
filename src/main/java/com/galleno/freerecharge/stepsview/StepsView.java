/*
 * Draws a horizontal step indicator from a label array and a completed index, both set through
 * chained setters; nothing is redrawn until drawView asks for new layout and drawing. onMeasure
 * fixes the height from the circle radius and text size, and onDraw splits the width into one
 * equal slot per label, then draws the bar, its done part, one circle per step and each label
 * below it.
 */
package com.galleno.freerecharge.stepsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of labelled steps on a bar. The steps up to the completed position are drawn as done, in
 * the progress colour; the rest sit on the bar colour.
 */
public class StepsView extends View {
    private String[] labels = new String[0];
    /**
     * Defaults to 0, so the first step shows as done until this is set; onDraw clamps it to
     * between -1 and the last index.
     */
    private int completedPosition;
    private int barColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int labelColor = Color.BLACK;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float barHeight;
    private final float textSize;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(6);
        barHeight = dp(3);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public StepsView setLabels(String[] labels) {
        this.labels = labels;
        return this;
    }

    /**
     * The index of the last step done: 0 is the first label.
     */
    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        return this;
    }

    public StepsView setBarColorIndicator(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public StepsView setProgressColorIndicator(int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public StepsView setLabelColorIndicator(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    /**
     * The setters only store values; this call remeasures and redraws.
     */
    public void drawView() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the circle, a 6 dp gap and 1.5 lines of text: at density 1 with 10 sp text this
        // is 12 + 6 + 15 = 33 px, plus padding.
        int height = (int) (radius * 2 + dp(6) + textSize * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = labels.length;
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        // Each step is centred in an equal slot, so the first and last labels fit in the view.
        float slot = width / count;
        float cy = getPaddingTop() + radius;
        // With 400 px of width and 4 labels, slot is 100 and the step centres fall 50, 150, 250
        // and 350 px past the left padding.
        float firstX = left + slot / 2;
        float lastX = left + slot * (count - 0.5f);
        // For example, 4 labels with completedPosition 7 give 3, and a negative value gives -1, so
        // no step is coloured as done.
        int done = Math.max(-1, Math.min(completedPosition, count - 1));

        paint.setColor(barColor);
        canvas.drawRect(firstX, cy - barHeight / 2, lastX, cy + barHeight / 2, paint);
        // At done 0 the progress part would have zero length, so only the first circle shows
        // progress.
        if (done > 0) {
            paint.setColor(progressColor);
            // Ends at the centre of the done step: with done 2 and a slot of 100 it ends 200 px
            // past the first centre.
            canvas.drawRect(firstX, cy - barHeight / 2, firstX + slot * done, cy + barHeight / 2, paint);
        }
        paint.setTextSize(textSize);
        for (int i = 0; i < count; i++) {
            float cx = firstX + slot * i;
            paint.setColor(i <= done ? progressColor : barColor);
            // The done step gets the full radius and every other step three quarters of it, so the
            // current step stands out.
            canvas.drawCircle(cx, cy, i == done ? radius : radius * 0.75f, paint);
            paint.setColor(labelColor);
            // The baseline sits 4 dp below the circle plus one text size.
            canvas.drawText(labels[i], cx, cy + radius + dp(4) + textSize, paint);
        }
    }
}
