/*
 * Dialog for saving the current tab as a bookmark. It fills the title, URL and thumbnail from the
 * engine's current tab on each resume and whenever it is shown again. A TextWatcher records
 * whether the user typed in the title, and it is detached whenever the code itself writes the
 * field. The target folder comes from the folder picker or, by default, from the settings'
 * ratingFolderId. OK passes the title, the edit flag and the folder id to the engine, then hides
 * the keyboard, clears the fields and goes back.
 */
package ru.velralin.browser.ui.bookmarks;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;

import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.savepages.SavedPagesStore;
import ru.velralin.browser.ui.DialogShellFragment;
import ru.velralin.browser.ui.folders.Folder;
import ru.velralin.browser.ui.folders.FolderFactory;
import ru.velralin.browser.ui.folders.FolderPickListener;
import ru.velralin.sibnet_browser.R;

public class AddBookmarkDialog extends DialogShellFragment {

    EditText titleEdit;
    EditText urlEdit;
    private ImageView thumbnailView;
    private Button folderButton;
    /**
     * Set by the title watcher only for user typing and passed to the engine together with the
     * title.
     */
    boolean titleEdited;
    private Folder pickedFolder;


    @Override protected final CharSequence getTitle() {
        return LocaleStrings.getInstance().getString(R.string.add_bookmark_title);
    }

    @Override protected final CharSequence getOkText() {
        return LocaleStrings.getInstance().getString(R.string.add_bookmark_save);
    }

    @Override protected final CharSequence getCancelText() {
        return LocaleStrings.getInstance().getString(R.string.add_bookmark_cancel);
    }

    private static final String FRAGMENT_TAG = "add_favorite_dialog";

    private TextWatcher titleWatcher;

    /**
     * Returns the instance found by tag, or creates one and puts it in the top container with
     * replace; commit runs later, so a new dialog has no views yet when it is returned.
     */
    public static AddBookmarkDialog findOrCreate(FragmentManager fragmentManager) {
        AddBookmarkDialog dialog = (AddBookmarkDialog) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (dialog == null) {
            dialog = new AddBookmarkDialog();
            Bundle args = new Bundle();
            dialog.setArguments(args);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.ui_main_top_container, dialog, FRAGMENT_TAG);
            ft.commit();
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleWatcher = new TextWatcher() {
            @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
                titleEdited = true;
            }
            @Override public final void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ui_dialog_add_bookmark, container, false);
        titleEdit = (EditText) view.findViewById(R.id.ui_dialog_add_bookmark_title);
        urlEdit = (EditText) view.findViewById(R.id.ui_dialog_add_bookmark_url);
        thumbnailView = (ImageView) view.findViewById(R.id.ui_dialog_add_bookmark_image);
        FolderPickListener folderPickListener = new FolderPickListener() {
            @Override public final void onFolderPicked(Folder folder) {
                updatePickedFolder(folder);
            }
        };

        folderButton = (Button) view.findViewById(R.id.ui_dialog_add_bookmark_folder);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override public final void onClick(View v) {
                // Hides the keyboard of whichever field has focus before the folder list opens.
                if (titleEdit.hasFocus()) {
                    getInputHelper().hideKeyboard(titleEdit);
                } else if (urlEdit.hasFocus()) {
                    getInputHelper().hideKeyboard(urlEdit);
                }
                // The picked folder comes back through updatePickedFolder.
                getAppHost().getFragments().showFolders(folderPickListener);
            }
        });


        return view;
    }

    @Override 
    public void onStart() {
        super.onStart();
        // Every start falls back to the folder from settings, replacing any earlier pick.
        updatePickedFolder(null);
    }

    @Override 
    public void onResume() {
        super.onResume();
        // Reloads on resume and, through onHiddenChanged, when shown again, so the fields match
        // the tab that is current at that moment.
        loadBookmark();
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadBookmark();
        }
    }

    private void updatePickedFolder(Folder folder) {
        pickedFolder = folder;
        // A null folder means the folder with ratingFolderId from the app database; if that load
        // also gives null, the button keeps its text and OK saves nothing.
        if (pickedFolder == null) {
            AppSettings settings = getAppSettings();
            pickedFolder = FolderFactory.load(settings.host.getEngine().getDatabase(), settings.ratingFolderId);
        }

        if (pickedFolder != null) {
            folderButton.setText(pickedFolder.name);
        }
        // Logs the argument, which is null in the default case, not the folder finally chosen.
        Logger.warn("updatePickedFolder :%s", folder);
    }

    private void loadBookmark() {
        Tab tab = getAppHost().getEngine().getCurrentTab();
        titleEdited = false;
        // Detaching before setText keeps the prefilled title from counting as an edit; reattaching
        // afterwards lets later typing set titleEdited.
        titleEdit.removeTextChangedListener(titleWatcher);
        titleEdit.setText(tab.getTitle());
        titleEdit.addTextChangedListener(titleWatcher);
        // This field is only displayed here: onOkClicked reads only the title.
        urlEdit.setText(SavedPagesStore.getInstance().resolveUrl(tab.getUrl()));
        thumbnailView.setImageBitmap(tab.getThumbnail());
    }

    @Override protected final void onCancelClicked() {
        resetFields();
        getAppHost().getFragments().handleBackPress();
        getAppHost().getInputHelper().hideKeyboard((View) titleEdit);
    }

    @Override protected final void onOtherClicked() {
        onCancelClicked();
    }

    @Override protected final void onOkClicked() {
        String title = titleEdit.getText().toString();
        // With no folder resolved, no bookmark is added, but the dialog still clears and closes.
        if (pickedFolder != null) {
            // The folder id is cast to int for the engine call.
            getAppHost().getEngine().addBookmark(title, titleEdited, (int) pickedFolder.id);
        }
        getAppHost().getInputHelper().hideKeyboard((View) titleEdit);
        resetFields();
        getAppHost().getFragments().handleBackPress();
    }

    private void resetFields() {
        titleEdited = false;
        // The watcher stays detached until loadBookmark reattaches it, so clearing the title does
        // not set titleEdited.
        titleEdit.removeTextChangedListener(titleWatcher);
        titleEdit.setText("");
        urlEdit.setText("");
    }

}
