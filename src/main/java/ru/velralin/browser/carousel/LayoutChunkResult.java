/*
 * Values layoutChunk writes about the one child it placed.
 */
package ru.velralin.browser.carousel;

public final class LayoutChunkResult {
	public int consumed;
	public boolean finished;
	public boolean ignoreConsumed;
	public boolean focusable;

	protected LayoutChunkResult() {

	}
}
