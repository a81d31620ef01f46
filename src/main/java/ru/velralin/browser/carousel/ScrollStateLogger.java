/*
 * Holds scroll coordinates and flags for a scroll gesture. setScrollState stores the new state and
 * rewrites a reused text buffer with its name, matching RecyclerView's constants 0 idle, 1
 * dragging and 2 settling, with any other value written as undefined.
 */
package ru.velralin.browser.carousel;

public final class ScrollStateLogger {
	int startX;
	int startY;
	int endX;
	int endY;
	int touchX;
	int touchY;
	private StringBuilder logBuilder = new StringBuilder(100);

	int scrollState;
	int pendingState;
	public boolean dismissing;
	volatile boolean active;
	boolean dispatched;

	ScrollStateLogger() {

	}

	public final void setScrollState (int state) {
		// Cleared first so the buffer holds only the latest line.
		this.logBuilder.delete(0, this.logBuilder.length());
		this.logBuilder.append("ScrollState is ");
		switch(state) {
			case 0:
				this.logBuilder.append("SCROLL_STATE_IDLE");
				break;
			case 1:
				this.logBuilder.append("SCROLL_STATE_DRAGGING");
				break;
			case 2:
				this.logBuilder.append("SCROLL_STATE_SETTLING");
				break;
			default:
				this.logBuilder.append("undefined");
		}
		this.logBuilder.append(" now\n");
		this.scrollState = state;
	}
}
