/*
 * Fragment that lists app choices and launches the picked one. The items list must be assigned
 * before the view is created, because the adapter and the click handler both read it. Tapping a
 * row starts that item's intent and then calls removeThis; a tap on the root view calls removeThis
 * without launching anything.
 */
package com.quarevel.lib.appchooser;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.ui.BaseFragment;

import java.util.ArrayList;

public class AppChooserFragment extends BaseFragment {

    public static final String TAG = AppChooserFragment.class.getName();

    private View rootView;
    private ListView listView;

    /**
     * The same list backs the adapter and the click lookup, so a row position indexes the matching
     * item.
     */
    public ArrayList<ChooserItem> items;

    private AppChooserAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView  = inflater.inflate(R.layout.kmlib_fragment_appchooser, null);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                removeThis();
            }
        });

        listView = (ListView) rootView.findViewById(R.id.kmlib_fragment_appchooser_listview);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                ChooserItem chooserItem = items.get(position);

                Intent intent = chooserItem.intent;

                // The activity is started before the fragment removes itself.
                startActivity(intent);
                removeThis();
            }
        });

        adapter = new AppChooserAdapter(getActivity(), items);
        listView.setAdapter(adapter);

        return rootView;
    }
}
