package ru.velralin.recyclerviewextensions;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ItemDecoration implementation which adds vertical and horizontal spacings for each list item
 * according to specified size in pixels.
 *
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int horizontalSpacing;
	private final int verticalSpacing;

	/**
	 * Create ItemDecoration providing {@code horizontalSpacing} and {@code verticalSpacing}
	 * indentations around a list item.
	 *
	 * @param horizontalSpacing Indentation on left and right side of the list item.
	 * @param verticalSpacing Indentation on top and bottom side of the list item.
	 */
	public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
		// The same inset goes on both sides of the item, so two adjacent items are spaced 2 ×
		// horizontalSpacing apart and a single item is indented by horizontalSpacing.
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}

	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
	}
}
