/*
 * Lists saved pages and lets one row at a time be marked, which reveals that row's delete and
 * cancel buttons. The fragment passes the store's own pages list, which ArrayAdapter keeps rather
 * than copies, so removing from the store removes the row here. The two click listeners are shared
 * by every row and act on selectedPosition, not on the clicked view, and every
 * notifyDataSetChanged also calls the Dismissible.
 */
package ru.velralin.browser.savepages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.velralin.browser.ui.Dismissible;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.sibnet_browser.R;

public final class SavedPagesAdapter extends ArrayAdapter<SavedPage> {
    
    /**
     * The marked row, or -1 for none; the fragment's swipe callback sets it.
     */
    int selectedPosition = -1;
    
    private View.OnClickListener deleteClickListener;

    private View.OnClickListener cancelClickListener;
    
    private Dismissible listener;
    
    public SavedPagesAdapter(Context context, ArrayList<SavedPage> pages, Dismissible listener) {
        super(context, R.layout.item_saved_page, pages);
        this.listener = listener;

        this.deleteClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the marked row's buttons are visible, so the marked position is the row
                // whose delete was tapped.
                if (selectedPosition != -1) {
                    {
                        SavedPagesStore store = SavedPagesStore.getInstance();
                        int index = selectedPosition;
                        if (null != store.pages) {
                            store.pages.remove(index);
                        }
                        SavedPagesStore.getInstance().save();
                    }
                    // Cleared so the buttons do not reappear on the page that now fills that
                    // position.
                    selectedPosition = -1;
                    notifyDataSetChanged();
                }

            }
        };

        this.cancelClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        SavedPageViewHolder holder;
        // Rows are inflated and wired once; recycled rows get their holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_saved_page, parent, false);
 
            holder = new SavedPageViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_saved_page_title);
            holder.url = (TextView) convertView.findViewById(R.id.item_saved_page_url);
            holder.cancelButton =
                    convertView.findViewById(R.id.save_page_item_button_cancel);
            holder.deleteButton =
                    convertView.findViewById(R.id.save_page_item_button_delete);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(
                    R.id.save_page_item_button_delete_and_cancel_layout);

            if (cancelClickListener != null) {
                holder.cancelButton.setOnClickListener(cancelClickListener);
            }

            if (deleteClickListener != null) {
                holder.deleteButton.setOnClickListener(deleteClickListener);
            }

            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (SavedPageViewHolder) convertView.getTag();
        }
        
        SavedPage item = getItem(position);
        holder.title.setText(item.title);

        String resolvedUrl = SavedPagesStore.getInstance().resolveUrl(item.url);
        holder.url.setText(ChildModeChecker.toDisplayString(resolvedUrl));

        // Set both ways because recycled rows would otherwise keep buttons shown for an earlier
        // position.
        if (selectedPosition == position) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.buttonLayout.setVisibility(View.GONE);
        }
        
        return holder.rootView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.dismiss();
        }
    }

}
