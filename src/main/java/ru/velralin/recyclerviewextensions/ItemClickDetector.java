/*
 * Turns taps and long presses on a RecyclerView into per-item callbacks that subclasses override.
 * Each intercepted touch event is fed to a gesture detector, and the list is stored in a field
 * that the gesture listener reads to find the child under the touch and its adapter position.
 */
package ru.velralin.recyclerviewextensions;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickDetector extends RecyclerView.SimpleOnItemTouchListener {
	private GestureDetectorCompat gestureDetector;

	public ItemClickDetector(Context context, boolean longPressEnabled) {
		gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
				// A tap outside any child, or on a child without an adapter position, gives
				// NO_POSITION, so no callback fires and the tap is reported as unhandled.
				int position = childView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(childView);
				if (position != RecyclerView.NO_POSITION) {
					onItemClick(childView, position);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
				int position = childView == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(childView);
				if (position != RecyclerView.NO_POSITION) {
					onItemLongClick(childView, position);
				}
			}
		});

		// When disabled, onLongPress is never called, so onItemLongClick never fires.
		gestureDetector.setIsLongpressEnabled(longPressEnabled);
	}

	RecyclerView recyclerView;

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// The gesture listener exists before any list is known, so the list is captured here,
		// before the onTouchEvent call below runs the callbacks that read it.
		this.recyclerView = recyclerView;
		gestureDetector.onTouchEvent(motionEvent);
		// Returning false never claims the gesture, so scrolling and child views still receive
		// every event.
		return false;
	}

	/**
	 * Empty by default. The position passed in is an adapter position and is never NO_POSITION.
	 */
	public void onItemClick(View view, int position) {}

	public void onItemLongClick(View view, int position) {}
}
