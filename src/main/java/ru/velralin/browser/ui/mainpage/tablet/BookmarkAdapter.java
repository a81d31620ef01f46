/*
 * Feeds a RecyclerView with bookmark tiles built from ThemeItem entries, each showing a title and
 * an image, tagged with the item's tag and painted with one shared background resource.
 * RecyclerView's create and bind callbacks hand off to inflateViewHolder and bindViewHolder. Every
 * inflated tile carries the single click listener given to the constructor.
 */
package ru.velralin.browser.ui.mainpage.tablet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.sibnet_browser.R;

final class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Background resource applied to every tile on bind; a value of 0 clears the tile's
     * background.
     */
    int backgroundRes;

    private View.OnClickListener clickListener;
    /**
     * Stays null until assigned; getItemCount then reports 0, so nothing is bound.
     */
    List<ThemeItem> items = null;

    BookmarkAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final BookmarkViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_page_bookmark, parent, false);
        view.setOnClickListener(this.clickListener);
        return new BookmarkViewHolder(view);
    }

    public final void bindViewHolder(BookmarkViewHolder holder, int position) {
        ThemeItem item = this.items.get(position);
        holder.title.setText(item.title);
        holder.image.setImageResource(item.imageRes);
        holder.itemView.setTag(item.tag);
        holder.itemView.setBackgroundResource(this.backgroundRes);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BookmarkViewHolder) holder, position);
    }
}
