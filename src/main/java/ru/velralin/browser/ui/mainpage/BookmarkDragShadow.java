/*
 * Builds the drag shadow for a main-page tile: the shadow has the tile's size with the finger at
 * its centre, and drawing it also blanks the tile left in the grid so it reads as an empty slot.
 * The holder is held weakly, and both callbacks do nothing once it has been collected.
 */
package ru.velralin.browser.ui.mainpage;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import java.lang.ref.WeakReference;

import ru.velralin.sibnet_browser.R;

final class BookmarkDragShadow extends View.DragShadowBuilder {

    private final WeakReference<PhoneItemViewHolder> owner;

    BookmarkDragShadow(PhoneItemViewHolder holder) {
        super(holder.itemView);
        owner = new WeakReference<>(holder);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
        PhoneItemViewHolder holder = owner.get();

        if (holder != null) {
            final View view = holder.itemView;
            final int width = view.getWidth();
            final int height = view.getHeight();

            shadowSize.set(width, height);
            // The touch point sits at the centre: a 200 by 150 tile gives (100, 75), and the int
            // cast truncates, so 201 wide also gives 100.
            touchPoint.set((int) (width * 0.5f), (int) (height * 0.5f));
        }
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        PhoneItemViewHolder holder = owner.get();

        if (holder != null) {
            // The tile is drawn first so the shadow still shows icon and title; hiding them
            // afterwards changes only the view left in the grid.
            holder.itemView.draw(canvas);

            // Устнанавливаем невидимы все элементы, скрываем бэкграунд
            // В таком виде они выглядят как пустое место в гриде, на которое можно отдропать итем
            holder.icon.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundResource(R.color.main_page_bookmark_bg_invisible);
        }
    }
}
