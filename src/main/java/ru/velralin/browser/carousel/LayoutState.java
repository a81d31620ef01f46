/*
 * Cursor from which layout reads its next child, plus the offsets and space counts a layout pass
 * carries. next takes the view at currentPosition from the recycler and steps by itemDirection,
 * unless scrapList is set. Then it picks the nearest scrap holder at or ahead of currentPosition
 * in itemDirection and moves currentPosition one past it, returning null when there is none.
 */
package ru.velralin.browser.carousel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

final class LayoutState {
	int itemDirection;
	int layoutDirection;
	int offset;
	int scrollingOffset;
	int available;
	int currentPosition;
	boolean infinite = true;
	int extraSpace = 0;
	boolean useScrapList = false;
	List<RecyclerView.ViewHolder> scrapList = null;

	final View next (RecyclerView.Recycler recycler) {
		View layout;
		if(this.scrapList != null) {
			layout = this.nextFromScrapList();
		} else {
			layout = recycler.getViewForPosition(this.currentPosition);
			this.currentPosition += this.itemDirection;
		}
		return layout;
	}

	private View nextFromScrapList() {
		int size = this.scrapList.size();
		RecyclerView.ViewHolder view = null;
		try {
			// Find the scrap closest to the current position
			int minDist = Integer.MAX_VALUE;

			for (int position = 0; position < size; ++position) {
				RecyclerView.ViewHolder scrap = this.scrapList.get(position);
				// Removed holders are skipped unless useScrapList is set.
				if (this.useScrapList || !isRemoved(scrap)) {
					// Example: currentPosition 4 with itemDirection −1 puts a scrap at 2 two steps
					// ahead, while one at 5 gives −1 and is skipped as behind.
					int distance = (scrap.getLayoutPosition() - this.currentPosition) * this.itemDirection;
					if (distance >= 0 && distance < minDist) {
						view = scrap;
						minDist = distance;
						if (distance == 0) {
							break;
						}
					}
				}
			}
		} catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ClassCastException exc) {
			// Choosing from ScrapList failed; the closest scrap found so far is used.
			exc.printStackTrace();
		}

		View needed;
		if (view != null) {
			// Example: a chosen scrap at 2 with direction −1 leaves currentPosition at 1.
			this.currentPosition = view.getLayoutPosition() + this.itemDirection;
			needed = view.itemView;
		} else {
			needed = null;
		}

		return needed;
	}

	private static boolean isRemoved(RecyclerView.ViewHolder holder) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// ViewHolder.isRemoved is not public, so it is looked up and invoked by reflection on
		// every call.
		Method method = RecyclerView.ViewHolder.class.getDeclaredMethod("isRemoved");
		method.setAccessible(true);
		return (Boolean) method.invoke(holder);
	}
}
