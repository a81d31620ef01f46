/*
 * Base decoration that reserves a gap after each list item and lets subclasses paint into it.
 * getItemOffsets adds the divider height below every child, and onDraw walks the children
 * currently attached and passes that gap's rectangle to drawHorizontal. Subclasses supply the size
 * and the painting.
 */
package ru.velralin.recyclerviewextensions;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class DividerDecoration extends RecyclerView.ItemDecoration {

	// Nothing changes it, so the horizontal branches are never taken.
	private int orientation = RecyclerView.VERTICAL;

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == RecyclerView.VERTICAL) {
			// Only the bottom edge is offset, so the first item gets no divider above it and the
			// last item still gets one below.
			outRect.set(0, 0, 0, getDividerHeight());
		} else {
			outRect.set(0, 0, getDividerWidth(), 0);
		}
	}

	@Override
	public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (orientation == RecyclerView.VERTICAL) {
			// The divider spans the list's width inside its padding, not the child's own width.
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
				// The strip starts after the child's bottom margin: a child ending at y=200 with
				// bottomMargin 8 and divider height 4 gets a strip from 208 to 212.
				final int top = child.getBottom() + params.bottomMargin;
				final int bottom = top + getDividerHeight();
				drawHorizontal(c, left, top, right, bottom);
			}
		} else {
			final int top = parent.getPaddingTop();
			final int bottom = parent.getHeight() - parent.getPaddingBottom();

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
				final int left = child.getRight() + params.rightMargin;
				final int right = left + getDividerWidth();
				drawVertical(c, left, top, right, bottom);
			}
		}
	}

	protected abstract int getDividerHeight();

	protected abstract int getDividerWidth();

	protected abstract void drawHorizontal(Canvas c, int left, int top, int right, int bottom);
	protected abstract void drawVertical(Canvas c, int left, int top, int right, int bottom);
}
