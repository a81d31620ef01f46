/*
 * Lists the current folder's direct child folders followed by that folder's bookmarks in a
 * RecyclerView. updateData picks the folder, filters allFolders into folderItems, copies matching
 * entries from the shared BookmarkStore into bookmarkItems, then redraws every row. Adapter
 * positions cover folders first, so any position past folderItems.size() maps to a bookmark by
 * subtracting that size. DragSwipeCallback drives moves and swipes through the BookmarkListener
 * methods. Swiping a folder asks for confirmation in a dialog and then reloads folders and the
 * store, while swiping a bookmark deletes it at once.
 */
package ru.velralin.browser.ui.bookmarks;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.d.BitmapCacheHolder;
import ru.velralin.browser.db.DatabaseHelper;
import ru.velralin.browser.db.HistoryColumn;
import ru.velralin.browser.db.history.DataHistoryProvider;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.ui.DialogActionListener;
import ru.velralin.browser.ui.folders.Folder;
import ru.velralin.browser.ui.folders.FolderRepository;
import ru.velralin.browser.ui.head.HeadMode;
import ru.velralin.sibnet_browser.R;

public final class BookmarkAdapter extends RecyclerView.Adapter implements BookmarkListener {
    /**
     * All folders as passed in by the caller; updateData filters this list, and its contents are
     * replaced after a folder is deleted.
     */
    List<Folder> allFolders;
    /**
     * Direct children of currentFolder, occupying adapter positions 0 to size-1.
     */
    List<Folder> folderItems;
    /**
     * Folder being shown; null until updateData takes the first entry of allFolders.
     */
    Folder currentFolder;
    BrowserController browser;
    /**
     * Bookmarks and then favourites of currentFolder, shown at the positions after the folders.
     */
    private List<Bookmark> bookmarkItems;

