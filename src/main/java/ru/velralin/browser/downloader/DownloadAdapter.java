/*
 * Backs the downloads list with the shared DownloadCache, which supplies the row count and the
 * items. Each row shows a title or URL, a file-type icon, a size-and-date line, and controls that
 * depend on the download state. At most one row is selected through selectedPosition, and that row
 * shows its delete and cancel buttons. Delete removes the download from DownloadManager and from
 * the cache, then saves the cache. As a cache Observer, update posts to a Handler so the refresh
 * runs on the handler's thread. Each notifyDataSetChanged also calls the supplied Dismissible.
 */
package ru.velralin.browser.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.d.BitmapSparseStore;
import ru.velralin.browser.d.BitmapStoreHolder;
import ru.velralin.browser.engine.UrlTracker;
import ru.velralin.browser.ui.Dismissible;
import ru.velralin.browser.util.DateUtils;
import ru.velralin.browser.util.RelativeDay;
import ru.velralin.sibnet_browser.R;

final class DownloadAdapter extends ArrayAdapter implements Observer {
  private LayoutInflater inflater;
  DownloadCache store;
  /**
   * -1 means no row is selected. The fragment's swipe callback sets it, and the cancel and delete
   * buttons clear it.
   */
  int selectedPosition = -1;
  private Dismissible updateListener;
  private View.OnClickListener deleteListener;
  private View.OnClickListener cancelListener;
  private View.OnClickListener retryListener;
  private Handler handler;
  /**
   * One builder is shared by all rows and is emptied at the start of each use in getView.
   */
  private StringBuilder descriptionBuilder = new StringBuilder(25);

  @Override
  public final Object getItem(int position) {
    return getDownload(position);
  }

