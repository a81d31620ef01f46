/*
 * Screen listing saved pages: onCreate loads the store from disk, onCreateView builds the list
 * over the store's pages list, and tapping a row opens that page in the engine and hides all
 * fragments. Swiping a row does not remove it; it marks the row in the adapter so that it shows
 * delete and cancel buttons. The empty-state text is kept in step through the adapter's
 * Dismissible callback.
 */
package ru.velralin.browser.savepages;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.Dismissible;
import ru.velralin.browser.widget.SwipeDismissCallback;
import ru.velralin.browser.widget.SwipeDismissTouchListener;
import ru.velralin.sibnet_browser.R;

public class SavedPagesFragment extends BaseSearchFragment {

  public static final String TAG = SavedPagesFragment.class.getName();

  /**
   * Reuses a fragment already added under TAG, otherwise replaces the container's content with a
   * new one; commit is asynchronous, so the returned fragment may not be attached yet.
   */
  public static SavedPagesFragment show(FragmentManager fm) {
    SavedPagesFragment f = (SavedPagesFragment) fm.findFragmentByTag(TAG);
    if (f == null) {
      f = new SavedPagesFragment();
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.fragment_container, f, TAG);
      ft.commit();
    }
    return f;
  }

  private ListView listView;

  private TextView emptyView;

  SavedPagesAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SavedPagesStore s = SavedPagesStore.getInstance();
    // Loads before onCreateView builds the adapter over the list; the store's context must already
    // be set, as the file path comes from it.
    s.load();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view;
    if (KMApplication.getScreenType() == AppMode.PHONE) {
      view = inflater.inflate(R.layout.ui_saved_pages_fragment, container, false);
    } else {
      view = inflater.inflate(R.layout.ui_saved_pages_fragment_tablet, container, false);
    }
    listView = (ListView) view.findViewById(R.id.ui_saved_pages_fragment_listview);
    emptyView = (TextView) view.findViewById(R.id.ui_saved_pages_fragment_listview_textview_empty);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SavedPage page =
                adapter.getItem(position);
        getAppHost().getEngine().openSavedPage(page);
        getAppHost().getFragments().hideAll();
      }
    });

    ArrayList<SavedPage> p = SavedPagesStore.getInstance().pages;
    adapter = new SavedPagesAdapter(getActivity(), p, new Dismissible() {
      @Override
      public void dismiss() {
        updateEmptyView();
      }
    });
    listView.setAdapter(adapter);

    SwipeDismissTouchListener touchListener =
            new SwipeDismissTouchListener(listView, new SwipeDismissCallback() {
              @Override
              public boolean canDismiss(int position) {
                return true;
              }

              @Override
              public void onDismiss(int position) {
                // Marks rather than removes the row, and the redraw shows buttons only on it;
                // deletion waits for the row's delete button.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
              }
            });

    listView.setOnTouchListener(touchListener);
    listView.setOnScrollListener(touchListener.makeScrollListener());

    // Sets the empty text for the initial contents, since no data change has fired yet.
    updateEmptyView();

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  final void updateEmptyView() {
    // Does nothing until onCreateView has built the adapter.
    if (adapter != null) {
      if (adapter.getCount() > 0) {
        emptyView.setVisibility(View.GONE);
      } else {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }
}
