/*
 * Builds the browser's header bar. It finds the title, the search field, the find-on-page bar and
 * the lock, voice and menu buttons in the given view, then routes their clicks, edits and focus
 * changes to the BrowserController. The header switches between a title line and a search editor
 * through HeadMode. A submitted search is loaded as a URL, and then the title comes back. Most
 * methods use the views looked up in initViews, so initViews must run first; only setLockIcon,
 * getSearchStartX and getSearchEndOffset check for missing views.
 */
package ru.velralin.browser.ui.head;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.app.LibProvider;
import com.quarevel.lib.util.Logger;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.voice.VoiceSupport;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.ui.BrowserUiController2;
import ru.velralin.browser.ui.themes.HeadTheme;
import ru.velralin.sibnet_browser.R;

abstract class HeadView extends BaseHeadView implements
        View.OnFocusChangeListener,
        HeadSearchListener,
        HeadStateListener {
    /**
     * searchEditView is the container that applyMode shows or hides and that the search field and
     * voice button are looked up in; searchLayout only receives the theme background.
     */
    protected View searchLayout, searchEditView;
    protected TextView titleView;
    protected ImageView lockIcon;
    protected ImageButton moreButton;
    protected ImageButton voiceButton;
    /**
     * A single listener shared by every button wired in initViews, which dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener clickListener;

    /**
     * The last verdict and current-page flag passed to setSafeSurfState, kept so a subclass can
     * re-apply them later, as SearchHeadView does after a theme change.
     */
    protected SafeSurfVerdict safeSurfState = SafeSurfVerdict.PENDING;
    protected boolean safeSurfFlag;

    /**
     * Loaded from the theme's refresh and stop button resources in applyTheme, and null until a
     * theme is applied; this class only stores them.
     */
    protected Drawable idleDrawable, editDrawable;

    protected EditText findEditText;

    protected View findOnPageView;
    protected EditText findOnPageSearch;
    protected ImageButton findNextButton, findPreviousButton, findCancelButton;

    protected InputMethodManager inputMethodManager;

    HeadView(BrowserController uiController, View parent) {
        super(uiController, parent);
    }

    @Override
    protected void initViews(View view) {
        Logger.logInfo("onInitView view:", view);

        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_find_on_page_cancel:
                        hideFindOnPage();
                        break;
                    case R.id.btn_find_on_page_next:
                        controller.findNext();
                        break;
                    case R.id.btn_find_on_page_previous:
                        controller.findPrevious();
                        break;
                    case R.id.common_search_voice_input_btn:
                        onVoiceClick();
                        break;
                    case R.id.ui_main_head_more_btn:
                        controller.getUi().getFragments().showMenu(moreButton);
                        break;
                    case R.id.common_search_lock:
                        controller.showPageInfo();
                        break;
                }
            }
        };

        findOnPageView = view.findViewById(R.id.ui_main_head_find_on_page);
        findOnPageSearch = (EditText) view.findViewById(R.id.edit_find_on_page_search);

        titleView = (TextView) view.findViewById(R.id.ui_main_head_title);
        searchEditView = view.findViewById(R.id.ui_main_head_search_edit);
        voiceButton = (ImageButton) searchEditView.findViewById(R.id.common_search_voice_input_btn);
        voiceButton.setOnClickListener(clickListener);

        findCancelButton = (ImageButton) view.findViewById(R.id.btn_find_on_page_cancel);
        findCancelButton.setOnClickListener(clickListener);

        findNextButton = (ImageButton) view.findViewById(R.id.btn_find_on_page_next);
        findNextButton.setOnClickListener(clickListener);

        findPreviousButton = (ImageButton) view.findViewById(R.id.btn_find_on_page_previous);
        findPreviousButton.setOnClickListener(clickListener);

        moreButton = (ImageButton) view.findViewById(R.id.ui_main_head_more_btn);
        moreButton.setOnClickListener(clickListener);

        progressView = (PageProgressView) view.findViewById(R.id.ui_main_head_progress);
        lockIcon = (ImageView) view.findViewById(R.id.common_search_lock);
        lockIcon.setOnClickListener(clickListener);

        // This uses the same id and root as findOnPageSearch, so both fields are one view, and the
        // watcher and editor listener below attach to the find-on-page field.
        findEditText = (EditText) view.findViewById(R.id.edit_find_on_page_search);

        // Every edit restarts the search on the whole current text: typing "ab" searches "a" and
        // then "ab", and clearing the field passes an empty string.
        findEditText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                controller.findAllAsync(s.toString());
            }
        });

        findEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action on this field is consumed: it moves to the next
                // match and closes the keyboard; any other action returns false so the default
                // handling runs.
                if (v == findEditText && actionId == EditorInfo.IME_ACTION_DONE) {
                    controller.findNext();
                    inputMethodManager.hideSoftInputFromWindow(findOnPageSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // The header itself receives the field's submit and close, state, focus and text-change
        // callbacks.
        searchInput = (SearchInputView) searchEditView.findViewById(R.id.common_search_edit);
        searchInput.setSearchInputListener(this);
        searchInput.setSearchStateListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.addTextChangedListener(this);

        searchInput.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                // The listener reports interest only when a drag carrying plain text starts; for
                // all later drag events it returns false, so the field's own drag handling runs.
                return dragEvent.getAction() == DragEvent.ACTION_DRAG_STARTED && dragEvent.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
            }
        });

        searchLayout = view.findViewById(R.id.ui_main_head_search_layout);

    }

    @Override
    public void onSearchClosed() {
        hideSearchInput();
    }

    @Override
    public void onSearchSubmit(String field, String hint, String text) {
        // Leading whitespace is stripped but trailing whitespace is kept, so "  a b " becomes "a b
        // ". The text is read from the field, not from the method's arguments.
        String query = searchInput.getText().toString().replaceAll("^\\s+","");
        controller.loadUrl(query, false);

        showTitle();
        hideSearchInput();
    }

    // Hides the keyboard of the search field before handing over to the UI controller
    private void onVoiceClick() {
        ((LibProvider) controller.getActivity()).getInputHelper().inputMethodManager
                .hideSoftInputFromWindow(searchEditView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        // The recognizer's result comes back to the activity under VoiceSupport.REQUEST_CODE.
        controller.getActivity().startActivityForResult(VoiceSupport.createIntent(), VoiceSupport.REQUEST_CODE);
    }

    @Override
    public boolean isFindOnPageVisible() {
        return isFindBarShown();
    }

    @Override
    public void onSearchStateChanged(int state) {
        Logger.logInfo("onStateChanged state:%d", state);
        Context context = rootView.getContext();
        // State 0 hides the voice button; states 1 and 2 show it only when voice input is
        // available; any other value leaves it as it was.
        switch (state) {
            case 0:
                voiceButton.setVisibility(View.GONE);
                break;
            case 1: {
                boolean voiceSearchAvailable = VoiceSupport.isAvailable(context);
                voiceButton.setVisibility(voiceSearchAvailable ? View.VISIBLE : View.GONE);
                break;
            }
            case 2: {
                boolean voiceSearchAvailable = VoiceSupport.isAvailable(context);
                voiceButton.setVisibility(voiceSearchAvailable ? View.VISIBLE : View.GONE);
                break;
            }

        }

    }

    @Override
    public void onPageSelected(Tab tab) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the field gains focus, all of its text is selected so that typing replaces the
        // shown URL.
        if (v == searchInput && hasFocus) {
            searchInput.selectAll();
        }

        // A focus loss counts only when ignoreFocusLoss is not set. The flag is cleared after every
        // focus change, so it skips exactly one.
        if (!hasFocus && !searchInput.ignoreFocusLoss) {
            hideSearchInput();

            controller.getUi().getFragments().hideTabs();
            searchInput.resetState();

            // If the field was left empty, the current tab's URL is put back into it. Nothing
            // happens when there is no current tab.
            if (searchInput.getText().length() == 0) {
                Tab current = controller.getCurrentTab();

                if (current != null) {
                    setUrlText(current.getUrl(), true, false);
                }
            }
        }

        searchInput.ignoreFocusLoss = false;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void applyMode(HeadMode mode) {
        // After either mode, exactly one of the title and the search editor is visible.
        switch (mode) {
            case TITLE: {
                titleView.setVisibility(View.VISIBLE);
                searchEditView.setVisibility(View.GONE);
                break;
            }
            case EDIT: {
                titleView.setVisibility(View.GONE);
                searchEditView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void setLockIcon(Drawable drawable) {
        // lockIcon is null before initViews, so the call is ignored then; a null drawable hides
        // the icon rather than showing an empty one.
        if (lockIcon != null) {
            if (drawable == null) {
                lockIcon.setVisibility(View.GONE);
            } else {
                lockIcon.setImageDrawable(drawable);
                lockIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideVoiceInput() {
        voiceButton.setVisibility(View.GONE);
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void setSafeSurfState(SafeSurfVerdict state, boolean isCurrentPage) {
        // Nothing is redrawn here; subclasses read these two fields when they draw the state.
        safeSurfState = state;
        safeSurfFlag = isCurrentPage;
    }

    @Override
    public void showFindOnPage() {
        findOnPageView.setVisibility(View.VISIBLE);
        findOnPageSearch.requestFocus();
        inputMethodManager.showSoftInput(findOnPageSearch, 0);
    }

    @Override
    public void hideFindOnPage() {
        // Hiding the bar also removes highlighted matches from the current tab's page, when there
        // is a tab, and closes the keyboard.
        findOnPageView.setVisibility(View.GONE);

        Tab currentTab = controller.getCurrentTab();
        if (currentTab != null) {
            currentTab.webView.clearMatches();
        }

        inputMethodManager.hideSoftInputFromWindow(findOnPageSearch.getWindowToken(), 0);
    }

    public boolean isFindBarShown() {
        return findOnPageView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void applyTheme(HeadTheme theme) {
        Context context = rootView.getContext();
        Resources res = context.getResources();

        searchLayout.setBackgroundResource(theme.getBackground());
        searchEditView.setBackgroundResource(theme.getSearchBackground());
        searchInput.setTextColor(res.getColor(theme.getSearchTextColor()));
        titleView.setTextColor(res.getColor(theme.getSearchTextColor()));
        moreButton.setImageResource(theme.getMenuButton());
        voiceButton.setImageResource(theme.getVoiceButton());

        // These drawables are only stored here; SearchHeadView puts them on its delete button.
        idleDrawable = ContextCompat.getDrawable(context, theme.getRefreshButton());
        editDrawable = ContextCompat.getDrawable(context, theme.getStopButton());
    }

    @Override
    public int getSearchStartX() {
        // Returns 0 until the views exist. Otherwise it adds the editor's left edge, the field's
        // left offset and the field's left padding, so 40 + 8 + 12 gives 60.
        if (this.searchEditView == null || this.searchInput == null) {
            return 0;
        } else {
            return this.searchEditView.getLeft() + this.searchInput.getLeft() + this.searchInput.getPaddingLeft();
        }
    }

    @Override
    public int getSearchEndOffset() {
        // Gives the gap between the editor's right edge and the header's right edge: a width of
        // 1080 and a right edge of 1000 give 80. It returns 0 before the views exist.
        if (this.rootView == null || this.searchEditView == null) {
            return 0;
        } else {
            return this.rootView.getWidth() - this.searchEditView.getRight();
        }
    }

    public final void openSearch() {
        // The field is reset even when the rest is skipped in fullscreen.
        searchInput.resetState();

        // Does nothing while a fullscreen custom view covers the page.
        if (!controller.getUi().isFullscreen()) {
            BrowserUiController2 uiController = this.controller.getUi().getFragments();
            // With the tab list open, the current tab is marked for a pending search and the home
            // page is shown; with no current tab, nothing more happens. With the list closed, the
            // list is only hidden.
            if (uiController.isTabsVisible()) {
                Tab current = controller.getCurrentTab();

                if (current != null) {
                    current.pendingSearch = true;
                    this.controller.showHomePage();
                }
            } else {
                uiController.hideTabs();
            }
        }
    }
}
