/*
 * Shows the open tabs on tablets as a two-row, horizontally scrolling staggered grid, plus a
 * button that opens a new tab. onCreate builds the listeners and an adapter over the controller's
 * tab list. onViewCreated then attaches that adapter, the layout manager, the spacing and the
 * button listener to the inflated views, so it depends on onCreate having run first. Selecting a
 * tab or opening a new one hides the tab list through the app host before calling the
 * BrowserController. Closing a tab goes to the controller first, then the adapter is notified at
 * the shifted position.
 */
package ru.velralin.browser.tablist.tablet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.recyclerviewextensions.SpacingItemDecoration;
import ru.velralin.sibnet_browser.R;

public class TabletTabListFragment extends BaseSearchFragment {
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    TabListAdapter tabListAdapter;

    View newTabButton;
    private View.OnClickListener newTabClickListener;
    private TabActionListener tabActionListener;

    public static TabletTabListFragment findTabListFragment(FragmentManager fm) {
        // The cast assumes that whatever fragment sits under this tag is a TabletTabListFragment.
        return (TabletTabListFragment) fm.findFragmentByTag("tablist_fragment");
    }

    public static TabletTabListFragment getOrCreateTabListFragment(FragmentManager fm) {
        TabletTabListFragment tabListFragment = findTabListFragment(fm);
        if (tabListFragment == null) {
            tabListFragment = new TabletTabListFragment();
            // commit() only schedules the transaction, so the returned fragment is not attached
            // yet when this method returns.
            fm.beginTransaction()
                    .replace(R.id.ui_main_top_container, tabListFragment, "tablist_fragment")
                    .commit();
        }
        return tabListFragment;
    }

    public TabletTabListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init listeners
        newTabClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reacts only when the tap comes from the new-tab button this fragment wired.
                if (v == newTabButton) {
                    getAppHost().getFragments().hideTabs();
                    getTabModel().openNewTab();
                }
            }
        };

        tabActionListener = new TabActionListener() {
            @Override
            public final void onTabSelected(int tabIndex) {
                getAppHost().getFragments().hideTabs();
                getTabModel().selectTab(tabIndex);
            }

            @Override
            public final void onTabClosed(int pos) {
                // Closes the tab in the controller first, then notifies the adapter. Adapter
                // positions are the tab index plus two because of the edge rows, so closing tab 0
                // removes item 2.
                getTabModel().closeTab(pos);
                int adapterPosition = pos + 2;
                tabListAdapter.notifyItemRemoved(adapterPosition);
            }
        };

        // init adapter
        tabListAdapter = new TabListAdapter(getTabModel().getTabs(), tabActionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ui_tablist_tablet, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        // init properties
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        // init views
        recyclerView = (RecyclerView) view.findViewById(R.id.ui_tablist_content);
        recyclerView.setAdapter(tabListAdapter);
        recyclerView.setLayoutManager(layoutManager);

        int marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.tablet_tablist_margin_horizontal);
        int marginVertical = context.getResources().getDimensionPixelSize(R.dimen.tablet_tablist_margin_vertical);
        // add spacing item decoration
        recyclerView.addItemDecoration(new SpacingItemDecoration(marginHorizontal, marginVertical), -1);

        // init newTabButton
        newTabButton = view.findViewById(R.id.ui_tablist_new_tab);
        newTabButton.setOnClickListener(newTabClickListener);
    }

    protected final BrowserController getTabModel() {
        return getAppHost().getEngine();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume, picking up tab changes made while the fragment was
        // paused.
        tabListAdapter.notifyDataSetChanged();

        BrowserController tabPageModel = getTabModel();
        int tabIndex = tabPageModel.getTabs().indexOf(tabPageModel.getCurrentTab());
        // indexOf gives -1 when the current tab is not in the list, and scrolling is then skipped.
        if (tabIndex != -1) {
            layoutManager.scrollToPosition(tabIndex);
        }
    }
}