  public DownloadAdapter(Context context, Dismissible listener) {
    super(context, R.layout.item_load_file_data);

    updateListener = listener;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    store = DownloadCache.getInstance();
    deleteListener = new View.OnClickListener() {
      public void onClick(View v) {
        // selectedPosition is an index into the cache list. The item leaves DownloadManager first,
        // then leaves the cache under its lock, and then the cache is persisted.
        if (selectedPosition != -1) {
          ((DownloadManager) KMApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE)).remove(
              store.getItem(selectedPosition).id);
          DownloadCache downloadCache = store;
          int position = selectedPosition;
          synchronized (downloadCache.lock) {
            // position is an int, so on a List this removes the element at that index rather than
            // a matching object.
            downloadCache.items.remove(position);
          }
          store.save();
          // Clearing the selection stops the row that shifts into this index from showing the
          // buttons.
          selectedPosition = -1;
          notifyDataSetChanged();
        }
      }
    };
    cancelListener = new View.OnClickListener() {
      public void onClick(View v) {
        selectedPosition = -1;
        notifyDataSetChanged();
      }
    };
    retryListener = new View.OnClickListener() {
      public void onClick(View v) {
        // getView stores the row's DownloadItem as the retry icon's tag, so a click acts on the
        // item shown when the row was last bound.
        if (v.getTag() != null && v.getTag() instanceof DownloadItem) {
          removeDownload((DownloadItem) v.getTag());
        }
      }
    };
    handler = new Handler() {
      public void handleMessage(Message message) {
        notifyDataSetChanged();
      }
    };
  }

  public final void removeDownload(DownloadItem item) {
    if (item != null) {
      // The URL is kept before removal so it can be passed to UrlTracker afterwards.
      String lastUrl = item.uri;
      ((DownloadManager) KMApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE)).remove(
          item.id);
      DownloadCache downloadCache = store;
      synchronized (downloadCache.lock) {
        downloadCache.items.remove(item);
      }
      notifyDataSetChanged();
      UrlTracker.trackUrl(KMApplication.getAppContext(), lastUrl, "Android", null, null,
          null);
    }
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    // A recycled view is reused only if it is this item layout's root; anything else is inflated
    // fresh. Click listeners are attached only at creation because they read the tag and
    // selectedPosition at click time.
    if ((convertView != null) && (convertView.getId() == R.id.load_file_data_item_root_layout)) {
      holder = (ViewHolder) convertView.getTag();
      Logger.debug("Use an old holder");
    } else {
      Logger.debug("Create a new holder");
      convertView = inflater.inflate(R.layout.item_load_file_data, parent, false);
      holder = new ViewHolder();

      holder.titleView = (TextView) convertView.findViewById(R.id.load_file_data_item_name);
      holder.subtitleView =
          (TextView) convertView.findViewById(R.id.load_file_data_item_description);
      holder.iconView = (ImageView) convertView.findViewById(R.id.load_file_data_item_refresh);
      holder.thumbnailFrame =
          (FrameLayout) convertView
              .findViewById(R.id.load_file_data_item_frame_layout_progress_bar);
      holder.progressContainer =
          (LinearLayout) convertView
              .findViewById(R.id.load_file_data_item_button_delete_and_cancel_layout);
      holder.bodyView = convertView.findViewById(R.id.load_file_data_item_button_cancel);
      holder.footerView = convertView.findViewById(R.id.load_file_data_item_button_delete);
      holder.badgeView = (ImageView) convertView.findViewById(R.id.load_file_data_item_icon);
      holder.dividerView = convertView.findViewById(R.id.load_file_data_item_line_main);
      holder.separatorView = convertView.findViewById(R.id.load_file_data_item_line_delete);
      convertView.setTag(holder);

      if (retryListener != null) {
        holder.iconView.setOnClickListener(retryListener);
      }
      if (cancelListener != null) {
        holder.bodyView.setOnClickListener(cancelListener);
      }
      if (deleteListener != null) {
        holder.footerView.setOnClickListener(deleteListener);
      }
    }

    DownloadItem item = store.getItem(position);
    LoadState state = item.state;

    // READY hides the retry icon but keeps its space, LOADING shows the progress frame, and any
    // other state shows the retry icon.
    if (item.state == LoadState.READY) {
      holder.iconView.setVisibility(View.INVISIBLE);
      holder.thumbnailFrame.setVisibility(View.GONE);
    } else if (item.state == LoadState.LOADING) {
      holder.iconView.setVisibility(View.GONE);
      holder.thumbnailFrame.setVisibility(View.VISIBLE);
    } else {
      holder.iconView.setVisibility(View.VISIBLE);
      holder.thumbnailFrame.setVisibility(View.GONE);
    }

    if (state.equals(LoadState.LOADING)) {
      holder.titleView.setText(item.uri);
    } else {
      holder.titleView.setText(item.title);
    }

    ImageView view = holder.badgeView;

    // File type icons are decoded once and kept in the shared bitmap store
    BitmapSparseStore bitmapStore = BitmapStoreHolder.getInstance();
    FileType category = item.category;
    // Icons are keyed by resource id. A miss decodes the resource once, and later rows of the same
    // file type reuse that bitmap.
    Bitmap bitmap = bitmapStore.bitmaps.get(category.iconRes);
    if (bitmap == null) {
      bitmapStore.bitmaps.put(category.iconRes, BitmapFactory.decodeResource(
          KMApplication.getAppContext().getResources(), category.iconRes));
      bitmap = bitmapStore.bitmaps.get(category.iconRes);
    }
    view.setImageBitmap(bitmap);

    descriptionBuilder.delete(0, descriptionBuilder.length());

    if (item.totalBytes > 0) {
      // Bytes to the human readable row
      String ret = "";
      long size = item.totalBytes;
      if (size < 1000) {
        ret = size + " B";
      } else {
        // The exponent is the number of whole powers of 1000. For 1,500,000 bytes, log gives 2.06,
        // so exB is 2, giving 'M' and 1.5, which prints "1.5 MB". 999 bytes prints "999 B".
        int exB = (int) (Math.log(size) / Math.log(1000));
        ret = "" + "kMGTPE".charAt(exB - 1);
        // String.format uses the default locale, so the decimal separator can be a comma.
        ret = String.format("%.1f %sB", size / Math.pow(1000, exB), ret);
      }
      descriptionBuilder.append(ret).append(" - ");
    }
    Date mLastDate = new Date(item.lastModified);
    RelativeDay rDay = DateUtils.getRelativeDay(mLastDate);
    // The three most recent days use the RelativeDay text. Anything older is shown as day and
    // month.
    if ((rDay == RelativeDay.TODAY) || (rDay == RelativeDay.YESTERDAY)
        || (rDay == RelativeDay.DAY_BEFORE_YESTERDAY)) {

      descriptionBuilder.append(rDay.toString());
    } else {
      descriptionBuilder.append(DateUtils.formatDayMonth(mLastDate));
    }

    holder.subtitleView.setText(descriptionBuilder.toString());

    holder.iconView.setTag(item);

    // The selected row shows its button container and its separator line in place of the main
    // divider.
    if (selectedPosition == position) {
      holder.progressContainer.setVisibility(View.VISIBLE);
      holder.dividerView.setVisibility(View.GONE);
      holder.separatorView.setVisibility(View.VISIBLE);
    } else {
      holder.progressContainer.setVisibility(View.GONE);
      holder.separatorView.setVisibility(View.GONE);
      holder.dividerView.setVisibility(View.VISIBLE);
    }

    // The row just above the selected one also shows its separator, so the selected row is
    // outlined on both sides.
    if (selectedPosition - 1 == position) {
      holder.separatorView.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  public final DownloadItem getDownload(int position) {
    return store.getItem(position);
  }

  @Override
  public final int getCount() {
    return store.getItems().size();
  }

  @Override
  public final void update(Observable observable, Object data) {
    // Observers can be notified on any thread. The message makes the refresh run on the looper of
    // the thread that built the adapter.
    handler.sendEmptyMessage(0);
  }

  @Override
  public final void notifyDataSetChanged() {
    // Every refresh, including deletes and state changes, reaches the Dismissible so the caller
    // can react to the new count.
    super.notifyDataSetChanged();
    if (updateListener != null) {
      updateListener.dismiss();
    }
  }
}