    BookmarkAdapter( final List<Folder> allFolders, final BrowserController browserController ) {
        this.browser = browserController;
        this.allFolders = allFolders;
        this.folderItems = new ArrayList<Folder>();
        this.bookmarkItems = new ArrayList<Bookmark>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( final ViewGroup parent, final int viewType ) {
        final LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
        switch ( viewType ) {
        // getItemViewType gives view type 0 for folder positions and 1 for bookmark positions.
        case 0:
                final View folderView = inflater.inflate( R.layout.item_folder, parent, false );
                return new FolderHolder( this, folderView );
        case 1:
            final View bookmarkView = inflater.inflate( R.layout.item_bookmark, parent, false );
            return new BookmarkHolder( this, bookmarkView );
        default:
            return new BaseHolder( this, null );
        }
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder inputHolder, final int position ) {
        // Both view types are created as BaseHolder subclasses, so this cast holds for them.
        final BaseHolder holder = ( BaseHolder )inputHolder;
        switch ( holder.getItemViewType() ) {
            case 0:
                final FolderHolder folderHolder = ( FolderHolder )holder;
                final Folder folder = folderItems.get( position );
                folderHolder.nameView.setText( folder.name );
                break;
            case 1:
                final BookmarkHolder bookmarkHolder = ( BookmarkHolder )holder;
                // Example: with 3 folders, position 4 binds bookmarkItems index 1.
                final Bookmark bookmark = bookmarkItems.get( toBookmarkIndex( position ) );
                bookmarkHolder.nameView.setText( bookmark.title );
                bookmarkHolder.urlView.setText( bookmark.url );
                if ( bookmark.icon != null ) {
                    bookmarkHolder.iconView.setImageBitmap( bookmark.icon );
                } else {
                    // Bookmarks without a stored icon show the shared default image from the
                    // bitmap cache.
                    bookmarkHolder.iconView.setImageBitmap( BitmapCacheHolder.getInstance().getBitmap( R.drawable.img_earth_history ) );
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Folders and bookmarks share one position range, so the count is the sum of both lists.
        return folderItems.size() + bookmarkItems.size();
    }

    @Override
    public long getItemId( final int position ) {
        switch ( getItemViewType( position ) ) {
            case 0:
                // Folder positions index folderItems directly; bookmark positions are shifted by
                // toBookmarkIndex.
                return ( int )folderItems.get( position ).id;
            case 1:
                return bookmarkItems.get( toBookmarkIndex( position ) ).id;
            default:
                return -1L;
        }
    }

    // Folders come first (view type 0), bookmarks follow them (view type 1)
    @Override
    public int getItemViewType( final int position ) {
        return position < folderItems.size() ? 0 : 1;
    }


    @Override
    public void onItemMove( final int fromPosition, final int toPosition ) {
        // Moves the item one step at a time with adjacent swaps, so the others keep their order;
        // with 2 folders, moving position 3 to 5 swaps indices 1 and 2, then 2 and 3, leaving the
        // moved bookmark at index 3.
        if ( fromPosition < toPosition ) {
            for ( int i = fromPosition; i < toPosition; i++ ) {
                // Adapter positions are converted to bookmarkItems indices by subtracting the
                // folders that precede the bookmarks.
                Collections.swap( bookmarkItems, toBookmarkIndex( i ), toBookmarkIndex( i + 1 ) );
            }
        } else {
            for ( int i = fromPosition; i > toPosition; i-- ) {
                Collections.swap( bookmarkItems, toBookmarkIndex( i ), toBookmarkIndex( i - 1 ) );
            }
        }
        // One move notification covers the whole shift, matching the net result of the swaps.
        notifyItemMoved( fromPosition, toPosition );
    }

    @Override
    public void onItemDismiss( final RecyclerView.ViewHolder remHolder ) {
        // The position is read before the dialog opens, and both dialog callbacks use this
        // captured value.
        final int position = remHolder.getAdapterPosition();

        switch ( remHolder.getItemViewType() ) {
            case 0:
                // A folder is removed only after the user confirms in the dialog; until then
                // folderItems is unchanged.
                final RemoveFolderDialog dialog = RemoveFolderDialog.getOrCreate( ( ( FragmentActivity )browser.getActivity() ).getSupportFragmentManager() );
                dialog.listener = new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        // Redraws the swiped-away row at its position so it comes back into view.
                        notifyItemChanged( position );
                    }

                    @Override
                    public void onOk() {
                        // The folder leaves the visible list first; its removal is announced only
                        // after the database work below.
                        final Folder folder = folderItems.remove( position );
                        final DatabaseHelper db = browser.getDatabase();
                        // Loads the folders stored under the removed folder's id; the repository
                        // delete and the per-folder cleanup run only when this returns at least
                        // one folder.
                        final List<Folder> subFolders = FolderRepository.getInstance().loadFolders( db, ( int )folder.id );

                        final int subFoldersSize = subFolders.size();
                        if ( subFoldersSize > 0 ) {
                            FolderRepository.getInstance().deleteFolder( db, folder );
                            for ( int i = 0; i < subFoldersSize; i++ ) {
                                final int id = ( int )subFolders.get( i ).id;
                                // The add-bookmark dialog's remembered folder goes back to the root
                                // with the folder it names.
                                if ( browser.getSettings().ratingFolderId == id ) {
                                    browser.getSettings().setRatingFolderId( 1 );
                                }
                                StoreProvider.getInstance();
                                final long start = System.currentTimeMillis();
                                // Deletes every history-provider row whose ITEM_TYPE equals the
                                // sub-folder id, the same value bookmarks carry as their folder
                                // type, and logs the count with the time taken.
                                Logger.info( "removeBookmarks count:[%d] time:%d ms",
                                        KMApplication.getAppContext().getContentResolver()
                                                .delete( DataHistoryProvider.historyUri, HistoryColumn.ITEM_TYPE + "=?",
                                                        new String[]{ String.valueOf( ( long )id ) } ),
                                        System.currentTimeMillis() - start );
                            }
                            // The store reloads without the folder's entries.
                            StoreProvider.getInstance().reload( null );
                        }
                        notifyItemRemoved( position );
                        // allFolders is refilled from the repository under parent id 1, and
                        // updateData rebuilds both item lists from it and the store.
                        allFolders.clear();
                        allFolders.addAll( FolderRepository.getInstance().loadFolders( db, 1 ) );
                        updateData();
                    }
                };
                break;
            case 1:
                // Bookmarks are deleted at once, with no confirmation.
                removeBookmark( position );
                break;
        }
    }

    private int toBookmarkIndex( final int position ) {
        // Example: with 3 folders, adapter position 5 gives bookmarkItems index 2; folder
        // positions give a negative result.
        return position - folderItems.size();
    }

    /**
     * Must be called after currentFolder or allFolders change; it sends the folder name to the
     * head bar as its title, rebuilds both lists and redraws all rows.
     */
    public void updateData() {
        if ( currentFolder == null && allFolders.size() > 0 ) {
            currentFolder = allFolders.get( 0 );
        }
        browser.getUi().showHeadAlert( HeadMode.TITLE, currentFolder.name );
        folderItems.clear();
        final List<Folder> children = new ArrayList<Folder>();
        for ( final Folder folder : allFolders ) {
            // Example: a parent with start 1, end 10 and depth 0 takes a folder with start 2, end
            // 5, depth 1, but not one with start 3, end 4, depth 2.
            final Folder parent = currentFolder;
            // Direct child: inside the parent's bounds and exactly one level deeper
            if ( folder != null && parent != null && folder.start > parent.start && folder.end < parent.end
                    && folder.depth - 1 == parent.depth ) {
                children.add( folder );
            }
        }
        folderItems.addAll( children );
        bookmarkItems.clear();
        // Bookmarks come from the shared store, so a store load that has not finished yields
        // whatever the store holds at this moment.
        bookmarkItems.addAll( collectBookmarks() );
        Logger.logInfo( "Bookmarks updateData" );
        notifyDataSetChanged();
    }

    /**
     * Gathers store entries whose type equals the current folder id, regular bookmarks before
     * favourites; the lists are read without holding the store lock.
     */
    private List<Bookmark> collectBookmarks() {
        final List<Bookmark> items = new ArrayList< Bookmark >();
        final BookmarkStore bookmarkStore = StoreProvider.getInstance();
        for ( final Bookmark bookmark : bookmarkStore.getBookmarks() ) {
            if ( bookmark.type == ( int )currentFolder.id ) {
                items.add( bookmark );
            }
        }

        for ( final Bookmark favorite : bookmarkStore.getFavorites() ) {
            if ( favorite.type == ( int )currentFolder.id ) {
                items.add( favorite );
            }
        }
        return items;
    }

    /**
     * Returns null for folder positions.
     */
    public Bookmark getBookmark( int position ) {
        return getItemViewType( position ) == 1
                ? bookmarkItems.get( toBookmarkIndex( position ) ) : null;
    }

    protected void removeBookmark( final int position ) {
        // Same mapping as toBookmarkIndex.
        final int i =  position - folderItems.size();
        // The entry leaves the adapter list whatever the store's delete reports afterwards.
        final Bookmark bookmark = bookmarkItems.remove( i );
        StoreProvider.getInstance().removeBookmark( bookmark );
        // The browser is told whether the removed entry was a favourite.
        browser.onBookmarkRemoved( bookmark.favourite );
        notifyItemRemoved( position );
    }
}
