package ru.velralin.browser.carousel;

/**
 * Drag start triggers a snap attempt; drag stop re-arms it.
 */
public interface CarouselDragListener {
	void onDragStarted();

	void onDragStopped();
}
