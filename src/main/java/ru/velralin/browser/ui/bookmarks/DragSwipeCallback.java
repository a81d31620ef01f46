/*
 * Connects ItemTouchHelper gestures on the bookmarks list to a BookmarkListener. getMovementFlags
 * allows swiping to either side for bookmarks and for folders other than the one whose item id is
 * 2. A finished swipe is passed to onItemDismiss, and a move is passed to onItemMove as adapter
 * positions. While swiping, the row fades in step with the distance it has travelled.
 */
package ru.velralin.browser.ui.bookmarks;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class DragSwipeCallback extends ItemTouchHelper.Callback {

    private final BookmarkListener listener;
    /**
     * Set when a swipe or drag starts and cleared when the helper goes idle.
     */
    boolean swiped;

    public DragSwipeCallback( final BookmarkListener listener ) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags( final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder ) {
        // dragFlags stays 0 on every branch, so these flags allow swiping only.
        int swipeFlags = 0;
        int dragFlags = 0;
        switch ( viewHolder.getItemViewType() ) {
            case 0:
                // The folder whose item id is 2 cannot be moved at all.
                if ( viewHolder.getItemId() == 2l ) {
                    swipeFlags = 0;
                    dragFlags = 0;
                } else {
                    // swipe towards start or end
                    swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                }
                break;
            case 1:
                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                break;
        }

        return makeMovementFlags( dragFlags, swipeFlags );
    }

    @Override
    public boolean onMove( final RecyclerView recyclerView, final RecyclerView.ViewHolder sourceHolder,
                      final RecyclerView.ViewHolder targetHolder ) {
        listener.onItemMove( sourceHolder.getAdapterPosition(), targetHolder.getAdapterPosition() );
        // Returning true tells the helper the move was applied.
        return true;
    }

    @Override
    public void onSwiped( final RecyclerView.ViewHolder holder, final int direction ) {
        switch ( holder.getItemViewType() ) {
            case 0:
            case 1:
                listener.onItemDismiss( holder );
                break;
        }
    }

    @Override
    public void onSelectedChanged( final RecyclerView.ViewHolder viewHolder, final int actionState ) {
        // The idle state clears the flag; swipe and drag set it.
        switch ( actionState ) {
            case ItemTouchHelper.ACTION_STATE_IDLE:
                swiped = false;
                break;
            case ItemTouchHelper.ACTION_STATE_SWIPE:
                swiped = true;
                break;
            case ItemTouchHelper.ACTION_STATE_DRAG:
                swiped = true;
                break;
        }

    }

    @Override
    public void onChildDraw( final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                   final float dX, final float dY, final int actionState, final boolean isCurrentlyActive ) {
        super.onChildDraw( c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive );

        if ( actionState == ItemTouchHelper.ACTION_STATE_SWIPE ) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs( dX ) / ( float )viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha( alpha );
        }
    }

}
