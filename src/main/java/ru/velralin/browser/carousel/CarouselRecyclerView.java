/*
 * The logger and the layout manager are updated before RecyclerView handles each event, so item
 * touch listeners added through addDismissTouchListener already see the new points.
 */
package ru.velralin.browser.carousel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The carousel list: records each gesture's start and latest point in the shared ScrollStateLogger
 * (read by SwipeDismissTouchListener) and tells a CarouselDragListener layout manager when a touch
 * begins (re-arm the snap) and when the finger is lifted (try to snap).
 */
public final class CarouselRecyclerView extends RecyclerView {
	public CarouselRecyclerView(Context context) {
		super(context);
	}

	public CarouselRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarouselRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void addDismissTouchListener(SwipeDismissTouchListener listener) {
		addOnItemTouchListener(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		ScrollStateLogger logger = ScrollStateLoggers.getInstance();
		// The layout manager is checked on every event; one that is not a CarouselDragListener
		// gets no snap calls.
		CarouselDragListener dragListener = getLayoutManager() instanceof CarouselDragListener ? (CarouselDragListener) getLayoutManager() : null;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// DOWN sets start and end to the same point, so a tap with no moves has zero
				// distance.
				logger.startX = logger.endX = (int) event.getX();
				logger.startY = logger.endY = (int) event.getY();
				if (dragListener != null) {
					dragListener.onTouchStarted();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				logger.endX = (int) event.getX();
				logger.endY = (int) event.getY();
				break;
			case MotionEvent.ACTION_UP:
			// CANCEL counts as a release too, so a snap is still tried; end keeps the last MOVE
			// point.
			case MotionEvent.ACTION_CANCEL:
				if (dragListener != null) {
					dragListener.onTouchReleased();
				}
				break;
		}
		// Every event goes on to RecyclerView; this class never consumes one.
		return super.dispatchTouchEvent(event);
	}
}
