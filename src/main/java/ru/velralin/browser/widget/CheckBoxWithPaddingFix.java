/*
 * Adds a fixed extra left padding to a CheckBox on platforms older than API 17 and leaves newer
 * ones unchanged. The three constructors only pass through to CheckBox.
 */
package ru.velralin.browser.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox whose left padding leaves room for the box on platforms before 4.2, which did not add
 * the button drawable's width to a padding set in the layout.
 */
public class CheckBoxWithPaddingFix extends CheckBox {

    public CheckBoxWithPaddingFix(Context context) {
        super(context);
    }

    public CheckBoxWithPaddingFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxWithPaddingFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 10 dp to pixels, rounded to the nearest pixel. At density 1.5, 10 × 1.5 +
            // 0.5 = 15.5, which truncates to 15 px. At density 2.0 it is 20 px.
            padding += (int) (10.0f * scale + 0.5f);
        }
        return padding;
    }
}
