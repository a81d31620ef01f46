/*
 * Shows a two-entry drop-down menu over a full-size background view. onCreate builds the localized
 * entries and their adapter once. onCreateView wires that adapter and the caller's click listener
 * into the list, and a touch on the background hides the fragment through BaseFragment.hideThis.
 * Each time the fragment resumes or is shown again, the list takes focus and the adapter is told
 * to redraw its rows.
 */
package com.quarevel.lib.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.cache.LocaleStrings;

import java.util.ArrayList;

public class ActionBarMenuFragment extends BaseFragment {

    private View backgroundView;
    /**
     * The four padding values are applied to the background view in onCreateView, so each rebuilt
     * view gets the same insets.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private ListView listView;
    private MenuAdapter menuAdapter;
    private ArrayList<String> menuItems;
    /**
     * This listener is read only in onCreateView, so it must be assigned before the view is
     * created; a later assignment doesn't reach the list.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps one list and one adapter across repeated onCreate calls on the same
        // instance.
        if (this.menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(LocaleStrings.getInstance().getString(R.string.kmlib_more_apps));
            menuItems.add(LocaleStrings.getInstance().getString(R.string.kmlib_about));
            menuAdapter = new MenuAdapter(this, getActivity(), R.layout.kmlib_item_actionbar_menu_fragment,
                    menuItems);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.kmlib_fragment_actionbar_menu, null);
        this.backgroundView = frag.findViewById(R.id.fragment_actionbar_menu_bg);
        this.backgroundView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // A touch on the background outside the menu hides the fragment
        backgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                ActionBarMenuFragment.this.hideThis();
                // Returning true consumes the whole gesture, so no touch reaches views under the
                // background.
                return true;
            }
        });

        this.listView = (ListView) frag.findViewById(R.id.fragment_actionbar_menu_listview);
        this.listView.setAdapter(menuAdapter);
        this.listView.setOnItemClickListener(itemClickListener);

        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMenu();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshMenu();
        }
    }

    private void refreshMenu() {
        // isAdded guards the list and adapter calls while the fragment isn't attached to an
        // activity.
        if (isAdded()) {
            listView.requestFocus();
            menuAdapter.notifyDataSetChanged();
        }
    }
}
