/*
 * Shows bookmarks grouped by folder in a RecyclerView. The user can step into folders, open a
 * bookmark in the browser engine, or edit and delete bookmarks from a long-press context menu.
 * onStart refills the folder list that onCreate passed to the adapter, then resets the adapter to
 * the top level. A click on a folder row sets adapter.currentFolder, and back moves up to the
 * enclosing folder. Opening a bookmark sets ignoreBack before asking the host to handle back, so
 * the next isBackHandled call returns false instead of changing folders.
 */
package ru.velralin.browser.ui.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.statistics.TransitionType;
import ru.velralin.browser.statistics.UrlSourceType;
import ru.velralin.browser.ui.BaseSearchFragment;
import ru.velralin.browser.ui.folders.Folder;
import ru.velralin.browser.ui.folders.FolderRepository;
import ru.velralin.recyclerviewextensions.ItemClickDetector;
import ru.velralin.recyclerviewextensions.RecyclerContextMenuInfo;
import ru.velralin.sibnet_browser.R;

public class BookmarksFoldersFragment extends BaseSearchFragment {
    RecyclerView recyclerView;
    public BookmarkAdapter adapter;
    boolean ignoreBack;
    private List<Folder> folders;
    private LinearLayoutManager layoutManager;

    /**
     * Returns null when no fragment with this tag is attached.
     */
    public static BookmarksFoldersFragment find(FragmentManager fm) {
        return (BookmarksFoldersFragment) fm.findFragmentByTag("bookmarks_folders_fragment");
    }

