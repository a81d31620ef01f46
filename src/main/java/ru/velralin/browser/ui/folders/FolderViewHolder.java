/*
 * Holds a folder row's name view and forwards each click on the row to the adapter's current
 * listener, passing the row's adapter position.
 */
package ru.velralin.browser.ui.folders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView nameView;
    final FolderAdapter adapter;

    FolderViewHolder(final FolderAdapter adapter, final View view) {
        super(view);

        this.adapter = adapter;

        this.nameView = (TextView) view.findViewById(R.id.folder_item_name);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // The listener is read at click time, so a swap made by the fragment takes effect at once.
        if (adapter.listener != null) {
            adapter.listener.onFolderSelected(getAdapterPosition());
        }
    }
}
