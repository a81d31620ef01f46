/*
 * Feeds the tab strip: one row per tab followed by a single add item, with view type 0 for tabs
 * and 1 for the add item. Each bind sets the title, theme resources, selected state and divider,
 * and attaches new click listeners. Those listeners read the holder's adapter position at click
 * time and report to the TabActionListener. The delete button reports onTabSelected and the row
 * body reports onTabClosed, which TabActionHandler turns into closing and selecting the tab
 * respectively.
 */
package ru.velralin.browser.ui.head;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.List;

import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.themes.ThemeStyle;
import ru.velralin.sibnet_browser.R;

/**
 * Каждый элемент списка представляет собой вкладку или кнопку "добавить"
 * Для вывода вкладок используется TabViewHolder
 */
public final class TabsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * May be null, which gives a strip holding only the add item.
     */
    public List<Tab> tabs;

    /**
     * Receives row and add-item clicks, and must be set before any click.
     */
    TabActionListener listener;

    /**
     * Position of the highlighted tab. Selected state and divider visibility are derived from it
     * when a row binds.
     */
    public int activeIndex = 0;

    /**
     * Must be set before rows bind, because onBindViewHolder reads it for every item.
     */
    ThemeStyle theme;

    TabsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 0 and 1 match getItemViewType, and any other type throws.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_head_tab, parent, false);
            viewHolder = new TabViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_head_tab_add, parent, false);
            viewHolder = new TabAddViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }

        return viewHolder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabViewHolder) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.tabTitle.setText(tabs.get(position).getTitle());

            ColorStateList color = context.getResources().getColorStateList(theme.getTabTextSelector());
            tabViewHolder.tabTitle.setTextColor(color);

            tabViewHolder.tabDeleteButton.setImageResource(theme.getDeleteTabButton());
            // The delete button reports onTabSelected, which through TabActionHandler closes the
            // tab.
            tabViewHolder.tabDeleteButton.setOnClickListener(new TabSelectClickListener(this, tabViewHolder));
            tabViewHolder.tabLayout.setBackgroundResource(theme.getTabLayoutBackground());

            boolean selected = position == activeIndex;
            tabViewHolder.tabLayout.setSelected(selected);
            // The row body reports onTabClosed, which through TabActionHandler selects the tab.
            tabViewHolder.tabLayout.setOnClickListener(new TabCloseClickListener(this, tabViewHolder));

            tabViewHolder.tabDivider.setBackgroundResource(theme.getTabTextUnselectedColor());
            // Dividers are hidden on the active row and on the row before it. For example,
            // activeIndex 2 hides them on rows 1 and 2 and shows them on 0, 3 and beyond.
            // INVISIBLE keeps the divider's space, so row widths stay the same.
            if (position != activeIndex && position != activeIndex - 1) {
                tabViewHolder.tabDivider.setVisibility(View.VISIBLE);
            } else {
                tabViewHolder.tabDivider.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof TabAddViewHolder) {
            ImageButton imageButton = ((TabAddViewHolder) holder).tabAddButton;
            imageButton.setImageResource(theme.getAddTabButton());
            imageButton.setOnClickListener(new AddTabClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the tab count, for the add item.
        return tabs == null ? 1 : tabs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add item takes the last position. With 3 tabs, positions 0 to 2 are tabs and 3 is
        // the add item.
        boolean addType = (tabs == null || position == tabs.size());
        int type;
        if (addType) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    public int indexOfTab(Tab tab) {
        // The last tab maps to the add item's position, other tabs keep their index, and an
        // unknown tab gives -1. With 3 tabs, the tab at 2 gives 3 and the tab at 1 gives 1. With
        // an empty list, an unknown tab's -1 matches size minus one and gives 0.
        int index = tabs.indexOf(tab);
        return index == tabs.size() - 1 ? getItemCount() - 1 : index;
    }

    /**
     * Redraws the row at the given position.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Tells the strip that the tab at the given position is being removed from the list.
     */
    public void removeItem(int position) {
        // Only notifies. RecyclerView expects the tab to be gone from the list already, so that
        // getItemCount reflects the removal.
        notifyItemRemoved(position);
    }
}