    public static BookmarksFoldersFragment getOrAdd(FragmentManager fm) {
        BookmarksFoldersFragment fragment = find(fm);
        if (fragment == null) {
            fragment = new BookmarksFoldersFragment();
            // commit only schedules the transaction, so find can still return null until the
            // transaction runs.
            fm.beginTransaction().replace(R.id.fragment_container, fragment, "bookmarks_folders_fragment").commit();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        folders = new ArrayList<Folder>();

        BrowserController mBrowserController = getAppHost().getEngine();

        adapter = new BookmarkAdapter(folders, mBrowserController);
        // Stable ids must be switched on before the adapter is attached to a RecyclerView. Doing
        // it here, ahead of onViewCreated, satisfies that.
        adapter.setHasStableIds(true);

        Context ctx = getActivity().getBaseContext();

        // One layout manager serves every view this fragment creates. onDestroyView detaches it so
        // the next RecyclerView can take it.
        layoutManager = new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        loadFolders();

        // A null currentFolder means the top level, so each start shows the root again.
        adapter.currentFolder = null;
        adapter.updateData();

        ArrayList<Bookmark> mBookmarks = StoreProvider.getInstance().getBookmarks();
        // A missing or empty bookmark list in the store triggers a reload.
        if (mBookmarks == null || mBookmarks.size() == 0) {
            StoreProvider.getInstance().reload(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final boolean phone = KMApplication.getScreenType() == AppMode.PHONE;
        View retView = inflater.inflate(phone ? R.layout.ui_bookmarks_folders_fragment : R.layout.ui_bookmarks_folders_fragment_tablet, container, false);
        return retView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.bookmarks_folders_recycler);
        // Registering the list makes showContextMenuForChild in the long-click handler reach
        // onCreateContextMenu.
        registerForContextMenu(recyclerView);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // The callback's swiped flag is read in onItemLongClick, where it suppresses the context
        // menu.
        final DragSwipeCallback dragCallback = new DragSwipeCallback(adapter);
        final ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        helper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new ItemClickDetector(recyclerView.getContext(), true) {
            @Override
            public void onItemClick(View view, int pos) {
                // Rows that are not clickable ignore taps.
                if (view.isClickable()) {
                    int vt = adapter.getItemViewType(pos);
                    // View type 0 is a folder row, and its adapter position indexes folderItems
                    // directly. Every other type is handled as a bookmark row.
                    if (vt == 0) {
                        Folder folder = adapter.getItemViewType(pos) == 0 ? adapter.folderItems.get(pos) : null;
                        adapter.currentFolder = folder;
                        adapter.updateData();
                    } else {
                        Bookmark b = adapter.getBookmark(pos);
                        if (b != null) {
                            boolean addToHistory = false;
                            final BrowserController browser = getAppHost().getEngine();

                            // With no tab open, a new tab is opened and the load goes into
                            // history. With a tab already open, addToHistory stays false.
                            if (!browser.hasOpenTab()) {
                                addToHistory = true;
                                browser.openNewTab();
                            }

                            // The favourite flag selects which transition type is reported for the
                            // load.
                            TransitionType tr = b.favourite ? TransitionType.FAVOURITES : TransitionType.BOOKMARKS;
                            browser.loadUrl(b.url, false, addToHistory, tr, UrlSourceType.BOOKMARKS_FROM_BOOKMARKS_SCREEN);
                        }
                        // This runs even when getBookmark returned null, so leaving the screen
                        // does not depend on a bookmark being found.
                        ignoreBack = true;
                        getAppHost().getFragments().handleBackPress();
                    }

                }

            }

            @Override
            public void onItemLongClick(View itemView, int pos) {
                int vt = adapter.getItemViewType(pos);
                // Only bookmark rows (type 1) get the menu, and not while a swipe has been
                // registered.
                if (vt == 1 && !dragCallback.swiped) {
                    // A synthetic ACTION_CANCEL makes the RecyclerView drop the touch gesture in
                    // progress before the menu takes over.
                    recyclerView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                    recyclerView.showContextMenuForChild(itemView);
                }
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.bookmark_context, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        RecyclerContextMenuInfo info = (RecyclerContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.edit_bookmark_context_menu:
                Bookmark b = adapter.getBookmark(info.position);
                getAppHost().getFragments().showChangeFavorite(b);
                result = true;
                break;
            case R.id.delete_bookmark_context_menu:
                adapter.removeBookmark(info.position);
                result = true;
                break;
            default:
                // Menu ids other than edit and delete go to the base class.
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A LayoutManager cannot belong to two RecyclerViews at once. Detaching it here lets
        // onViewCreated set it on the next view.
        recyclerView.setLayoutManager(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter != null) {
            // The visible rows are refreshed whether the fragment is being hidden or shown.
            adapter.updateData();

        }
    }

    public final void loadFolders() {
        final DatabaseHelper dbHelper = getAppHost().getEngine().getDatabase();
        // Clearing first keeps repeated onStart calls from duplicating folders.
        folders.clear();
        List<Folder> af = FolderRepository.getInstance().loadFolders(dbHelper, 1);
        folders.addAll(af);
    }

    @Override
    public final boolean isBackHandled() {
        boolean consumed = false;
        // A back press that this fragment triggered itself is let through once and not consumed.
        if (ignoreBack) {
            ignoreBack = false;
        } else {
            // An open remove-folder dialog takes back first. It always consumes back and closes.
            RemoveFolderDialog rfd = RemoveFolderDialog.find(getFragmentManager());
            if (rfd != null) {
                consumed = rfd.isBackHandled();
            } else {
                BookmarkAdapter adapter = this.adapter;
                // At the top level, or in a depth-0 folder, back is not consumed, so the host
                // handles it.
                if (adapter.currentFolder != null && adapter.currentFolder.depth > 0) {
                    Folder parent = null;
                    // The parent is the folder whose start/end range strictly encloses the current
                    // one at exactly one less depth. For current start 4, end 7, depth 2, a folder
                    // with 1, 10, depth 1 matches, but 0, 20, depth 0 does not. If none matches,
                    // parent stays null and the top level is shown.
                    for (Folder f : adapter.allFolders) {
                        if ((f != null && adapter.currentFolder != null) ?
                                f.start < adapter.currentFolder.start && f.end > adapter.currentFolder.end && f.depth + 1 == adapter.currentFolder.depth :
                                false) {
                            parent = f;
                            break;
                        }
                    }
                    adapter.currentFolder = parent;
                    adapter.updateData();
                    // Back counts as consumed even when no parent was found and the view returned
                    // to the top level.
                    consumed = true;
                }
            }
        }

        return consumed;
    }
}
