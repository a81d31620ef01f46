/*
 * A full-screen frame filled with the black color resource that consumes every touch it receives,
 * so touches never pass through to views beneath it.
 */
package ru.velralin.browser.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ru.velralin.sibnet_browser.R;

final class BlackBackdropLayout extends FrameLayout {


	public BlackBackdropLayout(Context context) {
		super(context);
        setBackgroundColor(context.getResources().getColor(R.color.kmlib_black));
	}

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
