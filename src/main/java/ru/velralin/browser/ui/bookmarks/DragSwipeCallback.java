package ru.velralin.browser.ui.bookmarks;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bo;

/**
 * Lets bookmark and folder rows be dragged and swiped through BookmarkListener.
 */
public final class DragSwipeCallback extends android.support.v7.widget.helper.a_2 {

    private final BookmarkListener listener;
    boolean swiped;

    public DragSwipeCallback( final BookmarkListener listener ) {
        this.listener = listener;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public int a( final bo viewHolder ) {
        // A folder row whose item id is 2 can be neither swiped nor dragged; other folders and all
        // bookmarks can be swiped.
        int swipeFlags = 0;
        int dragFlags = 0;
        switch ( viewHolder.e ) {
            case 0:
                if ( viewHolder.d == 2l ) {
                    swipeFlags = 0;
                    dragFlags = 0;
                } else {
                    // swipe towards start or end
                    swipeFlags = 48;
                }
                break;
            case 1:
                swipeFlags = 48;
                break;
        }

        // idle flags in the low byte, swipe flags in the second byte, drag flags in the third
        return swipeFlags << 8 | ( swipeFlags | dragFlags ) << 0 | dragFlags << 16;
    }

    @Override
    public boolean a( final bo sourceHolder,
                      final bo targetHolder ) {
        // Moves are passed on as adapter positions, and returning true accepts every move.
        listener.onItemMove( sourceHolder.e(), targetHolder.e() );
        return true;
    }

    @Override
    public void b( final bo holder ) {
        switch ( holder.e ) {
            case 0:
            case 1:
                listener.onItemDismiss( holder );
                break;
        }
    }

    @Override
    public void a( final bo viewHolder, final int actionState ) {
        // Action state 0 clears the flag; states 1 and 2 set it.
        switch ( actionState ) {
            case 0:
                swiped = false;
                break;
            case 1:
                swiped = true;
                break;
            case 2:
                swiped = true;
                break;
        }

    }

    @Override
    public void a( final Canvas c, final RecyclerView recyclerView, final bo viewHolder,
                   final float dX, final float dY, final int actionState, final boolean isCurrentlyActive ) {
        super.a( c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive );

        if ( actionState == 1 ) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0f - Math.abs( dX ) / ( float )viewHolder.a.getWidth();
            viewHolder.a.setAlpha( alpha );
        }
    }

}
