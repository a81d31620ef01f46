/*
 * Batches item animations between runPendingAnimations calls. animateRemove, animateAdd and
 * animateMove only queue holders, and a move first shifts its view back to where it was drawn.
 * Moves and additions are copied into batches kept in mMovesList and mAdditionsList until their
 * delayed runnables start them, so endAnimation can still find them and finish them. Each holder
 * is dispatched as finished once.
 */
package ru.velralin.browser.carousel;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues removals, moves and additions and runs them in that order: removals at once, moves after
 * the remove duration, additions after both. The carousel supplies how one removal and one move
 * are animated (animateRemoveImpl, animateMoveImpl); each must add its holder to
 * mRemoveAnimations / mMoveAnimations and, when done, dispatch and call dispatchFinishedWhenDone.
 */
public abstract class DefaultItemAnimator extends SimpleItemAnimator {
	/**
	 * Holders queued since the last runPendingAnimations; that call starts or schedules them and
	 * clears the list.
	 */
	private ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
	private ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
	private ArrayList<MoveInfo> mPendingMoves = new ArrayList<>();
	/**
	 * Batches copied out of the pending lists that wait for their delayed runnable; a batch leaves
	 * when it runs or when endAnimation empties it.
	 */
	private ArrayList<ArrayList<RecyclerView.ViewHolder>> mAdditionsList = new ArrayList<>();
	private ArrayList<ArrayList<MoveInfo>> mMovesList = new ArrayList<>();
	/**
	 * Holders whose animation is running; package-private so subclass impls in this package can
	 * add and remove their own.
	 */
	ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
	ArrayList<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();
	ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

	private static final class MoveInfo {
		final RecyclerView.ViewHolder holder;
		/**
		 * fromX and fromY already include the view's translation at the time the move was queued.
		 */
		final int fromX, fromY, toX, toY;

		MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
			this.holder = holder;
			this.fromX = fromX;
			this.fromY = fromY;
			this.toX = toX;
			this.toY = toY;
		}
	}

	/**
	 * Listener with empty callbacks, so an animation overrides only the ones it needs.
	 */
	static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
		@Override
		public void onAnimationStart(View view) {
		}

		@Override
		public void onAnimationEnd(View view) {
		}

		@Override
		public void onAnimationCancel(View view) {
		}
	}

	protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

	protected abstract void animateMoveImpl(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

	@Override
	public boolean animateRemove(RecyclerView.ViewHolder holder) {
		// Ending any earlier animation first keeps a holder in one queue at most.
		endAnimation(holder);
		mPendingRemovals.add(holder);
		return true;
	}

	@Override
	public boolean animateAdd(RecyclerView.ViewHolder holder) {
		endAnimation(holder);
		// The view stays invisible until animateAddImpl fades its alpha back to 1.
		holder.itemView.setAlpha(0.0F);
		mPendingAdditions.add(holder);
		return true;
	}

	@Override
	public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
		final View view = holder.itemView;
		// Measuring from where the view is drawn lets an interrupted move carry on smoothly:
		// layout x 100 with translationX -30 gives fromX 70, so a toX of 200 makes deltaX 130.
		fromX += (int) view.getTranslationX();
		fromY += (int) view.getTranslationY();
		// endAnimation resets the translation to 0, so it must run after the translation has been
		// read.
		endAnimation(holder);
		int deltaX = toX - fromX;
		int deltaY = toY - fromY;
		if (deltaX == 0 && deltaY == 0) {
			dispatchMoveFinished(holder);
			// Returning false tells RecyclerView that no runPendingAnimations call is needed for
			// this holder.
			return false;
		}
		// The view starts drawn at its old place and is animated back to translation 0.
		if (deltaX != 0) {
			// With deltaX 130, the view already laid out at 200 is drawn at 70 until its
			// translation animates to 0.
			view.setTranslationX(-deltaX);
		}
		if (deltaY != 0) {
			view.setTranslationY(-deltaY);
		}
		mPendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
		return true;
	}

	/**
	 * A change is shown as a move of the same holder; a change between two holders is applied at
	 * once without animation.
	 */
	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
		if (oldHolder == newHolder) {
			return animateMove(oldHolder, fromX, fromY, toX, toY);
		}
		// Both holders finish at once, the old one flagged as the old item; false means nothing is
		// queued.
		endAnimation(oldHolder);
		dispatchChangeFinished(oldHolder, true);
		if (newHolder != null) {
			endAnimation(newHolder);
			dispatchChangeFinished(newHolder, false);
		}
		return false;
	}

	@Override
	public void runPendingAnimations() {
		boolean removalsPending = !mPendingRemovals.isEmpty();
		boolean movesPending = !mPendingMoves.isEmpty();
		boolean additionsPending = !mPendingAdditions.isEmpty();
		if (!removalsPending && !movesPending && !additionsPending) {
			return;
		}
		for (RecyclerView.ViewHolder holder : mPendingRemovals) {
			animateRemoveImpl(holder);
		}
		mPendingRemovals.clear();
		if (movesPending) {
			// Copying the batch lets later animateMove calls use the emptied pending list without
			// changing this batch.
			final ArrayList<MoveInfo> moves = new ArrayList<>(mPendingMoves);
			mMovesList.add(moves);
			mPendingMoves.clear();
			Runnable mover = new Runnable() {
				@Override
				public void run() {
					// remove fails if endAnimation has already emptied and dropped this batch, so
					// a stale runnable does nothing.
					if (mMovesList.remove(moves)) {
						for (MoveInfo info : moves) {
							animateMoveImpl(info.holder, info.fromX, info.fromY, info.toX, info.toY);
						}
					}
				}
			};
			if (removalsPending) {
				// Posted on the first moving view so the moves start as the removals end.
				ViewCompat.postOnAnimationDelayed(moves.get(0).holder.itemView, mover, getRemoveDuration());
			} else {
				mover.run();
			}
		}
		if (additionsPending) {
			final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(mPendingAdditions);
			mAdditionsList.add(additions);
			mPendingAdditions.clear();
			Runnable adder = new Runnable() {
				@Override
				public void run() {
					if (mAdditionsList.remove(additions)) {
						for (RecyclerView.ViewHolder holder : additions) {
							animateAddImpl(holder);
						}
					}
				}
			};
			if (removalsPending || movesPending) {
				// With a remove duration of 120 ms and a move duration of 250 ms, additions wait
				// 370 ms, or 250 ms when there are moves but no removals.
				long delay = (removalsPending ? getRemoveDuration() : 0) + (movesPending ? getMoveDuration() : 0);
				ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, adder, delay);
			} else {
				adder.run();
			}
		}
	}

	private void animateAddImpl(final RecyclerView.ViewHolder holder) {
		// Registered as running before it starts, so isRunning stays true until its end callback.
		mAddAnimations.add(holder);
		dispatchAddStarting(holder);
		ViewCompat.animate(holder.itemView).alpha(1.0F).setDuration(getAddDuration()).setListener(new VpaListenerAdapter() {
			@Override
			public void onAnimationCancel(View view) {
				// The cancel callback only restores full alpha; the end callback that follows a
				// cancel still dispatches the holder once.
				view.setAlpha(1.0F);
			}

			@Override
			public void onAnimationEnd(View view) {
				// The animator belongs to the view and is reused, so its listener is cleared to
				// keep it from firing for the view's next animation.
				ViewCompat.animate(view).setListener(null);
				dispatchAddFinished(holder);
				mAddAnimations.remove(holder);
				dispatchFinishedWhenDone();
			}
		}).start();
	}

	@Override
	public void endAnimation(RecyclerView.ViewHolder holder) {
		final View view = holder.itemView;
		// Cancelling a running animation ends it through its own listener.
		ViewCompat.animate(view).cancel();
		// The loops run backward so that removing entry i does not skip the next one.
		for (int i = mPendingMoves.size() - 1; i >= 0; i--) {
			if (mPendingMoves.get(i).holder == holder) {
				view.setTranslationX(0.0F);
				view.setTranslationY(0.0F);
				dispatchMoveFinished(holder);
				mPendingMoves.remove(i);
			}
		}
		if (mPendingRemovals.remove(holder)) {
			view.setAlpha(1.0F);
			dispatchRemoveFinished(holder);
		}
		if (mPendingAdditions.remove(holder)) {
			view.setAlpha(1.0F);
			dispatchAddFinished(holder);
		}
		// Scheduled batches that have not run yet are searched too, since their views are still
		// offset or transparent.
		for (int i = mMovesList.size() - 1; i >= 0; i--) {
			List<MoveInfo> moves = mMovesList.get(i);
			for (int j = moves.size() - 1; j >= 0; j--) {
				if (moves.get(j).holder == holder) {
					view.setTranslationX(0.0F);
					view.setTranslationY(0.0F);
					dispatchMoveFinished(holder);
					moves.remove(j);
				}
			}
			// An emptied batch is dropped, so its runnable's remove fails and it does nothing.
			if (moves.isEmpty()) {
				mMovesList.remove(i);
			}
		}
		for (int i = mAdditionsList.size() - 1; i >= 0; i--) {
			List<RecyclerView.ViewHolder> additions = mAdditionsList.get(i);
			if (additions.remove(holder)) {
				view.setAlpha(1.0F);
				dispatchAddFinished(holder);
			}
			if (additions.isEmpty()) {
				mAdditionsList.remove(i);
			}
		}
		// If this holder was the last one, RecyclerView is told now.
		dispatchFinishedWhenDone();
	}

	@Override
	public boolean isRunning() {
		return !mPendingAdditions.isEmpty() || !mPendingMoves.isEmpty() || !mPendingRemovals.isEmpty()
				|| !mMovesList.isEmpty() || !mAdditionsList.isEmpty()
				|| !mAddAnimations.isEmpty() || !mMoveAnimations.isEmpty() || !mRemoveAnimations.isEmpty();
	}

	/**
	 * Tells the RecyclerView once nothing is pending or running any more.
	 */
	void dispatchFinishedWhenDone() {
		if (!isRunning()) {
			dispatchAnimationsFinished();
		}
	}

	@Override
	public void endAnimations() {
		// endAnimation takes the holder out of every queue, so each loop ends.
		while (!mPendingMoves.isEmpty()) {
			endAnimation(mPendingMoves.get(mPendingMoves.size() - 1).holder);
		}
		while (!mPendingRemovals.isEmpty()) {
			endAnimation(mPendingRemovals.get(mPendingRemovals.size() - 1));
		}
		while (!mPendingAdditions.isEmpty()) {
			endAnimation(mPendingAdditions.get(mPendingAdditions.size() - 1));
		}
		while (!mMovesList.isEmpty()) {
			List<MoveInfo> moves = mMovesList.get(mMovesList.size() - 1);
			// Ends the last holder of the last batch; once a batch is empty it is dropped, so the
			// loop finishes.
			endAnimation(moves.get(moves.size() - 1).holder);
		}
		while (!mAdditionsList.isEmpty()) {
			List<RecyclerView.ViewHolder> additions = mAdditionsList.get(mAdditionsList.size() - 1);
			endAnimation(additions.get(additions.size() - 1));
		}
		// Running animations are cancelled from the end because their end callbacks remove holders
		// from the same list.
		for (int i = mRemoveAnimations.size() - 1; i >= 0; i--) {
			ViewCompat.animate(mRemoveAnimations.get(i).itemView).cancel();
		}
		for (int i = mMoveAnimations.size() - 1; i >= 0; i--) {
			ViewCompat.animate(mMoveAnimations.get(i).itemView).cancel();
		}
		for (int i = mAddAnimations.size() - 1; i >= 0; i--) {
			ViewCompat.animate(mAddAnimations.get(i).itemView).cancel();
		}
		// Sent unconditionally once everything queued or running has been ended or cancelled.
		dispatchAnimationsFinished();
	}
}
