/*
 * Edits an existing bookmark's title and folder inside a dialog shell. The public bookmark field
 * must be set before onStart, which reads bookmark.type without a null check. onResume and
 * unhiding refill the fields from bookmark, and a text watcher records whether the user typed in
 * the title. OK writes the title and that flag back and passes the bookmark to the engine's
 * updateBookmark. OK and cancel both clear the fields and ask the host to handle back.
 */
package ru.velralin.browser.ui.bookmarks;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import ru.velralin.browser.ui.DialogShellFragment;
import ru.velralin.browser.ui.folders.Folder;
import ru.velralin.browser.ui.folders.FolderFactory;
import ru.velralin.browser.ui.folders.FolderPickListener;
import ru.velralin.sibnet_browser.R;
import com.quarevel.lib.cache.LocaleStrings;

public class ChangeBookmarkDialog extends DialogShellFragment {
    public Bookmark bookmark;
    boolean titleEdited;
    private TextWatcher textWatcher;
    EditText titleEdit;
    EditText urlEdit;
    private ImageView iconView;
    Button folderButton;
    private Folder selectedFolder;

    @Override
    protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.change_bookmark_title);
    }

    @Override
    protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.add_bookmark_save);
    }

    @Override
    protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.add_bookmark_cancel);
    }

    /**
     * Reuses the dialog already tagged change_favorite_dialog. Otherwise it creates one with an
     * empty arguments bundle and swaps it into the top container.
     */
    public static ChangeBookmarkDialog obtain(FragmentManager fm) {
        ChangeBookmarkDialog d = (ChangeBookmarkDialog) fm.findFragmentByTag("change_favorite_dialog");
        if (d == null) {
            d = new ChangeBookmarkDialog();
            Bundle args = new Bundle();
            d.setArguments(args);
            fm.beginTransaction().replace(R.id.ui_main_top_container, d, "change_favorite_dialog").commit();
        }
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // Any change counts as a user edit. The watcher is detached while text is set
                    // from code, so only typing sets this flag.
                    titleEdited = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }


    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View retView = inflater.inflate(R.layout.ui_dialog_add_bookmark, container, false);
        titleEdit = (EditText) retView.findViewById(R.id.ui_dialog_add_bookmark_title);
        urlEdit = (EditText) retView.findViewById(R.id.ui_dialog_add_bookmark_url);
        iconView = (ImageView) retView.findViewById(R.id.ui_dialog_add_bookmark_image);
        folderButton = (Button) retView.findViewById(R.id.ui_dialog_add_bookmark_folder);
        final FolderPickListener picker  = new FolderPickListener() {
            @Override
            public void onFolderPicked(Folder f) {
                // The picked folder's id becomes the bookmark's type through setType, so a folder
                // with id 2 also marks the bookmark favourite.
                bookmark.setType((int) f.id);
                folderButton.setText(f.name);
            }
        };
        folderButton = (Button) retView.findViewById(R.id.ui_dialog_add_bookmark_folder);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden for whichever field has focus before the folder picker
                // opens.
                if (titleEdit.hasFocus()) {
                    getInputHelper().hideKeyboard(titleEdit);

                } else if (urlEdit.hasFocus()) {
                    getInputHelper().hideKeyboard(urlEdit);
                }
                getAppHost().getFragments().showFolders(picker);

            }
        });
        return retView;
    }

    @Override
    public void onStart() {
        super.onStart();

        int folderId = bookmark.type;
        // If no folder loads for this id, the button keeps the text from the layout.
        selectedFolder = FolderFactory.load(getAppHost().getEngine().getDatabase(), folderId);
        if (selectedFolder != null) {
            folderButton.setText(selectedFolder.name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFields();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateFields();
        }
    }

    private void updateFields () {
        // The flag is reset before refilling, and the watcher is off during setText, so a fresh
        // fill never counts as an edit.
        titleEdited = false;
        if (bookmark != null) {
            titleEdit.removeTextChangedListener(textWatcher);
            titleEdit.setText(bookmark.title);
            titleEdit.addTextChangedListener(textWatcher);
            urlEdit.setText(bookmark.url);
            iconView.setImageBitmap(bookmark.icon);
        }

    }

    @Override
    protected final void onCancelClicked() {
        clearFields();
        getAppHost().getFragments().handleBackPress();
        getInputHelper().hideKeyboard(titleEdit);
    }

    @Override
    protected final void onOtherClicked() {
        // The third button behaves exactly like cancel.
        onCancelClicked();
    }

    @Override
    protected final void onOkClicked() {
        // Only the title is read back. The URL field's contents are not copied to the bookmark.
        String title = titleEdit.getText().toString();
        bookmark.title = title;
        // titleChanged is true if the user typed in the title since the last fill, even if the
        // final text is the same as before.
        bookmark.titleChanged = titleEdited;
        getAppHost().getEngine().updateBookmark(bookmark);
        getInputHelper().hideKeyboard(titleEdit);

        clearFields();
        getAppHost().getFragments().handleBackPress();
    }

    private void clearFields() {
        titleEdited = false;
        // The watcher comes back only through updateFields. So setText("") leaves titleEdited
        // false, and typing is not tracked until the next fill.
        titleEdit.removeTextChangedListener(textWatcher);
        titleEdit.setText("");
        urlEdit.setText("");
    }
}
