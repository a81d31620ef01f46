package ru.velralin.browser.carousel;

/**
 * Notified when a move animation ends or is cancelled.
 */
public interface CarouselAnimationCallback {
	void onAnimationsFinished();
}
