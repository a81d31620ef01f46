/*
 * Shows each folder's name in a row indented by depth and tags the row with its Folder. The list
 * is held by reference, so owners refill it in place and then call notifyDataSetChanged; listener
 * is set by the owning fragment.
 */
package ru.velralin.browser.ui.folders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.velralin.sibnet_browser.R;

final class FolderAdapter extends RecyclerView.Adapter {
    FolderSelectListener listener;
    private List<Folder> folders;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        FolderViewHolder holder = (FolderViewHolder) vh;
        Folder entity = this.folders.get(i);

        holder.nameView.setText(entity.name);
        // The indent is 40 pixels per level, so depth 2 gives 80; the other paddings are reset to
        // 0.
        holder.itemView.setPadding(entity.depth * 40, 0, 0, 0);
        holder.itemView.setTag(entity);
    }

    FolderAdapter(final List<Folder> items) {
        this.folders = items;
    }

    @Override
    public final int getItemCount() {
        return folders.size();
    }
}
