/*
 * Animates RecyclerView item removals and moves and reports their end through callback. A removal
 * first slides the view by translationOffset over 350 ms when that offset is nonzero and
 * fadeEnabled is set, then calls fadeOut. Otherwise it goes straight to fadeOut, zeroing alpha
 * first when fadeEnabled is set. fadeOut fades only views that are still mostly opaque, then calls
 * finishRemove, which restores the view and signals the finish. A move eases the view's
 * translation back to 0 and calls callback when it ends or is cancelled.
 */
package ru.velralin.browser.carousel;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item animator that slides added items by translationOffset before fading them, and reports move
 * and removal completion.
 */
public final class CarouselItemAnimator extends DefaultItemAnimator {
	/**
	 * Y distance in pixels that a removed view slides; 0 skips the slide.
	 */
	public float translationOffset;
	public CarouselAnimationCallback callback;
	public volatile boolean fadeEnabled;

	@Override
	protected final void animateRemoveImpl (final RecyclerView.ViewHolder holder) {
		final View view = holder.itemView;
		// Stops any animation still running on this view before a new one is set up.
		ViewCompat.animate(view).cancel();
		// Tracked as a running removal until finishRemove drops it; added first, as a faint view's
		// fade-out finishes at once.
		this.mRemoveAnimations.add(holder);
		if (this.translationOffset != 0.0F && fadeEnabled) {
			ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
			// Fixed 350 ms, independent of getRemoveDuration().
			animator.setDuration(350L);
			animator.translationY(this.translationOffset);
			animator.setListener(new ViewPropertyAnimatorListener() {
				@Override
				public final void onAnimationStart(View animatedView) {
				}

				@Override
				public final void onAnimationEnd(View animatedView) {
					// The fade starts only once the slide ends.
					fadeOut(view, holder);
				}

				@Override
				public final void onAnimationCancel(View animatedView) {

				}
			});
			ViewCompat.animate(view).start();
		} else {
			if (fadeEnabled) {
				// Alpha 0 makes fadeOut's 0.8 test fail, so the removal ends at once with no fade.
				view.setAlpha(0.0F);
				fadeEnabled = true;
			}
			fadeOut(view, holder);
		}

	}

	void fadeOut (final View view, final RecyclerView.ViewHolder holder) {
		// Example: a view at alpha 0.5 is finished immediately; one at 1.0 fades over
		// getRemoveDuration().
		if (view.getAlpha() > 0.8F) {
			ViewCompat.animate(view).setDuration(this.getRemoveDuration()).alpha(0.0F).setListener(new DefaultItemAnimator.VpaListenerAdapter() {
				@Override
				public final void onAnimationEnd(View view) {
					finishRemove(view, holder);
				}
			}).start();
		} else {
			finishRemove(view, holder);
		}

	}

	void finishRemove (final View view, final RecyclerView.ViewHolder holder) {
		// Alpha goes back to 1 so the view is not transparent when the holder is reused.
		ViewCompat.setAlpha(view, 1.0F);
		this.dispatchRemoveFinished(holder);
		// The holder leaves mRemoveAnimations before dispatchFinishedWhenDone runs, so that check
		// no longer counts it as running.
		this.mRemoveAnimations.remove(holder);
		this.dispatchFinishedWhenDone();
		// The end of a removal is told too: one beside the centred page moves no page.
		if (callback != null) {
			callback.onAnimationsFinished();
		}
		// Visibility is restored for the same reason alpha is.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void animateMoveImpl (final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
		final View view = holder.itemView;
		final int deltaX = toX - fromX;
		final int deltaY = toY - fromY;
		ViewCompat.animate(view).cancel();
		// Only the axes that changed are animated back to 0.
		if (deltaX != 0) {
			ViewCompat.animate(view).translationX(0.0F);
		}

		if (deltaY != 0) {
			ViewCompat.animate(view).translationY(0.0F);
		}

		ViewCompat.animate(view).setDuration(this.getMoveDuration()).setListener(new DefaultItemAnimator.VpaListenerAdapter() {
			@Override
			public final void onAnimationCancel(View view) {
				if (deltaX != 0) {
					// A cancelled move still leaves the view at its final place and still informs
					// callback.
					ViewCompat.setTranslationX(view, 0.0F);
				}

				if (deltaY != 0) {
					ViewCompat.setTranslationY(view, 0.0F);
				}

				if (callback != null) {
					callback.onAnimationsFinished();
				}

			}

			@Override
			public final void onAnimationEnd(View view) {
				CarouselItemAnimator.this.dispatchMoveFinished(holder);
				mMoveAnimations.remove(holder);
				dispatchFinishedWhenDone();
				if (callback != null) {
					callback.onAnimationsFinished();
				}
			}
		}).start();
		// Tracked until onAnimationEnd removes it.
		this.mMoveAnimations.add(holder);
	}
}
