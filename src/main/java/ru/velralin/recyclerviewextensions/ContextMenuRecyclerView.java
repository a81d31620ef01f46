package ru.velralin.recyclerviewextensions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

/**
 * RecyclerView with ContextMenu (aka long-press popup menu). To use it, do the following:
 *
 * 1. Define layout for ContextMenuRecyclerView in layout XML file.
 * <pre>
 *      &lt;ru.velralin.recyclerviewextensions.ContextMenuRecyclerView
 *      ...
 *      android:id="@+id/recyclerView"
 *      android:layout_width="fill_parent"
 *      android:layout_height="fill_parent" /&gt;
 * </pre>
 * 2. In your RecyclerView.ViewHolder set ViewHolder.v.setOnCreateContextMenuListener with an
 * anonymous class implementing View.OnCreateContextMenuListener interface.<br>
 * 3. Inside onCreateContextMenu create menu via ContextMenu.add() methods, and set
 * MenuItem.setOnMenuItemClickListener() with a custom implementation of
 * MenuItem.OnMenuItemClickListener interface.
 * 4. To get list item position from MenuItem cast MenuItem.getMenuInfo() to
 * {@link RecyclerContextMenuInfo} and read its position.
 */
public class ContextMenuRecyclerView extends RecyclerView {

	/** Info about the child whose context menu is being shown */
	private RecyclerContextMenuInfo contextMenuInfo;

	public ContextMenuRecyclerView(Context context) {
		super(context);
	}

	public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContextMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Stays null until the first child context menu is requested, and then keeps the last
		// child's info until another child replaces it.
		return contextMenuInfo;
	}


	/**
	 * Stores the adapter position and item id of {@code foundView} as the context menu info
	 * before showing the context menu. Returns false if the view has no adapter position.
	 */
	@Override
	public boolean showContextMenuForChild(View foundView) {
		// A view with no adapter position (-1) has no stable item to describe, so no menu is shown
		// for it.
		int viewPos = getChildAdapterPosition(foundView);
		if (viewPos != NO_POSITION) {
			long viewId = getAdapter().getItemId(viewPos);
			// The info is stored before the super call so that menu creation, which reads
			// getContextMenuInfo, sees this child's position and id.
			contextMenuInfo = new RecyclerContextMenuInfo(viewPos, viewId);

			return super.showContextMenuForChild(foundView);
		}
		return false;
	}
}
