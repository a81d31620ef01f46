/*
 * Draws a filled rectangle whose width is the given share of the view's width. Each setProgress
 * call updates the visibility and redraws the bar.
 */
package ru.velralin.browser.ui.head;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin page-load progress bar under the head: fills its width in proportion to the progress
 * (0..100) and is hidden once loading is complete.
 */
public final class PageProgressView extends View {

    private final Paint paint = new Paint();
    private int progress;

    public PageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff3d8fd6);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Both 0 and 100 hide the bar; INVISIBLE keeps its layout space, so the head does not jump
        // when loading starts or ends.
        setVisibility(progress > 0 && progress < 100 ? View.VISIBLE : View.INVISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 1080 px wide view at progress 40 draws to 1080 * 40 / 100f = 432 px. The
        // float divisor keeps fractions instead of cutting them off.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
