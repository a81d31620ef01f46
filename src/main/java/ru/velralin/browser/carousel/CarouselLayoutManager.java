package ru.velralin.browser.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aq;
import android.support.v7.widget.ba;
import android.support.v7.widget.bf;
import android.support.v7.widget.bl;
import android.view.View;

/**
 * Horizontal layout manager that scales items by distance from centre and snaps to the nearest
 * tab.
 */
public final class CarouselLayoutManager extends LinearLayoutManager implements CarouselDragListener {
	public int pendingPosition;
	public int itemWidth;
	public CarouselRecyclerView carouselView;
	public PageSelectedListener pageListener;
	public boolean settled = true;
	public boolean isDragging;
	public int centerX;
	private float xDpi;
	public long lastEventTime;
	public float velocityX;

	public CarouselLayoutManager (Context context) {
		this.xDpi = context.getResources().getDisplayMetrics().xdpi;
	}

	private int distanceFromCenter(View view) {
		int viewCenter = view.getRight();
		int viewWidth = view.getWidth();
		// A negative right edge falls back to left + width/2 for the centre.
		viewCenter = viewCenter >= 0 ? viewCenter - viewWidth / 2 : view.getLeft() + viewWidth / 2;
		// Compares against centerX / 2, so centerX holds the full width rather than the midpoint.
		return Math.abs(this.centerX / 2 - viewCenter);
	}

	@Override
	public final int a(bf recycler, LayoutState layoutState, bl state, boolean isPreLayout) {
		int needed = super.a(recycler, layoutState, state, isPreLayout);
		int visibleCount = this.n();

		for(int position = 0; position < visibleCount; ++position) {
			View currentView = this.e(position);
			int distance = this.distanceFromCenter(currentView);
			// Scale is 1.0 at the centre and falls as a cosine of distance, e.g. distance 0 gives
			// 0.7 + 0.3 = 1.0.
			float scale = (float)(0.7 + 0.3 * Math.cos((double)distance * 3.141592653589793 / (double)this.centerX / 2.0));
			// Guards against a negative scale; with the 0.7 base the cosine term alone cannot
			// reach it.
			if(scale < 0.0F) {
				scale = 0.0F;
			}

			currentView.setScaleY(scale);
			currentView.setScaleX(scale);
		}

		return needed;
	}

	@Override
	public final void a(bf recycler, LayoutState layoutState, LayoutChunkResult result) {
		View view = layoutState.next(recycler);
		if(view == null) {
			result.finished = true;
		} else {
			ba params = (ba)view.getLayoutParams();
			// Every child is forced to itemWidth before it is measured.
			params.width = itemWidth;
			view.setLayoutParams(params);
			if(layoutState.scrapList == null) {
				if(this.l == (layoutState.layoutDirection == -1)) {
					this.a(view, -1, false);
				} else {
					super.a(view, 0, false);
				}
			} else if(this.l == (layoutState.layoutDirection == -1)) {
				this.a(view, -1, true);
			} else {
				super.a(view, 0, true);
			}

			this.b(view);
			result.consumed = this.k.c(view);
			int left;
			int right;
			int top;
			int bottom;
			if(this.j == 1) {
				if(this.A()) {
					right = this.o() - this.s();
					left = right - this.k.d(view);
				} else {
					left = this.q();
					right = left + this.k.d(view);
				}

				if(layoutState.layoutDirection == -1) {
					bottom = layoutState.offset;
					top = layoutState.offset - result.consumed;
				} else {
					top = layoutState.offset;
					bottom = layoutState.offset + result.consumed;
				}
			} else {
				top = r();
				bottom = top + k.d(view);
				if(layoutState.layoutDirection == -1) {
					right = layoutState.offset;
					left = layoutState.offset - result.consumed;
				} else {
					left = layoutState.offset;
					right = layoutState.offset + result.consumed;
				}
			}

			this.a(view, left + params.leftMargin, top + params.topMargin, right - params.rightMargin, bottom - params.bottomMargin);
			// Removed or changed items do not count toward the consumed space.
			if(params.c.o() || params.c.m()) {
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
		// Being centred on a decoration always allows a snap, regardless of velocity.
		if(findCenterPosition() != 0 && findCenterPosition() != getLastIndex()) {
			isFirstDecor = false;
		} else {
			isFirstDecor = true;
		}
		// Snaps only once per drag: settled is cleared by onDragStopped and set here.
		if (this.isDragging && (isNearStill || isFirstDecor) && !this.settled) {
			isCenter = true;
		}
		if (isCenter) {
			this.settled = true;
			int pos = getCurrentPosition();
			// Moves one tab in the fling direction but never onto a decoration.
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
		// The decorations at both ends are never reported as the current page.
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
		// Views farther than centerX from the centre are ignored; with none closer, -1 is
		// returned.
		int minDistance = center;
		int centeredPosition = -1;
		int visibleCount = n();

		for(int idx = 0; idx < visibleCount; ++idx) {
			View currentView = e(idx);
			int distance = distanceFromCenter(currentView);
			if(distance < minDistance) {
				minDistance = distance;
				centeredPosition = a(currentView);
			}
		}
		return centeredPosition;
	}

	public final int getLastIndex () {
		aq adapter;
		if (r != null) {
			adapter = r.getAdapter();
		} else {
			adapter = null;
		}
		// With no adapter this returns -1.
		return adapter != null ? adapter.a() - 1 : 0 - 1;
	}

	public final void smoothScrollTo(int position) {
		carouselView.b();
		a(carouselView, position);
	}

	@Override
	public final void onDragStarted() {
		this.isDragging = true;
		// Velocity below 0.0015 × xdpi counts as no fling, so the snap stays on the current tab.
		boolean isStill = Math.abs(this.velocityX) < 0.0015F * this.xDpi;
		int direction = isStill ? 0 : (this.velocityX > 0.0F ? 1 : -1);
		this.trySnap(direction);
	}


	@Override
	public final void onDragStopped() {
		this.isDragging = false;
		this.settled = false;
	}

	@Override
	public final void d(int position) {
		// center the item horizontally
		int offset = (this.o() - itemWidth) / 2;
		this.m = position;
		this.n = offset;
		if (this.o != null) {
			// Invalidates any saved state so the requested position wins on the next layout.
			this.o.a = -1;
		}
		this.m();
		if (this.pageListener != null) {
			this.pageListener.onPageSelected(position);
		}
	}

	@Override
	public final void a (RecyclerView recyclerView, int position) {
		CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext()) {
			@Override
			public final PointF a (int targetPosition) {
				return CarouselLayoutManager.this.f(targetPosition);
			}
		};
		scroller.g = position;
		a(scroller);
	}

	public final boolean isNearStill () {
		// Looser than the no-fling threshold in onDragStarted: 0.01 × xdpi.
		return Math.abs(this.velocityX) < 0.01F * this.xDpi;
	}
}
