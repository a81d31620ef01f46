/*
 * Draws the children into an offscreen layer, then draws the mask into a second layer that is
 * composited with DST_IN. The result keeps child pixels only where the mask has alpha.
 * setPositionX shifts the mask horizontally and redraws, so an animator on that property sweeps
 * the visible area.
 */
package ru.velralin.browser.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose children are shown only where the mask drawable is opaque; the mask is drawn at
 * {@code positionX}, so animating that property sweeps it across the children.
 */
public class MaskableFrameLayout extends FrameLayout {

    /**
     * Null disables masking, and dispatchDraw then draws the children like a plain FrameLayout.
     */
    public Drawable mask;
    public ObjectAnimator maskAnimator;
    private float positionX;
    private final Paint maskPaint = new Paint();

    {
        // Keeps what is under the mask where the mask is opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public MaskableFrameLayout(Context context) {
        super(context);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMask(int drawableRes) {
        mask = getResources().getDrawable(drawableRes);
        invalidate();
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
        // Redraws on every change, so each animation frame shows the mask at its new place.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The first layer collects only the children, so the mask cuts them and not whatever lies
        // behind this view.
        final int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        final int left = (int) positionX;
        // The mask spans its intrinsic width from positionX and the full height. For example,
        // positionX 40.7 and width 100 give bounds 40..140. The mask layer is transparent outside
        // these bounds, so DST_IN clears the children there too.
        mask.setBounds(left, 0, left + mask.getIntrinsicWidth(), getHeight());
        // The mask layer uses maskPaint, so when it is restored its content is combined with
        // DST_IN onto the children's layer.
        final int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        mask.draw(canvas);
        // The order matters: the mask must merge into the children's layer before that layer is
        // composited onto the canvas.
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(layer);
    }
}
