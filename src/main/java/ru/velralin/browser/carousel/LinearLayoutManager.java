/*
 * Lays adapter items out along one axis from an anchor child and scrolls them, recycling children
 * that leave the visible range. onLayoutChildren picks an anchor, scraps every child and calls
 * fill twice: first towards the end, then towards the start. A subclass places each child in
 * layoutChunk, driven by the shared LayoutState and reporting through LayoutChunkResult. scrollBy
 * reuses the same LayoutState and fill to add children at the leading edge, then shifts all
 * children by the distance it could scroll. A pending scroll position, offset or restored state is
 * consumed by the next layout and cleared in onLayoutCompleted.
 */
package ru.velralin.browser.carousel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out in one horizontal row and scrolls it; the carousel supplies how one child is
 * placed (layoutChunk) and post-processes each fill.
 */
public abstract class LinearLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
	/**
	 * Sentinel for no pending offset; onLayoutChildren adds mPendingScrollPositionOffset only when
	 * it differs from this value.
	 */
	static final int INVALID_OFFSET = Integer.MIN_VALUE;
	/**
	 * Sentinel that makes fill skip recycling; only scrollBy sets a real scrollingOffset, so full
	 * layouts never remove children through it.
	 */
	static final int SCROLLING_OFFSET_NaN = Integer.MIN_VALUE;

	/**
	 * The orientation helper is built once in the constructor from this initial value.
	 */
	int mOrientation = RecyclerView.HORIZONTAL;
	/**
	 * When true, computeScrollVectorForPosition flips the direction it returns.
	 */
	boolean mShouldReverseLayout;
	OrientationHelper mOrientationHelper;
	/**
	 * Position put at the start edge on the next layout; restored state overwrites it there, and
	 * onLayoutCompleted resets it.
	 */
	int mPendingScrollPosition = RecyclerView.NO_POSITION;
	int mPendingScrollPositionOffset = INVALID_OFFSET;
	SavedState mPendingSavedState;
	/**
	 * Set while attached to a window, null after detach.
	 */
	RecyclerView mRecyclerView;
	/**
	 * One LayoutState shared by every layout and scroll pass; each pass sets direction, position,
	 * offset, available, scrollingOffset and extraSpace before calling fill.
	 */
	private final LayoutState mLayoutState = new LayoutState();

	LinearLayoutManager() {
		mOrientationHelper = OrientationHelper.createOrientationHelper(this, mOrientation);
	}

	/**
	 * fill never advances currentPosition itself, so an implementation must move it by
	 * itemDirection (or set result.finished) or the loop never ends; fill does move offset by
	 * consumed times layoutDirection and lowers available, so the chunk only reports its size in
	 * result.consumed.
	 */
	abstract void layoutChunk(RecyclerView.Recycler recycler, LayoutState layoutState, LayoutChunkResult result);

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		// Children get wrap-content size on both axes unless they bring their own params.
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		mRecyclerView = view;
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		mRecyclerView = null;
	}

	@Override
	public boolean canScrollHorizontally() {
		return mOrientation == RecyclerView.HORIZONTAL;
	}

	@Override
	public boolean canScrollVertically() {
		return mOrientation == RecyclerView.VERTICAL;
	}

	protected boolean isLayoutRTL() {
		return getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// A restored anchor overrides any scroll position set before the restore.
		if (mPendingSavedState != null && mPendingSavedState.mAnchorPosition != RecyclerView.NO_POSITION) {
			mPendingScrollPosition = mPendingSavedState.mAnchorPosition;
			mPendingScrollPositionOffset = mPendingSavedState.mAnchorOffset;
		}
		int itemCount = state.getItemCount();
		// With no items every child is recycled; the pending fields stay until onLayoutCompleted
		// clears them.
		if (itemCount == 0) {
			removeAndRecycleAllViews(recycler);
			return;
		}
		// The anchor is the pending scroll target, else the first child still in the adapter,
		// else position 0 at the start edge.
		int anchorPosition = 0;
		int anchorOffset = mOrientationHelper.getStartAfterPadding();
		// A pending position past the end (for example 10 after the list shrank to 5 items) is
		// ignored and the anchor falls back to the existing children.
		if (mPendingScrollPosition != RecyclerView.NO_POSITION && mPendingScrollPosition < itemCount) {
			anchorPosition = mPendingScrollPosition;
			if (mPendingScrollPositionOffset != INVALID_OFFSET) {
				// The pending offset is relative to the start padding: padding 8 and offset 20 put
				// the anchor's start at 28.
				anchorOffset += mPendingScrollPositionOffset;
			}
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Removed items are skipped; the chosen position is clamped to the last item so it
				// stays valid after removals, and the child's current start keeps the row from
				// jumping.
				if (!((RecyclerView.LayoutParams)child.getLayoutParams()).isItemRemoved()) {
					anchorPosition = Math.min(getPosition(child), itemCount - 1);
					anchorOffset = mOrientationHelper.getDecoratedStart(child);
					break;
				}
			}
		}
		// Every child is scrapped and laid out again from the anchor, so the recycler can hand
		// scrapped views back by position.
		detachAndScrapAttachedViews(recycler);
		// Infinite when the measure mode is unspecified and the end is 0; fill then ignores
		// remaining space and adds items until the adapter ends.
		mLayoutState.infinite = resolveIsInfinite();
		mLayoutState.extraSpace = 0;
		// No scroll offset during layout, so fill recycles nothing.
		mLayoutState.scrollingOffset = SCROLLING_OFFSET_NaN;
		mLayoutState.useScrapList = state.isPreLayout();
		// towards the end
		mLayoutState.layoutDirection = 1;
		mLayoutState.itemDirection = 1;
		mLayoutState.currentPosition = anchorPosition;
		mLayoutState.offset = anchorOffset;
		// Space from the anchor to the end padding: anchor at 28 and end at 1000 leave 972 px for
		// anchorPosition onward.
		mLayoutState.available = mOrientationHelper.getEndAfterPadding() - anchorOffset;
		fill(recycler, mLayoutState, state, false);
		// towards the start
		mLayoutState.layoutDirection = -1;
		mLayoutState.itemDirection = -1;
		// The second pass starts at the item before the anchor, from the same offset, moving
		// towards the start.
		mLayoutState.currentPosition = anchorPosition - 1;
		mLayoutState.offset = anchorOffset;
		// Zero or negative when the anchor sits at or before the start edge, so nothing is added
		// before it unless the layout is infinite.
		mLayoutState.available = anchorOffset - mOrientationHelper.getStartAfterPadding();
		fill(recycler, mLayoutState, state, false);
	}

	@Override
	public void onLayoutCompleted(RecyclerView.State state) {
		super.onLayoutCompleted(state);
		// Pending targets apply to exactly one layout; clearing them lets later layouts anchor on
		// existing children.
		mPendingSavedState = null;
		mPendingScrollPosition = RecyclerView.NO_POSITION;
		mPendingScrollPositionOffset = INVALID_OFFSET;
	}

	private boolean resolveIsInfinite() {
		return mOrientationHelper.getMode() == View.MeasureSpec.UNSPECIFIED && mOrientationHelper.getEnd() == 0;
	}

	/**
	 * Adds children from layoutState until its space is used up; returns the space consumed.
	 */
	int fill(RecyclerView.Recycler recycler, LayoutState layoutState, RecyclerView.State state, boolean stopOnFocusable) {
		// Kept to return how much of the given space was used; available may already be negative
		// on entry from scrollBy.
		final int start = layoutState.available;
		// A negative available means the scroll ends inside already laid-out space: scrollBy with
		// delta 30 and an overhang of 50 gives available -20, and scrollingOffset 50 becomes 30,
		// the actual distance to recycle by.
		if (layoutState.scrollingOffset != SCROLLING_OFFSET_NaN) {
			if (layoutState.available < 0) {
				layoutState.scrollingOffset += layoutState.available;
			}
			recycleByLayoutState(recycler, layoutState);
		}
		// extraSpace widens the loop budget without being charged to available; both callers here
		// set it to 0.
		int remainingSpace = layoutState.available + layoutState.extraSpace;
		LayoutChunkResult result = new LayoutChunkResult();
		// Stops when space runs out (unless infinite) or the position leaves 0 to itemCount-1.
		while ((layoutState.infinite || remainingSpace > 0) && layoutState.currentPosition >= 0 && layoutState.currentPosition < state.getItemCount()) {
			// The result object is reused, so each chunk starts from zero consumed and no flags.
			result.consumed = 0;
			result.finished = false;
			result.ignoreConsumed = false;
			result.focusable = false;
			layoutChunk(recycler, layoutState, result);
			if (result.finished) {
				break;
			}
			// Offset moves with the layout direction: 100 consumed at offset 500 gives 600 towards
			// the end and 400 towards the start.
			layoutState.offset += result.consumed * layoutState.layoutDirection;
			// Consumed space is not charged only when the chunk asks to ignore it, there is no
			// scrap list and this is a pre-layout; then further children are laid out in the same
			// space.
			if (!result.ignoreConsumed || layoutState.scrapList != null || !state.isPreLayout()) {
				layoutState.available -= result.consumed;
				remainingSpace -= result.consumed;
			}
			// Each added child raises the recycling limit by its size, less any overshoot past the
			// scroll, so children leaving the other edge are recycled as new ones arrive.
			if (layoutState.scrollingOffset != SCROLLING_OFFSET_NaN) {
				layoutState.scrollingOffset += result.consumed;
				if (layoutState.available < 0) {
					layoutState.scrollingOffset += layoutState.available;
				}
				recycleByLayoutState(recycler, layoutState);
			}
			// Both callers here pass false, so the loop never stops here.
			if (stopOnFocusable && result.focusable) {
				break;
			}
		}
		// Space used: available 200 driven to -40 by placing 240 px returns 240.
		return start - layoutState.available;
	}

	private void recycleByLayoutState(RecyclerView.Recycler recycler, LayoutState layoutState) {
		int childCount = getChildCount();
		// A negative scrollingOffset, including SCROLLING_OFFSET_NaN, means nothing to recycle.
		if (layoutState.scrollingOffset < 0 || childCount == 0) {
			return;
		}
		if (layoutState.layoutDirection == -1) {
			// Views whose start is past the end minus the scrolled distance leave at the end.
			int limit = mOrientationHelper.getEnd() - layoutState.scrollingOffset;
			// Finds the last child still starting before the limit and removes every child after
			// it; with end 1000 and scrollingOffset 150, children starting at 850 or later go, and
			// if all start there none is removed.
			for (int i = childCount - 1; i >= 0; i--) {
				if (mOrientationHelper.getDecoratedStart(getChildAt(i)) < limit) {
					for (int j = childCount - 1; j > i; j--) {
						removeAndRecycleViewAt(j, recycler);
					}
					return;
				}
			}
		} else {
			// Children whose end is at or before scrollingOffset are gone: with 120, a child
			// ending at 120 goes and one ending at 121 stays; removal runs backwards from i-1 so
			// earlier indexes do not shift under the loop.
			int limit = layoutState.scrollingOffset;
			for (int i = 0; i < childCount; i++) {
				if (mOrientationHelper.getDecoratedEnd(getChildAt(i)) > limit) {
					for (int j = i - 1; j >= 0; j--) {
						removeAndRecycleViewAt(j, recycler);
					}
					return;
				}
			}
		}
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Only the axis matching mOrientation scrolls; the other reports 0 consumed.
		return mOrientation == RecyclerView.VERTICAL ? 0 : scrollBy(dx, recycler, state);
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return mOrientation == RecyclerView.HORIZONTAL ? 0 : scrollBy(dy, recycler, state);
	}

	private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Without children there is no edge to continue from.
		if (getChildCount() == 0 || delta == 0) {
			return 0;
		}
		// A positive delta scrolls towards the end: new items appear after the last child and
		// content moves towards the start.
		int layoutDirection = delta > 0 ? 1 : -1;
		int absDelta = Math.abs(delta);
		int scrollingOffset;
		mLayoutState.infinite = resolveIsInfinite();
		mLayoutState.extraSpace = 0;
		mLayoutState.useScrapList = false;
		mLayoutState.layoutDirection = layoutDirection;
		mLayoutState.itemDirection = layoutDirection;
		if (layoutDirection == 1) {
			View child = getChildAt(getChildCount() - 1);
			mLayoutState.currentPosition = getPosition(child) + 1;
			mLayoutState.offset = mOrientationHelper.getDecoratedEnd(child);
			// How far the last child already reaches past the end padding; this part scrolls in
			// without new children.
			scrollingOffset = mOrientationHelper.getDecoratedEnd(child) - mOrientationHelper.getEndAfterPadding();
		} else {
			View child = getChildAt(0);
			mLayoutState.currentPosition = getPosition(child) - 1;
			mLayoutState.offset = mOrientationHelper.getDecoratedStart(child);
			// Same overhang, measured for the first child before the start padding.
			scrollingOffset = mOrientationHelper.getStartAfterPadding() - mOrientationHelper.getDecoratedStart(child);
		}
		// Space already laid out beyond the edge is scrolled into without adding children.
		mLayoutState.available = absDelta - scrollingOffset;
		// Delta 80 with an overhang of 60 leaves available 20 for fill; the overhang also serves
		// as the initial recycling limit.
		mLayoutState.scrollingOffset = scrollingOffset;
		// Total distance content allows: overhang plus what fill added; at the last item fill adds
		// nothing and this equals the overhang.
		int consumed = scrollingOffset + fill(recycler, mLayoutState, state, false);
		// Negative when the edge child does not reach the padding and nothing was added; then
		// nothing scrolls.
		if (consumed < 0) {
			return 0;
		}
		// Scrolling is capped by content: delta 200 with consumed 120 moves 120 in the delta's
		// direction, otherwise the full delta.
		int scrolled = absDelta > consumed ? layoutDirection * consumed : delta;
		// Children shift opposite to the scroll: scrolling 50 towards the end moves them 50 px
		// towards the start.
		mOrientationHelper.offsetChildren(-scrolled);
		return scrolled;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		// Without children there is no reference position to compare against.
		if (getChildCount() == 0) {
			return null;
		}
		int firstChildPos = getPosition(getChildAt(0));
		// -1 when the target lies before the first child, flipped by mShouldReverseLayout: first
		// child 5 and target 2 give -1; targets inside or after the visible range give 1.
		int direction = (targetPosition < firstChildPos) != mShouldReverseLayout ? -1 : 1;
		return mOrientation == RecyclerView.HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState();
		// A restore not yet applied by a layout is saved as it is, so it survives a save before
		// the first layout.
		if (mPendingSavedState != null) {
			state.mAnchorPosition = mPendingSavedState.mAnchorPosition;
			state.mAnchorOffset = mPendingSavedState.mAnchorOffset;
		} else if (getChildCount() > 0) {
			View first = getChildAt(0);
			state.mAnchorPosition = getPosition(first);
			// Stored relative to start padding, the form onLayoutChildren adds back: a first child
			// starting at -30 with padding 10 saves -40 and restores to -30.
			state.mAnchorOffset = mOrientationHelper.getDecoratedStart(first) - mOrientationHelper.getStartAfterPadding();
		}
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof SavedState) {
			// Applied by the layout requestLayout schedules; any other Parcelable is ignored.
			mPendingSavedState = (SavedState) state;
			requestLayout();
		}
	}

	/**
	 * First visible position and its offset from the start edge.
	 */
	static final class SavedState implements Parcelable {
		/**
		 * NO_POSITION means nothing to restore; it stays so when saved with no children and no
		 * pending state.
		 */
		int mAnchorPosition = RecyclerView.NO_POSITION;
		int mAnchorOffset;

		SavedState() {
		}

		/**
		 * Reads in the same order writeToParcel writes.
		 */
		SavedState(Parcel in) {
			mAnchorPosition = in.readInt();
			mAnchorOffset = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mAnchorPosition);
			dest.writeInt(mAnchorOffset);
		}

		/**
		 * Creator required by the Parcelable contract to rebuild the state from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
