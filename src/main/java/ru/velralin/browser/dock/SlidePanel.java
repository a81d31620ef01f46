/*
 * Slide item whose view follows every scroll step directly through setTranslationY. Its offset
 * accumulates and is clamped between minOffset and 0, and it ignores the active flag.
 */
package ru.velralin.browser.dock;

/**
 * Slider panel.
 *
 */
public final class SlidePanel extends BaseSlideItem {

    public SlidePanel(final Direction direction) {
        super(direction);
    }

    @Override
    public void reset() {
        // Moves the view back to 0 before the base reset clears offset and state, without
        // notifying the listener.
        applyTranslation(0);
        super.reset();
    }

    @Override
    public void scroll(final int value) {
        final int delta = value;
        final int minOffset = this.minOffset;

        SlideState previousState = state;

        // calculate new state and translate item according to current state
        int newOffset = offset;
        // Example with minOffset -120, starting ON_SCREEN at 0: delta -50 gives -50 and stays
        // ON_SCREEN, then -80 clamps to -120 (OFF_SCREEN), +30 gives -90 (RETURNING), and +100
        // clamps to 0 (ON_SCREEN).
        switch (state) {
            case OFF_SCREEN:
                newOffset = clampOffset(delta, minOffset);
                if (newOffset > minOffset) {
                    setState(SlideState.RETURNING);
                }
                break;
            case ON_SCREEN:
                // A partly hidden panel stays ON_SCREEN until it reaches minOffset.
                newOffset = clampOffset(delta, minOffset);
                if (newOffset == minOffset) {
                    setState(SlideState.OFF_SCREEN);
                }
                break;
            case RETURNING:
                newOffset = clampOffset(delta, minOffset);
                if (newOffset == minOffset) {
                    setState(SlideState.OFF_SCREEN);
                } else if (newOffset == 0) {
                    setState(SlideState.ON_SCREEN);
                }
                break;
        }
        offset = newOffset;
        // For TOP, sign 1 turns a negative offset into an upward shift, and for BOTTOM, sign -1
        // turns it into a downward shift.
        applyTranslation(offset * direction.sign);

        // notify listener if state was changed
        if (previousState != state && listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    /**
     * Slide panel in appointed place.
     * @param yPos a distance in pixels
     */
    private void applyTranslation(final int yPos) {
        if (view != null) {
            view.setTranslationY(yPos);
        }
    }
}
