/*
 * Shows the download list by inflating a phone or tablet layout and attaching a DownloadAdapter.
 * The empty-state text is kept in step with the adapter's count through the adapter's Dismissible
 * callback. Tapping a READY item opens its local file with a viewer chosen by MIME type. If that
 * file is gone, the item is marked PROBLEM and a dialog offers to remove it. Swiping a row selects
 * it in the adapter to reveal the delete controls. The adapter observes the shared DownloadCache
 * only between onResume and onPause.
 */
package ru.velralin.browser.downloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.Dismissible;
import ru.velralin.browser.util.UriUtils;
import ru.velralin.browser.widget.SwipeDismissCallback;
import ru.velralin.browser.widget.SwipeDismissTouchListener;
import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.cache.LocaleStrings;

public class DownloadListFragment extends BaseSearchFragment {
  DownloadAdapter adapter;
  private TextView emptyView;
  private ListView listView;

  /**
   * Returns the existing fragment found by tag, or adds a new one into fragment_container. commit
   * is asynchronous, so a new fragment may not be attached when it is returned.
   */
  public static DownloadListFragment getOrAddFragment(final FragmentManager fragmentManager) {
    DownloadListFragment fragment = (DownloadListFragment) fragmentManager.findFragmentByTag(
        "DownloadListFragment");

    if (fragment == null) {
      fragment = new DownloadListFragment();
      fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment,
          "DownloadListFragment").commit();
    }

    return fragment;
  }

  private final int noPosition;
  /**
   * Separate from the adapter's selection. It is set only when a tapped file is missing, and the
   * dialog's OK button reads it.
   */
  int selectedPosition;

  public DownloadListFragment() {
    noPosition = -1;
  }

  @Override
  public final BrowserHost getAppHost() {
    return (BrowserHost) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view returned by super is discarded and replaced by a layout chosen by screen type.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    if (KMApplication.getScreenType() == AppMode.PHONE) {
      rootView = inflater.inflate(R.layout.ui_download_list_fragment, container, false);
    } else {
      rootView = inflater.inflate(R.layout.ui_download_list_fragment_tablet, container, false);
    }

    emptyView = (TextView) rootView.findViewById(R.id.download_textview_empty);

    // The adapter calls dismiss on every refresh, so the empty text follows each change in the
    // count.
    adapter = new DownloadAdapter(getActivity(), new Dismissible() {
      @Override
      public final void dismiss() {
        updateEmptyView();
      }
    });

    listView = (ListView) rootView.findViewById(R.id.download_list_view);
    listView.setDivider(null);
    listView.setDividerHeight(0);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ListView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = noPosition;
        DownloadItem downloadItem = adapter.getDownload(position);
        if (downloadItem.state.equals(LoadState.READY)) {
          Uri uriPath = Uri.parse(downloadItem.localUri);
          // Existence is checked on the path part of the stored local URI.
          File fileClick = new File(uriPath.getPath());
          if (fileClick.exists()) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.setDataAndType(uriPath, UriUtils.fileTypeOf(uriPath).mimeType);
            // NEW_TASK lets the viewer start as its own task.
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(openIntent);
            StatsEvents.logOpenDownloadFile();
          } else {
            DownloadCache downloadCache = DownloadCache.getInstance();
            // The cached item is changed by position, saved and redrawn. PROBLEM is neither READY
            // nor LOADING, so the row now shows the retry icon.
            downloadCache.getItem(position).state = LoadState.PROBLEM;
            downloadCache.save();
            adapter.notifyDataSetChanged();
            selectedPosition = position;
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialog, int which) {
                // selectedPosition is read when OK is pressed, not when the dialog was built.
                adapter.removeDownload(adapter.store.getItem(selectedPosition));
                StatsEvents.logReloadDownloadFile();
              }
            };
            String mess = LocaleStrings.getInstance().getString(
                R.string.settings_message_reload_file);
            final AlertDialog alert =
                builder.setPositiveButton(android.R.string.ok, listener).setNegativeButton(
                    R.string.cancel, null).setMessage(mess).create();
            // Cancel has no listener, so cancelling or touching outside only closes the dialog.
            alert.setCanceledOnTouchOutside(true);
            alert.show();
          }
        }
      }
    });

    SwipeDismissTouchListener touchListener =
        new SwipeDismissTouchListener(listView, new SwipeDismissCallback() {
          @Override
          public final boolean canDismiss(int position) {
            // A row that is already selected cannot be swiped again.
            return adapter.selectedPosition != position;
          }

          @Override
          public final void onDismiss(int position) {
            // A swipe only selects the row. The refresh then shows that row's delete and cancel
            // buttons.
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
          }
        });
    listView.setOnTouchListener(touchListener);
    listView.setOnScrollListener(touchListener.makeScrollListener());

    updateEmptyView();
    return rootView;
  }

  @Override
  public void onPause() {
    super.onPause();
    DownloadCache.getInstance().deleteObserver(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registration pairs with the removal in onPause, so cache changes reach the adapter only
    // while the fragment is resumed.
    DownloadCache.getInstance().addObserver(adapter);
    if (listView != null) {
      listView.requestFocus();
    }
  }

  final void updateEmptyView() {
    // Before onCreateView the adapter is null, which also keeps the not-yet-bound emptyView from
    // being used.
    if (adapter != null) {
      if (adapter.getCount() > 0) {
        emptyView.setVisibility(View.GONE);
      } else {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }
}
