/*
 * Backs the history list with a flat list of page, date-header and site-group rows loaded through
 * the shared HistoryLoader, mapping each row type to its own layout and view holder. Around the
 * row the user selected, it draws separator lines and a delete bar. A site group collapses by
 * moving its page rows out of the list into a side map keyed by the group row's hash code, and
 * expands by putting them back right after the group row. getView, the click listeners and
 * toggleGroup all share selectedPosition, the list and that map. After each data change,
 * notifyDataSetChanged also calls the Dismissible listener so the host can refresh its empty
 * state.
 */
package ru.velralin.browser.ui.history;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.util.ChildModeChecker;
import ru.velralin.browser.util.DateUtils;
import ru.velralin.browser.util.RelativeDay;
import ru.velralin.browser.d.BitmapCacheHolder;
import ru.velralin.browser.ui.Dismissible;
import ru.velralin.sibnet_browser.R;

public final class HistoryAdapter extends ArrayAdapter {

	/**
	 * Rows in display order. The pages of a collapsed group are absent from it and sit in
	 * collapsedChildren instead. The whole list is replaced after a delete.
	 */
	ArrayList<HistoryItem> items;

	private View.OnClickListener deleteListener;
	private View.OnClickListener cancelListener;
	private View.OnClickListener toggleListener;
	/**
	 * Index in items of the row showing its delete bar, or -1 for none. The list's swipe handler
	 * sets it from outside, and it must be kept in step with items whenever rows are inserted or
	 * removed.
	 */
	int selectedPosition = -1;
	private Dismissible listener;
	/**
	 * Hidden page rows of each collapsed site group, keyed by the group row's hashCode. An entry
	 * is removed again on expand, and the map is cleared after a delete because the reloaded rows
	 * are new objects whose hash codes would not match the old keys.
	 */
	SparseArray<ArrayList<HistoryItem>> collapsedChildren;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context, Dismissible listener) {
		super(context, R.layout.item_history);
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loads at most 100 page rows, newest first, with date and site-group rows added. Groups
		// stay expanded until reloadItems collapses them, which the fragment does right after
		// creating the adapter.
		items = HistoryLoaderProvider.getInstance().queryHistory(null, 100, true);
		deleteListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete button carries no position; it acts on whichever row selectedPosition
				// marks, and does nothing when no row is selected.
				if(selectedPosition != -1) {
					HistoryLoaderProvider.getInstance();
					long id = items.get(selectedPosition).id;
					ContentResolver cr = KMApplication.getAppContext().getContentResolver();
					// Deletes the page's database row by id through the history content provider,
					// then queries again so headers and groups are rebuilt to match.
					cr.delete(ContentUris.withAppendedId(DataHistoryProvider.historyUri, id), null, null);
					items = HistoryLoaderProvider.getInstance().queryHistory(null, 100, true);
					if(collapsedChildren != null) {
						collapsedChildren.clear();
					}
					// The selection is cleared before reloadItems so the rebuilt rows are not
					// drawn with a stale index. reloadItems then collapses every group of the
					// fresh list, so a delete leaves all site groups collapsed.
					selectedPosition = -1;
					reloadItems();
				}
			}
		};
		cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only hides the delete bar; notifyDataSetChanged redraws the rows.
				selectedPosition = -1;
				notifyDataSetChanged();
			}
		};
		toggleListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The site layout's tag holds its row position, which getView sets each time it
				// binds a group row.
				int position = ((Integer)v.getTag()).intValue();
				// The selected row is remembered as an object because toggling shifts positions.
				// indexOf then finds it at its new place, or returns -1 if it moved into a
				// collapsed group, which clears the selection.
				HistoryItem selected = selectedPosition != -1 ? items.get(selectedPosition) : null;
				toggleGroup(position);
				selectedPosition = selected != null ? items.indexOf(selected) : -1;
				notifyDataSetChanged();
			}
		};
		collapsedChildren = new SparseArray<ArrayList<HistoryItem>>(5);
	}
	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		// Row types: 0 is a page, 1 a date header, 2 a site group, as getItemViewType maps them.
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// A recycled view is reused only if its root id matches the layout for this row's type.
		// Otherwise it may belong to another row type, so a fresh layout is inflated.
		if(v == null ||
				((type == 0 && v.getId() != R.id.history_item_root_layout) || (type == 2 && v.getId() != R.id.history_item_group_site_root_layout) || (type == 1 && v.getId() != R.id.history_item_group_time_root_layout)) ) {
			if(type == 0) {
				v = inflater.inflate(R.layout.item_history, parent, false);
				holder = createViewHolder(v, type);
				// Listeners are attached only when a view is inflated and stay on recycled views.
				// The handlers read current adapter state rather than anything bound here.
				if(cancelListener != null) {
					((ItemViewHolder)holder).cancelButton.setOnClickListener(cancelListener);
				}
				if(deleteListener != null) {
					((ItemViewHolder)holder).deleteButton.setOnClickListener(deleteListener);
				}
			} else if(type == 2) {
				v = inflater.inflate(R.layout.item_history_group_site, parent, false);
				holder = createViewHolder(v, type);
				if(cancelListener != null) {
					((ItemViewHolder)holder).cancelButton.setOnClickListener(cancelListener);
				}
				if(deleteListener != null) {
					((ItemViewHolder)holder).deleteButton.setOnClickListener(deleteListener);
				}
				// Only the site area of a group row toggles it. Its tag is refreshed with the
				// position on every bind below.
				if(toggleListener != null) {
					((GroupSiteViewHolder)holder).siteLayout.setOnClickListener(toggleListener);
				}
			} else if(type == 1) {
				v = inflater.inflate(R.layout.item_history_group_time, parent, false);
				holder = createViewHolder(v, type);
			} else {
				throw new IllegalArgumentException("Unknown type");
			}
		} else {
			// createViewHolder stored this holder in the view's tag.
			holder = (ViewHolder) v.getTag();
		}
		HistoryItem item = items.get(position);
		if(item.rowType == HistoryRowType.PAGE) {
			String title = item.title;
			String url = item.url;
			((ItemViewHolder) holder).titleView.setText(ChildModeChecker.toDisplayString(title));
			((ItemViewHolder) holder).urlView.setText(ChildModeChecker.toDisplayString(url));
		    // Pages inside a site group hide their favicon, since the group row already shows it.
		    if(item.grouped) {
		    	((ItemViewHolder) holder).iconView.setVisibility(View.GONE);
		    } else {
		    	((ItemViewHolder) holder).iconView.setVisibility(View.VISIBLE);
		    	((ItemViewHolder) holder).iconView.setImageBitmap(getFaviconBitmap(item));
		    }
		} else if(item.rowType == HistoryRowType.DATE_HEADER) {
			Date d = new Date(item.dayStart);
			RelativeDay day = DateUtils.getRelativeDay(d);
			// Today, yesterday and the day before get their relative label before the day and
			// month. Older days show the weekday name instead.
			if(day == RelativeDay.TODAY || day == RelativeDay.YESTERDAY || day == RelativeDay
					.DAY_BEFORE_YESTERDAY)
			{
				((GroupTimeViewHolder) holder).titleView.setText(day.toString() + ", " + DateUtils.formatDayMonth(d));
			} else
			{
				((GroupTimeViewHolder) holder).titleView.setText(DateUtils.getDayOfWeekName(DateUtils.getDayOfWeek(d)) + ", " +DateUtils.formatDayMonth(d));
			}
		} else {
			// A group row has no title, so its host, stored in url, fills both text lines.
			String url = item.url;
			((GroupSiteViewHolder) holder).titleView.setText(ChildModeChecker.toDisplayString(url));
			((GroupSiteViewHolder) holder).urlView.setText(ChildModeChecker.toDisplayString(url));
			((GroupSiteViewHolder) holder).iconView.setImageBitmap(getFaviconBitmap(item));
			((GroupSiteViewHolder) holder).siteLayout.setTag(position);
			// An expanded group points its arrow up and uses the main separator. A collapsed group
			// points down and uses the ungrouped separator.
			if(item.expanded) {
				((GroupSiteViewHolder) holder).arrowUpView.setVisibility(View.VISIBLE);
				((GroupSiteViewHolder) holder).arrowDownView.setVisibility(View.INVISIBLE);
				((GroupSiteViewHolder) holder).ungroupedLine2.setVisibility(View.GONE);
				((GroupSiteViewHolder) holder).mainLine2.setVisibility(View.VISIBLE);
			} else {
				((GroupSiteViewHolder) holder).arrowUpView.setVisibility(View.INVISIBLE);
				((GroupSiteViewHolder) holder).arrowDownView.setVisibility(View.VISIBLE);
				((GroupSiteViewHolder) holder).ungroupedLine2.setVisibility(View.VISIBLE);
				((GroupSiteViewHolder) holder).mainLine2.setVisibility(View.GONE);
			}
		}

		// The separator and delete-bar handling below applies to page rows; group rows are handled
		// after it, and date headers need none.
		if(holder instanceof ItemViewHolder && !(holder instanceof GroupSiteViewHolder) && !(holder instanceof GroupTimeViewHolder)) {
			// The selected row shows its delete and cancel buttons, and the delete separator
			// replaces its normal line.
			if(selectedPosition == position) {
				((ItemViewHolder) holder).deleteLayout.setVisibility(View.VISIBLE);
				if(item.grouped) {
					((ItemViewHolder) holder).mainLine.setVisibility(View.GONE);
				} else {
					((ItemViewHolder) holder).ungroupedLine.setVisibility(View.GONE);
				}
				((ItemViewHolder) holder).deleteLine.setVisibility(View.VISIBLE);
			} else {
				((ItemViewHolder) holder).deleteLayout.setVisibility(View.GONE);
				((ItemViewHolder) holder).deleteLine.setVisibility(View.GONE);
				if(item.grouped) {
					((ItemViewHolder) holder).ungroupedLine.setVisibility(View.GONE);
					((ItemViewHolder) holder).mainLine.setVisibility(View.VISIBLE);
				} else {
					((ItemViewHolder) holder).mainLine.setVisibility(View.GONE);
					((ItemViewHolder) holder).ungroupedLine.setVisibility(View.VISIBLE);
				}
			}
			// These neighbour checks run last, so they override the lines set above. The row just
			// above the selected one also shows the delete separator: with selectedPosition 5 row
			// 4 does, and with -1 no row matches. A page followed by a collapsed group uses the
			// ungrouped line. A page followed by any other non-page row swaps its main line for
			// the delete one.
			if(selectedPosition - 1 == position) {
				((ItemViewHolder) holder).deleteLine.setVisibility(View.VISIBLE);
			} else if(position + 1 < getCount() && getItemViewType(position + 1) == 2 && !getItemAt(position + 1).expanded) {
				((ItemViewHolder) holder).deleteLine.setVisibility(View.GONE);
				((ItemViewHolder) holder).mainLine.setVisibility(View.GONE);
				((ItemViewHolder) holder).ungroupedLine.setVisibility(View.VISIBLE);
			} else if(position + 1 < getCount() && getItemViewType(position + 1)  != 0) {
				((ItemViewHolder) holder).mainLine.setVisibility(View.GONE);
				((ItemViewHolder) holder).deleteLine.setVisibility(View.VISIBLE);
			}
		}
		if(holder instanceof GroupSiteViewHolder) {
			// A group row just above the selected page, or followed by a date header, shows its
			// main line whatever its expanded state.
			if(selectedPosition - 1 == position) {
				((GroupSiteViewHolder) holder).mainLine2.setVisibility(View.VISIBLE);
			} 
			if(position + 1 < getCount() && getItemViewType(position + 1) == 1) {
				((GroupSiteViewHolder) holder).ungroupedLine2.setVisibility(View.GONE);
				((GroupSiteViewHolder) holder).mainLine2.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}
	public final HistoryItem getItemAt(int position) {
		return items.get(position);
	}
	/**
	 * Finds the child views of a freshly inflated layout for the row type and stores the holder in
	 * the view's tag, where getView reads it back when the view is recycled. An unknown type
	 * throws IllegalArgumentException.
	 */
	private static ViewHolder createViewHolder(View v, int type) {
		ViewHolder holder;
		if(type == 0) {
			holder = new ItemViewHolder();
			((ItemViewHolder) holder).titleView = (TextView) v.findViewById(R.id.history_item_name);
			((ItemViewHolder) holder).urlView = (TextView) v.findViewById(R.id.history_item_url);
			((ItemViewHolder) holder).iconView = (ImageView) v.findViewById(R.id.history_item_icon);

			((ItemViewHolder) holder).deleteLayout = (LinearLayout) v.findViewById(R.id.history_item_button_delete_and_cancel_layout);
			((ItemViewHolder) holder).cancelButton = v.findViewById(R.id.history_item_button_cancel);
			((ItemViewHolder) holder).deleteButton = v.findViewById(R.id.history_item_button_delete);

			((ItemViewHolder) holder).ungroupedLine = v.findViewById(R.id.history_item_line_main_ungrouped);
			((ItemViewHolder) holder).mainLine = v.findViewById(R.id.history_item_line_main);
			((ItemViewHolder) holder).deleteLine = v.findViewById(R.id.history_item_line_delete);
		} else if(type == 2) {
			holder = new GroupSiteViewHolder();
			((GroupSiteViewHolder) holder).titleView = (TextView) v.findViewById(R.id.history_item_group_site_name);
			((GroupSiteViewHolder) holder).urlView = (TextView) v.findViewById(R.id.history_item_group_site_url);
			((GroupSiteViewHolder) holder).iconView = (ImageView) v.findViewById(R.id.history_item_group_site_icon);
			((GroupSiteViewHolder) holder).arrowUpView = (ImageView) v.findViewById(R.id.history_item_group_site_image_state_arrow_up);
			((GroupSiteViewHolder) holder).arrowDownView = (ImageView) v.findViewById(R.id.history_item_group_site_image_state_arrow_down);

			((GroupSiteViewHolder) holder).deleteLayout = (LinearLayout) v.findViewById(R.id.history_item_group_site_button_delete_and_cancel_layout);
			((GroupSiteViewHolder) holder).cancelButton = v.findViewById(R.id.history_item_group_site_button_cancel);
			((GroupSiteViewHolder) holder).deleteButton = v.findViewById(R.id.history_item_group_site_button_delete);
			((GroupSiteViewHolder) holder).siteLayout = (LinearLayout) v.findViewById(R.id.history_item_group_site_layout);

			((GroupSiteViewHolder) holder).ungroupedLine2 = v.findViewById(R.id.history_item_group_site_line_ungrouped);
			((GroupSiteViewHolder) holder).mainLine2 = v.findViewById(R.id.history_item_group_site_line_main);
		} else if(type == 1) {
			holder = new GroupTimeViewHolder();
			((GroupTimeViewHolder) holder).titleView = (TextView) v.findViewById(R.id.history_item_group_time_name);
		} else {
			throw new IllegalArgumentException("Unknown type");
		}
		v.setTag(holder);
		return holder;
	}
	@Override
	public final int getCount() {
		return items.size();
	}
	@Override
	public final int getItemViewType(int position) {
		// Date headers map to 1, site groups to 2, and all other rows, which are pages, to 0.
		return items.get(position).rowType == HistoryRowType.DATE_HEADER ? 1 : items.get(position).rowType == HistoryRowType.SITE_GROUP ? 2 : 0;
	}
	/**
	 * Flips the expanded state of the site-group row at the position and ignores every other row
	 * type. Collapsing moves the group's following same-host pages out of items, so later
	 * positions shift up by that count, while expanding puts them back right after the group row.
	 * For example, header, group a.com, page a.com, page a.com, page b.com collapses to header,
	 * group a.com, page b.com. Callers must fix selectedPosition afterwards.
	 */
	final void toggleGroup(int position) {
		if (getItemViewType(position) == 2) {
			HistoryItem item = items.get(position);
			String host = item.host;
			boolean isExpanded = !item.expanded;
			// HistoryItem does not override hashCode, so this key is tied to this row object's
			// identity.
			int hash = item.hashCode();
			item.expanded = isExpanded;
			if(isExpanded) {
				// If nothing is stored, the group had no pages when it collapsed, and only the
				// flag changes.
				if(collapsedChildren.get(hash, null) != null) {
					items.addAll(position + 1, collapsedChildren.get(hash, null));
					collapsedChildren.remove(hash);
				}
			} else {
				ArrayList<HistoryItem> childList = new ArrayList<HistoryItem>();
				// Starts at the group row itself, whose host equals its pages' host, and stops at
				// the first row of another host or at the next day's header.
				for(int i = position; i < items.size() && (i == position || items.get(i).rowType == HistoryRowType.PAGE) && (items.get(i).host.equalsIgnoreCase(host)); i++) {
					if(items.get(i).rowType == HistoryRowType.PAGE) {
						childList.add(items.get(i));
					}
				}
				if(childList.size() > 0) {
					// removeAll compares with equals, which HistoryItem leaves as identity, so
					// exactly these row objects leave the list.
					items.removeAll(childList);
					collapsedChildren.put(hash, childList);
				}
			}
		}
	}
	private static Bitmap getFaviconBitmap(HistoryItem item) {
		// Search-result pages get the img_lupa_history drawable, other pages their own favicon,
		// and pages without a favicon the img_earth_history drawable. Both drawables come from the
		// shared bitmap cache.
		if (item.url.toLowerCase().contains("search.example/search?q=")) {
			return BitmapCacheHolder.getInstance().getBitmap(R.drawable.img_lupa_history);

		} else if (item.favicon != null) {
			return item.favicon;
		} else {
			return BitmapCacheHolder.getInstance().getBitmap(R.drawable.img_earth_history);
		}
	}
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The listener is told after every redraw request, whether it comes from a delete, a
		// toggle, a cancel, a swipe or a reload.
		if (listener != null) {
			listener.dismiss();
		}
	}

	/**
	 * Collapses every site group in items, then redraws. getCount is read again on each pass, so
	 * the loop accounts for rows a collapse removed and goes straight from a group row to the row
	 * that followed its pages.
	 */
	public final void reloadItems() {
		// site groups are built expanded, so toggling each one collapses it
		for(int i = 0; i < getCount(); i++) {
			toggleGroup(i);
		}
		notifyDataSetChanged();
	}
}
