/*
 * Fills every divider gap that DividerDecoration reserves with one solid colour, using the single
 * size value as both the divider height and width.
 */
package ru.velralin.recyclerviewextensions;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class ColorDividerDecoration extends DividerDecoration {

	/**
	 * The one Paint is shared by both draw methods, so the colour set in the constructor applies
	 * to every divider.
	 */
	private final Paint paint = new Paint();
	private final int size;

	public ColorDividerDecoration(int color, int size) {
		paint.setColor(color);
		this.size = size;
	}

	@Override
	protected final void drawHorizontal(Canvas c, int left, int top, int right, int bottom) {
		c.drawRect(left, top, right, bottom, paint);
	}

	@Override
	protected final int getDividerHeight() {
		return size;
	}

	@Override
	protected final int getDividerWidth() {
		return size;
	}

	@Override
	protected final void drawVertical(Canvas c, int left, int top, int right, int bottom) {
		c.drawRect(left, top, right, bottom, paint);
	}

}
