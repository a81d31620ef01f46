package ru.velralin.browser.carousel;

/**
 * Notified when a move or a removal animation ends, and when a move is cancelled.
 */
public interface CarouselAnimationCallback {
	void onAnimationsFinished();
}
