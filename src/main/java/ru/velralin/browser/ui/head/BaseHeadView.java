/*
 * Holds the state shared by the phone and tablet heads: the URL/search field, the load progress
 * bar, the current mode and the controller. Subclasses build the views in initViews and apply
 * modes, themes and page events. Typed text reaches the suggestion screen through the activity's
 * screen switcher. Editing is defined as the field having focus, so the focus helpers here also
 * switch the head between editing and showing the title.
 */
package ru.velralin.browser.ui.head;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.ui.themes.HeadTheme;

/**
 * Base of the browser head (phone and tablet): holds the URL/search field and the progress bar,
 * switches between title and edit mode, and feeds typed text to the suggestions.
 */
public abstract class BaseHeadView extends EmptyTextWatcher {

    protected BrowserController controller;
    protected View rootView;
    protected PageProgressView progressView;
    protected SearchInputView searchInput;
    protected HeadMode currentMode;
    protected boolean editable = true;
    protected boolean supportsWideUrls;

    /**
     * initViews runs inside this constructor, before a subclass's own field initializers and
     * constructor body. It must therefore assign searchInput and progressView, and it cannot rely
     * on subclass fields set in their declarations.
     */
    protected BaseHeadView(BrowserController controller, View rootView) {
        this.controller = controller;
        this.rootView = rootView;
        initViews(rootView);
    }

    protected abstract void initViews(View view);

    protected abstract void applyMode(HeadMode mode);

    public abstract void applyTheme(HeadTheme theme);

    public abstract void setTitle(String title);

    public abstract void setLockIcon(Drawable drawable);

    public abstract void hideVoiceInput();

    public abstract void onCleared();

    public abstract void setSafeSurfState(SafeSurfVerdict state, boolean isCurrentPage);

    public abstract void showFindOnPage();

    public abstract void hideFindOnPage();

    public abstract boolean isFindOnPageVisible();

    public abstract boolean isFindBarShown();

    public abstract int getSearchStartX();

    public abstract int getSearchEndOffset();

    public abstract void onPageSelected(Tab tab);

    public abstract void openSearch();

    public void onPageAttached(Tab tab) {
    }

    public void onPageDetached(Tab tab) {
    }

    public void scrollToActiveTab() {
    }

    public void updateSavePageItem(Tab tab) {
    }

    public void updateFavoriteButton(Tab tab) {
    }

    /**
     * Shows text (normally the page URL) in the field; with skipWhileEditing, text typed by the
     * user is not replaced while the field is being edited.
     */
    public void setUrlText(CharSequence text, boolean skipWhileEditing, boolean moveCursorToEnd) {
        if (text != null && (!skipWhileEditing || !isEditing())) {
            searchInput.setText(normalizeUrl(text));
            searchInput.setSelection(moveCursorToEnd ? searchInput.length() : 0);
        }
    }

    public final void setMode(HeadMode mode) {
        // The mode is stored before applyMode, so implementations can already read currentMode
        // while applying it.
        currentMode = mode;
        applyMode(mode);
    }

    public final void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    /**
     * By default the only layout work is scrolling to the active tab; subclasses may add more.
     */
    public void updateLayout() {
        scrollToActiveTab();
    }

    protected final boolean isEditing() {
        return searchInput.hasFocus();
    }

    /**
     * Ends editing: the field gives up focus, which runs the focus-loss handling.
     */
    protected final void showTitle() {
        searchInput.clearFocus();
    }

    protected final void hideSearchInput() {
        // The keyboard is hidden first, using the field's window token while the field still holds
        // focus; then the focus is dropped.
        InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.clearFocus();
    }

    protected final void clearSearchText() {
        searchInput.setText("");
    }

    protected final CharSequence normalizeUrl(CharSequence text) {
        return text.toString().trim();
    }

    protected final void refresh() {
        controller.reloadCurrentTab();
    }

    /**
     * While the user edits the field, each change asks for suggestions for the new text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The focus check means text set while the field is idle, such as a page URL through
        // setUrlText, never opens suggestions. Only changes made while the field has focus do.
        if (isEditing()) {
            controller.getUi().getFragments().showSuggest(s.toString());
        }
    }
}
