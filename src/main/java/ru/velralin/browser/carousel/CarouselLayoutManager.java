/*
 * Lays out carousel rows with every child forced to itemWidth, then scales each visible child by
 * its horizontal distance from the centre. A drag sequence drives snapping: onTouchStarted clears
 * released and settled, onTouchReleased sets released and calls trySnap, and trySnap
 * smooth-scrolls a tab row into the centre once per drag through CenterSmoothScroller. velocityX
 * and centerX are read here but assigned elsewhere, and carouselView must be set before any snap.
 * The frame rows at index 0 and the last index are never snap targets, because getCurrentPosition
 * clamps into 1..last−1.
 */
package ru.velralin.browser.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class CarouselLayoutManager extends LinearLayoutManager implements CarouselDragListener {
	public int itemHeight;
	public int itemWidth;
	public CarouselRecyclerView carouselView;
	public PageSelectedListener pageListener;
	public boolean settled = true;
	public boolean released;
	/**
	 * Holds the full width: distances are measured from centerX/2, so centerX 1080 puts the centre
	 * at 540.
	 */
	public int centerX;
	/**
	 * Scales the velocity thresholds to screen density.
	 */
	private float xDpi;
	public long lastEventTime;
	public float velocityX;

	public CarouselLayoutManager (Context context) {
		this.xDpi = context.getResources().getDisplayMetrics().xdpi;
	}

	private int distanceFromCenter(View view) {
		int viewCenter = view.getRight();
		int viewWidth = view.getWidth();
		// Example: left 100, width 400 gives right 500 and centre 300; with centerX 1080 the
		// distance is |540−300| = 240.
		viewCenter = viewCenter >= 0 ? viewCenter - viewWidth / 2 : view.getLeft() + viewWidth / 2;
		return Math.abs(this.centerX / 2 - viewCenter);
	}

	@Override
	public final int fill(RecyclerView.Recycler recycler, LayoutState layoutState, RecyclerView.State state, boolean isPreLayout) {
		int needed = super.fill(recycler, layoutState, state, isPreLayout);
		int visibleCount = this.getChildCount();

		for(int position = 0; position < visibleCount; ++position) {
			View currentView = this.getChildAt(position);
			int distance = this.distanceFromCenter(currentView);
			// The angle is distance·π/(2·centerX). At distance 0 the scale is 1.0; at 240 with
			// centerX 1080 the angle is π/9, cos is about 0.94 and the scale is about 0.98; at
			// distance centerX the scale falls to 0.7.
			float scale = (float)(0.7 + 0.3 * Math.cos((double)distance * 3.141592653589793 / (double)this.centerX / 2.0));
			if(scale < 0.0F) {
				scale = 0.0F;
			}

			currentView.setScaleY(scale);
			currentView.setScaleX(scale);
		}

		return needed;
	}

	@Override
	public final void layoutChunk(RecyclerView.Recycler recycler, LayoutState layoutState, LayoutChunkResult result) {
		View view = layoutState.next(recycler);
		if(view == null) {
			result.finished = true;
		} else {
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
			// Width is set before measuring, so frame rows and tab rows get the same width.
			params.width = itemWidth;
			view.setLayoutParams(params);
			// A non-null scrapList marks a pass over disappearing views, which are added as
			// disappearing children.
			if(layoutState.scrapList == null) {
				// Appends when the fill direction matches the layout order and prepends otherwise,
				// so child order follows adapter order.
				if(this.mShouldReverseLayout == (layoutState.layoutDirection == -1)) {
					this.addView(view);
				} else {
					super.addView(view, 0);
				}
			} else if(this.mShouldReverseLayout == (layoutState.layoutDirection == -1)) {
				this.addDisappearingView(view);
			} else {
				super.addDisappearingView(view, 0);
			}

			this.measureChildWithMargins(view, 0, 0);
			result.consumed = this.mOrientationHelper.getDecoratedMeasurement(view);
			int left;
			int right;
			int top;
			int bottom;
			if(this.mOrientation == RecyclerView.VERTICAL) {
				if(this.isLayoutRTL()) {
					right = this.getWidth() - this.getPaddingRight();
					left = right - this.mOrientationHelper.getDecoratedMeasurementInOther(view);
				} else {
					left = this.getPaddingLeft();
					right = left + this.mOrientationHelper.getDecoratedMeasurementInOther(view);
				}

				if(layoutState.layoutDirection == -1) {
					bottom = layoutState.offset;
					top = layoutState.offset - result.consumed;
				} else {
					top = layoutState.offset;
					bottom = layoutState.offset + result.consumed;
				}
			} else {
				top = getPaddingTop();
				bottom = top + mOrientationHelper.getDecoratedMeasurementInOther(view);
				if(layoutState.layoutDirection == -1) {
					right = layoutState.offset;
					left = layoutState.offset - result.consumed;
				} else {
					// Example: offset 300, consumed 400 toward the end gives 300..700; toward the
					// start (direction −1) it gives −100..300.
					left = layoutState.offset;
					right = layoutState.offset + result.consumed;
				}
			}

			this.layoutDecorated(view, left + params.leftMargin, top + params.topMargin, right - params.rightMargin, bottom - params.bottomMargin);
			// Removed or changed rows do not use up the space still available to fill.
			if(params.isItemRemoved() || params.isItemChanged()) {
				result.ignoreConsumed = true;
			}

			result.focusable = view.isFocusable();
		}
	}

	public final boolean trySnap (int offset) {
		boolean isCenter;
		boolean isNearStill;
		isCenter = false;
		isNearStill = isNearStill();
		boolean isFirstDecor;
		// A centre on a frame row, index 0 or the last index, allows a snap even while still
		// moving fast.
		if(findCenterPosition() != 0 && findCenterPosition() != getLastIndex()) {
			isFirstDecor = false;
		} else {
			isFirstDecor = true;
		}
		// Snaps only once per drag: settled is cleared by onTouchStarted and set here.
		if (this.released && (isNearStill || isFirstDecor) && !this.settled) {
			isCenter = true;
		}
		if (isCenter) {
			this.settled = true;
			int pos = getCurrentPosition();
			// Example: 3 tabs give last index 4. pos 2 with offset +1 becomes 3, but pos 3 stays
			// at 3; pos 1 with offset −1 stays at 1.
			if (offset > 0 && pos < getLastIndex() - 1) {
				pos++;
			} else if (offset < 0 && pos > 1) {
				pos--;
			}
			this.smoothScrollTo(pos);
		}
		return isCenter;
	}


	public final int getCurrentPosition () {
		int center = findCenterPosition();
		// −1 means no child was close enough and is clamped to 1 like a frame row.
		if (center <= 0) {
			// first decoration view
			center = 1;
		} else if (center >= getLastIndex()) {
			// last decoration view
			center = getLastIndex() - 1;
		}
		return center;
	}

	public final int findCenterPosition () {
		int center = centerX;
		// Only children closer than centerX count; with none, or no children, the result is −1.
		int minDistance = center;
		int centeredPosition = -1;
		int visibleCount = getChildCount();

		for(int idx = 0; idx < visibleCount; ++idx) {
			View currentView = getChildAt(idx);
			int distance = distanceFromCenter(currentView);
			if(distance < minDistance) {
				minDistance = distance;
				centeredPosition = getPosition(currentView);
			}
		}
		return centeredPosition;
	}

	public final int getLastIndex () {
		RecyclerView.Adapter adapter;
		if (mRecyclerView != null) {
			adapter = mRecyclerView.getAdapter();
		} else {
			adapter = null;
		}
		// Returns −1 when there is no RecyclerView or no adapter.
		return adapter != null ? adapter.getItemCount() - 1 : 0 - 1;
	}

	public final void smoothScrollTo(int position) {
		// The current fling is stopped first so the smooth scroll starts from rest.
		carouselView.stopScroll();
		carouselView.smoothScrollToPosition(position);
	}

	@Override
	public final void onTouchReleased() {
		this.released = true;
		// Example: xdpi 400 gives a still threshold of 0.6 and a near-still threshold of 4 in
		// isNearStill. A release between them snaps one step toward the velocity's sign. A faster
		// one snaps only from a frame row, otherwise settled stays false and a later trySnap may
		// still snap.
		boolean isStill = Math.abs(this.velocityX) < 0.0015F * this.xDpi;
		int direction = isStill ? 0 : (this.velocityX > 0.0F ? 1 : -1);
		this.trySnap(direction);
	}


	@Override
	public final void onTouchStarted() {
		this.released = false;
		this.settled = false;
	}

	@Override
	public final void scrollToPosition(int position) {
		// center the item horizontally
		int offset = (this.getWidth() - itemWidth) / 2;
		this.mPendingScrollPosition = position;
		this.mPendingScrollPositionOffset = offset;
		if (this.mPendingSavedState != null) {
			// Cleared so a pending saved anchor does not override this position.
			this.mPendingSavedState.mAnchorPosition = RecyclerView.NO_POSITION;
		}
		this.requestLayout();
		if (this.pageListener != null) {
			// The listener hears the position at once, before the requested layout runs.
			this.pageListener.onPageSelected(position);
		}
	}

	@Override
	public final void smoothScrollToPosition (RecyclerView recyclerView, RecyclerView.State state, int position) {
		CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext()) {
			@Override
			public final PointF computeScrollVectorForPosition (int targetPosition) {
				// Direction comes from the layout manager, as CenterSmoothScroller leaves it
				// abstract.
				return CarouselLayoutManager.this.computeScrollVectorForPosition(targetPosition);
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}

	public final boolean isNearStill () {
		// Looser than the no-fling threshold in onTouchReleased: 0.01 × xdpi.
		return Math.abs(this.velocityX) < 0.01F * this.xDpi;
	}
}
