package ru.velralin.recyclerviewextensions;

import android.view.ContextMenu;

/**
 * Data for {@link android.view.MenuItem}s created from RecyclerView
 */
public final class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

	/**
	 * The position in the adapter for which the context menu is being displayed.
	 */
	public final int position;

	/**
	 * The row id of the item for which the context menu is being displayed.
	 */
	public final long id;

	/**
	 * Built per long-press from the position and id of the pressed child, and never changed after
	 * that.
	 */
	public RecyclerContextMenuInfo(int position, long id) {
		this.position = position;
		this.id = id;
	}
}
