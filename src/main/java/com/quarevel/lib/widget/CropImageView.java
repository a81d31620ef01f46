/*
 * Scales its drawable to cover the padded content area and shifts the overflowing axis to the edge
 * or centre chosen by a CropType. The type comes from the crop XML attribute or from setCropType,
 * and either path switches the view to matrix scaling. The matrix is rebuilt in setFrame, so it is
 * recomputed each time layout sets the view's frame.
 */
package com.quarevel.lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.velralin.sibnet_browser.R;

/**
 * ImageView that scales its drawable to fill the view and aligns it according to a {@link CropType}.
 */
public class CropImageView extends ImageView {

    private CropType cropType;

    public CropImageView(final Context context) {
        super(context);
        cropType = CropType.NONE;
    }

    public CropImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        cropType = CropType.NONE;
        readAttributes(attrs);
    }

    public CropImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropType = CropType.NONE;
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CropImageView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        cropType = CropType.NONE;
        readAttributes(attrs);
    }

    public void setCropType(CropType value) {
        // A null type is rejected; switching back to NONE leaves the scale type as it was.
        if (value == null)
            throw new NullPointerException();

        if (this.cropType != value) {
            this.cropType = value;
            if (value != CropType.NONE)
                this.setScaleType(ImageView.ScaleType.MATRIX);
            this.setWillNotCacheDrawing(false);
            // requestLayout leads to a new setFrame call, which recomputes the matrix for the new
            // type.
            this.requestLayout();
            this.invalidate();
        }
    }

    public CropType getCropType() {
        return cropType;
    }

    private void readAttributes(final AttributeSet attrs) {
        final TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.CropImageView);

        // A non-negative value switches to matrix scaling and is mapped through
        // CropType.fromValue; a negative value keeps NONE.
        final int crop = array.getInt(R.styleable.CropImageView_crop, CropType.NONE.value);
        if (crop >= 0) {
            this.setScaleType(ImageView.ScaleType.MATRIX);
            cropType = CropType.fromValue(crop);
        }
        // recycle hands the TypedArray back to the framework, so it must not be read afterwards.
        array.recycle();
    }

    @Override
    protected boolean setFrame(final int l, final int t, final int r, final int b) {
        final boolean changed = super.setFrame(l, t, r, b);

        Drawable drawable = this.getDrawable();
        if (!isInEditMode() && drawable != null) {
            int contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

            // Nothing is done for NONE or for a zero or negative content size, so any earlier
            // matrix stays in place.
            if (cropType == CropType.NONE || contentHeight <= 0 || contentWidth <= 0)
                return changed;

            final Matrix matrix = new Matrix();
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();
            final float hRatio = (float) contentHeight / drawableHeight;
            final float wRatio = (float) contentWidth / drawableWidth;
            // The larger ratio makes the image cover the whole area, so one axis fits exactly and
            // the other overflows. For example, content 200x100 and a 100x100 drawable give wRatio
            // 2 and hRatio 1, so ratio 2 scales it to 200x200.
            float ratio = hRatio;
            if (wRatio > hRatio)
                ratio = wRatio;

            matrix.setScale(ratio, ratio);
            // true when the width fills the view exactly and the height overflows
            final boolean resetWidth = wRatio > hRatio;

            float xTranslate = 0;
            float yTranslate = 0;

            float actualWidth = drawableWidth * ratio;
            CropType valign = cropType;
            CropType halign = cropType;
            // Only when the height fits is the width moved. For content 100x200 and a 100x100
            // drawable the scaled width is 200, so RIGHT types shift by -100 and CENTER_TOP or
            // CENTER_BOTTOM by -50; any other type keeps 0 and shows the left edge.
            if (!resetWidth) {
                switch (halign) {
                case RIGHT_BOTTOM:
                case RIGHT_CENTER:
                case RIGHT_TOP:
                    xTranslate = contentWidth - actualWidth;
                    break;

                case CENTER_BOTTOM:
                case CENTER_TOP:
                    xTranslate = (contentWidth - actualWidth) / 2;
                    break;
                }
            }

            float actualHeight = drawableHeight * ratio;
            // When the width fits, the height is moved instead. In the 200x100 example the
            // 200-high image shifts by -50 for LEFT_CENTER or RIGHT_CENTER and by -100 for the
            // BOTTOM types; any other type keeps 0 and shows the top.
            if (resetWidth) {
                switch (valign) {
                case LEFT_CENTER:
                case RIGHT_CENTER:
                    yTranslate = (contentHeight - actualHeight) / 2;
                    break;

                case CENTER_BOTTOM:
                case LEFT_BOTTOM:
                case RIGHT_BOTTOM:
                    yTranslate = contentHeight - actualHeight;
                    break;
                }
            }

            // postTranslate applies the shift after the scale, so the offsets are the scaled sizes
            // computed above.
            matrix.postTranslate(xTranslate, yTranslate);

            this.setImageMatrix(matrix);
        }
        return changed;
    }

}
