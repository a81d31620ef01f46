/*
 * Drives the tablet browser head. It wires the navigation, child-mode, saved-pages and favorite
 * buttons, a horizontal RecyclerView tab strip, and the search field with its safe-surf warning
 * text. Clicks come in through HeadClickListener, WarningTextClickListener and TabActionHandler,
 * which call back into the package-private fields and methods here; initViews fills those fields
 * before any listener is attached. The saved menu and the detailed warning are overlays added to
 * and removed from a container in the activity's content view, and either one counts as shown only
 * while attached there. Tab changes arrive through onPageSelected, which refreshes the nav
 * buttons, favorite state, strip row and warning.
 */
package ru.velralin.browser.ui.head;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import com.quarevel.lib.cache.LocaleStrings;
import com.quarevel.lib.util.Logger;
import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.NullController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.tabs.SafeSurfTexts;
import ru.velralin.browser.ui.ChildModeDialog;
import ru.velralin.browser.ui.bookmarks.BookmarkMode;
import ru.velralin.browser.ui.themes.HeadTheme;
import ru.velralin.browser.ui.themes.ThemeStyle;
import ru.velralin.sibnet_browser.R;

/**
 * Поисковое меню для планшета.
 */
public final class MainHeadController extends HeadView {

    /**
     * Created in initViews, which also gives it the controller's tab list and a TabActionHandler.
     */
    public TabsAdapter tabsAdapter;

    public RecyclerView tabStrip;

    /**
     * Текст предупреждения безопасного серфинга в поисковой строке.
     */
    private TextView warningText;

    /**
     * Last text passed to setUrlText, after normalizeUrl. onFocusChange puts it back into the
     * field, and replaces it with the current tab's URL when the field is left empty.
     */
    private CharSequence currentText;

    private View.OnClickListener headClickListener;

    /**
     * showWarning and hideWarning swap these on the search field: weighted lets the field fill the
     * row, and wrap shrinks it to its content so the warning text beside it gets room.
     */
    private static final LinearLayout.LayoutParams weightedLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    private static final LinearLayout.LayoutParams wrapLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

    /**
     * Set in initViews. HeadClickListener tells these apart by identity.
     */
    ImageButton childModeButton;
    ImageButton backButton;
    ImageButton forwardButton;
    ImageButton savedButton;
    ImageButton favoriteButton;
    ImageButton refreshButton;
    ImageButton backWindowButton;

    /**
     * Saved-pages menu overlay. It is inflated without a parent and attached to topContainer only
     * while shown.
     */
    View savedMenuView;

    /**
     * Подробное предупреждение, показываемое в верхнем контейнере по нажатию на текст предупреждения.
     * Скрывается по нажатию на него.
     */
    View warningMoreView;

    /**
     * Пункт "сохранить страницу" в меню сохраненных страниц.
     */
    View savePageItem;

    /**
     * Пункт "сохраненные страницы" в меню сохраненных страниц.
     */
    View savedPagesItem;

    /**
     * Container in the activity's content view that hosts both overlays. Overlay state is judged
     * by membership in it.
     */
    ViewGroup topContainer;

    /**
     * Диалог "детский режим".
     */
    ChildModeDialog childModeDialog;

    /**
     * A click opens search. On a small tablet, hideShowLogo shows it in EDIT mode only in
     * landscape.
     */
    View logoView;


    public MainHeadController(BrowserController controller, View rootView) {
        super(controller, rootView);
        supportsWideUrls = true;
        // The dialog gets a ChildModeHandler, so changes made in it are mirrored on
        // childModeButton.
        childModeDialog = new ChildModeDialog(controller, new ChildModeHandler(this));
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        final Context context = view.getContext();
        // One listener serves every button and both overlays; it dispatches on which view was
        // clicked.
        headClickListener = new HeadClickListener(this);

        backButton = (ImageButton) view.findViewById(R.id.ui_main_head_back);
        backButton.setOnClickListener(headClickListener);

        backWindowButton = (ImageButton) view.findViewById(R.id.ui_main_head_back_window_btn);
        backWindowButton.setOnClickListener(headClickListener);

        forwardButton = (ImageButton) view.findViewById(R.id.ui_main_head_forward);
        forwardButton.setOnClickListener(headClickListener);

        refreshButton = (ImageButton) view.findViewById(R.id.ui_main_head_refresh);
        refreshButton.setOnClickListener(headClickListener);

        childModeButton = (ImageButton) view.findViewById(R.id.ui_main_head_child);
        childModeButton.setOnClickListener(headClickListener);

        savedButton = (ImageButton) view.findViewById(R.id.ui_main_head_saved);
        savedButton.setOnClickListener(headClickListener);

        favoriteButton = (ImageButton) view.findViewById(R.id.main_head_search_input_tablet_favorite_btn);
        favoriteButton.setOnClickListener(headClickListener);

        logoView = view.findViewById(R.id.ui_main_head_logo);
        logoView.setOnClickListener(headClickListener);

        // The top container lives in the activity window rather than in the head view, so it is
        // looked up through the decor view's content frame.
        @SuppressWarnings("ConstantConditions")
        FrameLayout androidContentView = ((FrameLayout) controller.getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        topContainer = (FrameLayout) androidContentView.findViewById(R.id.ui_main_top_container);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with a null parent so it can be attached to topContainer later. A click on its
        // root closes it, while its two items have their own branches.
        savedMenuView = inflater.inflate(R.layout.main_head_saved_menu_tablet, null, false);
        savedMenuView.setOnClickListener(headClickListener);

        // элемент "Отложенные страницы" в оверлее.
        savedPagesItem = savedMenuView.findViewById(R.id.main_head_saved_menu_saved_pages);
        savedPagesItem.setOnClickListener(headClickListener);
        savePageItem = savedMenuView.findViewById(R.id.main_head_saved_menu_save_page);
        savePageItem.setOnClickListener(headClickListener);

        // Detailed warning overlay, attached by WarningTextClickListener and removed again by a
        // click on itself.
        warningMoreView = inflater.inflate(R.layout.main_head_warning_more, null, false);
        warningMoreView.setOnClickListener(headClickListener);

        warningText = (TextView) view.findViewById(R.id.main_head_search_input_tablet_warning_text);
        // Clicking the inline warning text opens the detailed warning overlay.
        warningText.setOnClickListener(new WarningTextClickListener(this));

        tabStrip = (RecyclerView) view.findViewById(R.id.ui_main_head_tabs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        tabStrip.setLayoutManager(linearLayoutManager);
        // The cast relies on the strip keeping RecyclerView's default animator, which is a
        // SimpleItemAnimator. Change animations are switched off so that notifyItemChanged redraws
        // a row in place instead of cross-fading it.
        RecyclerView.ItemAnimator animator = tabStrip.getItemAnimator();

        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        int animDuration = 200;
        animator.setAddDuration(animDuration);
        animator.setMoveDuration(animDuration);
        animator.setRemoveDuration(animDuration);
        tabsAdapter = new TabsAdapter(view.getContext());
        tabsAdapter.tabs = controller.getTabs();
        tabStrip.setAdapter(tabsAdapter);
        // The listener is read only when a row is clicked, so setting it after setAdapter still
        // precedes any click.
        tabsAdapter.listener = new TabActionHandler(this);

        // A null current tab is allowed here and leaves back, forward and refresh disabled.
        updateNavButtons(controller.getCurrentTab());

        hideShowLogo();
    }

    @Override
    protected void applyMode(HeadMode mode) {
        super.applyMode(mode);

        // EDIT shows the full toolbar and tab strip and hides the back-window button. TITLE does
        // the reverse, leaving back-window as the only button of these.
        switch (mode) {
            case EDIT:
                backButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.VISIBLE);
                childModeButton.setVisibility(View.VISIBLE);
                savedButton.setVisibility(View.VISIBLE);
                tabStrip.setVisibility(View.VISIBLE);

                // The child-mode button's selected state is reread from settings each time EDIT is
                // entered.
                boolean childMode = controller.getSettings().isChildModeEnabled();
                childModeButton.setSelected(childMode);
                logoView.setVisibility(View.VISIBLE);
                backWindowButton.setVisibility(View.GONE);
                break;

            case TITLE:
                backButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                childModeButton.setVisibility(View.GONE);
                savedButton.setVisibility(View.GONE);
                tabStrip.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                backWindowButton.setVisibility(View.VISIBLE);
                break;
        }

        // Runs last so that, on a small tablet in portrait, it can override the logo and saved
        // button that EDIT just made visible.
        hideShowLogo();
    }

    @Override
    public void hideVoiceInput() {
        super.hideVoiceInput();
        // The refresh button shows idleDrawable here, while onCleared and applyTheme switch it to
        // editDrawable.
        refreshButton.setImageDrawable(idleDrawable);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // A NullController has no real tab state to inspect, so only an error is logged.
        if (controller instanceof NullController) {
            Logger.logTagError("mUiController NullController");
        } else {
            final Tab currentTab = controller.getCurrentTab();
            // With a tab open and the main page not shown, the voice button is hidden and refresh
            // shows editDrawable.
            if (currentTab != null && !controller.getUi().getFragments().isMainPageShown()) {
                voiceButton.setVisibility(View.GONE);
                refreshButton.setImageDrawable(editDrawable);
            }
        }
    }

    /**
     * скроллим к активной вкладке
     */
    @Override
    public void scrollToActiveTab() {
        // indexOfTab maps the last tab to the add item's position, so for the last tab the strip
        // scrolls to the add item after it.
        tabStrip.smoothScrollToPosition(tabsAdapter.indexOfTab(controller.getCurrentTab()));
        hideShowLogo();
    }

    /**
     * Возвращает флаг обработки события
     *
     * @return true если событие обработано
     */
    @Override
    public boolean isFindOnPageVisible() {
        // Closes at most one thing per call, in this order: the detailed warning, the child-mode
        // dialog, then the saved menu. Only when none is open does it defer to the base class. It
        // returns true whenever it closed something.
        boolean handled = true;

        // The warning overlay is detected by its layout id inside topContainer, not by reference.
        if (topContainer.findViewById(R.id.main_head_warning_more_layout) != null) {
            hideWarningMore();
        } else if (childModeDialog.isShowing()) {
            childModeDialog.dismiss();
        } else if (isSavedMenuShown()) {
            hideSavedMenu();
        } else {
            handled = super.isFindOnPageVisible();
        }

        return handled;
    }

    /**
     * На планшете в режиме редактирования логотип и кнопка "сохраненные страницы"
     * показываются в ландшафтной ориентации и скрываются в портретной.
     */
    private void hideShowLogo() {
        int orientation = KMApplication.getAppContext().getResources().getConfiguration().orientation;
        // Only SMALL_TABLET in EDIT mode is affected. Other screen types and modes keep whatever
        // applyMode set.
        if (KMApplication.getScreenType() != AppMode.SMALL_TABLET) {
            // do nothing
        } else if (currentMode != HeadMode.EDIT) {
            // вне режима редактирования ничего не делаем
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                logoView.setVisibility(View.VISIBLE);
                savedButton.setVisibility(View.VISIBLE);
            } else {
                logoView.setVisibility(View.GONE);
                // In portrait an open saved menu is closed before its button is hidden, so no menu
                // stays up without its toggle.
                if (isSavedMenuShown()) {
                    hideSavedMenu();
                }
                savedButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Устанавливает видимость пункта "сохранить страницу" для tab в соответсвии с состоянием её сохраненности
     */
    @Override
    public void updateSavePageItem(Tab activeTab) {
        // The start page never offers "save page". activeTab must be non-null.
        if (!activeTab.isStartPage()) {
            // While the tab's savedPageView is on screen the save item is hidden; otherwise it is
            // offered.
            if (activeTab.savedPageView.isShown()) {
                savePageItem.setVisibility(View.GONE);
            } else {
                savePageItem.setVisibility(View.VISIBLE);
            }
        } else {
            savePageItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(Tab tab) {
        super.onPageSelected(tab);
        Logger.logInfo("onTabDataChanged tab:", tab);
        // Nav buttons and favorite state follow the tab that reported the change, even if it is
        // not the current tab. Only the save item is limited to the current tab.
        updateNavButtons(tab);
        updateFavoriteButton(tab);

        // Redraws just that tab's row so its title updates.
        tabsAdapter.notifyItemChanged(tabsAdapter.tabs.indexOf(tab));

        // The warning is recomputed from the current tab, not from the tab passed in.
        refreshWarningState();

        final Tab mainTab = controller.getCurrentTab();
        if (tab == mainTab) {
            updateSavePageItem(tab);
        }
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (view == searchInput) {
            if (focused) {
                // On gaining focus, the stored text is put back with the cursor at the end, and
                // then all of it is selected so typing replaces it.
                setUrlText(currentText, false, true);
                searchInput.activate();
                searchInput.selectAll();
            } else {
                // ignoreFocusLoss skips the collapse for one focus loss only, because it is reset
                // after every focus change below.
                if (!searchInput.ignoreFocusLoss) {
                    hideSearchInput();
                    controller.getUi().getFragments().hideSuggest();
                    searchInput.deactivate();
                    Editable text = searchInput.getText();
                    // An emptied field falls back to the current tab's URL, so leaving it blank
                    // restores the page address.
                    if (text.length() == 0) {
                        Tab tab = controller.getCurrentTab();
                        if (tab != null) {
                            currentText = tab.getUrl();
                        }
                    }
                }
                // Runs even when the collapse was skipped. The field shows currentText again,
                // reduced to its host whenever isEditing() is false.
                setUrlText(currentText, false, false);
            }
        }
        searchInput.ignoreFocusLoss = false;

        // The warning depends on isEditing(), so it is refreshed after every focus change.
        refreshWarningState();
    }

    @Override
    public void setUrlText(CharSequence text, boolean skipWhileEditing, boolean moveCursorToEnd) {
        // The text always applies unless skipWhileEditing is set and the field is being edited.
        if (!skipWhileEditing || !isEditing()) {
            // The tag keeps the text exactly as passed, before normalizeUrl, while the field may
            // show only the host.
            searchInput.setTag(text);

            currentText = text;
            // A null text leaves the field's content unchanged, but the cursor is still moved
            // below.
            if (currentText != null) {
                currentText = normalizeUrl(currentText);
                searchInput.setText(extractHost(currentText));
            }
            int cursorPosition = moveCursorToEnd ? searchInput.length() : 0;
            searchInput.setSelection(cursorPosition);
        }
    }

    /**
     * Заменяет урл на его домен, если строка не редактируется
     * @param text текст, в котором нужно заменить урл на домен
     */
    private CharSequence extractHost(CharSequence text) {
        CharSequence res = text;
        if (!isEditing()) {
            try {
                URL url = new URL(res.toString());
                res = url.getHost();
            } catch (MalformedURLException e) {
                res = text;
            }
        }

        return res;
    }

    /**
     * Выполняет переход назад в истории текущей вкладки.
     */
    protected void goBack() {
        Tab tab = controller.getCurrentTab();
        // With no current tab the click does nothing.
        if (tab != null) {
            tab.goBack();
        }
    }

    /**
     * Обрабатывает нажатие кнопки возврата из окна.
     */
    protected void backWindow() {
        controller.backWindow();
    }

    /**
     * В зависимости от возможности совершить переход "вперед" и "назад" в истории
     * активной вкладки, включает или исключает соответствующие кнопки меню.
     */
    private void updateNavButtons(Tab tab) {
        // All three start disabled, so a null tab leaves back, forward and refresh off. Refresh
        // also stays off on the start page.
        boolean backEnabled = false;
        boolean forwardEnabled = false;
        boolean refreshEnabled = false;

        if (tab != null) {
            backEnabled = tab.canGoBack();
            forwardEnabled = tab.canGoForward();
            refreshEnabled = !tab.isStartPage();
        }

        refreshButton.setEnabled(refreshEnabled);
        backButton.setEnabled(backEnabled);
        forwardButton.setEnabled(forwardEnabled);
    }

    /**
     * Обновляет состояние кнопки "добавить/удалить избранное".
     */
    @Override
    public void updateFavoriteButton(Tab tab) {
        // tab must be non-null. A state other than the three below leaves the button untouched,
        // and HIDDEN hides it without changing its selected flag.
        int bookmarkMode = tab.bookmarkState.state;
        switch (bookmarkMode) {
            case BookmarkMode.NOT_BOOKMARKED:
                // HeadClickListener reads the selected flag to choose between removing a bookmark
                // and opening the add screen.
                favoriteButton.setSelected(false);
                favoriteButton.setVisibility(View.VISIBLE);
                break;
            case BookmarkMode.BOOKMARKED:
                favoriteButton.setSelected(true);
                favoriteButton.setVisibility(View.VISIBLE);
                break;
            case BookmarkMode.HIDDEN:
                favoriteButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Убирает подробное предупреждение и возвращает в поисковую строку текст предупреждения.
     */
    void hideWarningMore() {
        topContainer.removeView(warningMoreView);

        // The inline text was hidden when the overlay opened. It comes back only if the current
        // tab still warrants a warning.
        SafeSurfVerdict verdict = getSafeSurfWarning();
        if (verdict != null) {
            showWarning(verdict);
        }
    }

    void hideSavedMenu() {
        // removeView does nothing when the menu is not attached, so this can be called in either
        // state.
        topContainer.removeView(savedMenuView);
    }

    boolean isSavedMenuShown() {
        // indexOfChild gives -1 when the menu is not a child of topContainer.
        return topContainer.indexOfChild(savedMenuView) >= 0;
    }

    SafeSurfVerdict getSafeSurfWarning() {
        // A verdict is returned only for DANGER, ILLEGAL or UNWANTED on the current tab. The
        // result is null while editing, with no current tab, or with child mode on.
        if (isEditing()) {
            return null;
        }
        SafeSurfVerdict verdict = null;
        final Tab t = controller.getCurrentTab();
        if (t != null) {
            verdict = t.safeSurfVerdict;

            if (controller.getSettings().isChildModeEnabled()) {
                verdict = null;
            } else if (verdict != SafeSurfVerdict.DANGER
                    && verdict != SafeSurfVerdict.ILLEGAL
                    && verdict != SafeSurfVerdict.UNWANTED) {
                verdict = null;
            }
        }

        return verdict;
    }

    /**
     * Обновляет состояние вспомогательного текста предупреждения и кнопки взаимодействия с ним.
     */
    private void refreshWarningState() {
        SafeSurfVerdict verdict = getSafeSurfWarning();
        if (verdict != null) {
            showWarning(verdict);
        } else {
            hideWarning();
        }
    }

    private void showWarning(SafeSurfVerdict verdict) {
        // The search field shrinks to its content so the warning text fits next to it.
        searchInput.setLayoutParams(wrapLayoutParams);
        // The verdict maps to a string resource id, which is resolved through LocaleStrings rather
        // than Resources.
        int str = SafeSurfTexts.getWarningTextRes(verdict);
        warningText.setText(LocaleStrings.getInstance().getString(str));
        warningText.setVisibility(View.VISIBLE);
    }

    void hideWarning() {
        searchInput.setLayoutParams(weightedLayoutParams);
        warningText.setVisibility(View.GONE);
    }

    @Override
    public void applyTheme(HeadTheme theme0) {
        super.applyTheme(theme0);

        final Resources res = rootView.getContext().getResources();

        // The cast requires the theme passed in to be a ThemeStyle.
        ThemeStyle theme = (ThemeStyle) theme0;

        searchInput.setHintTextColor(res.getColor(theme.getSearchHintColor()));
        backButton.setImageResource(theme.getBackIcon());
        backWindowButton.setImageResource(theme.getBackIcon());
        forwardButton.setImageResource(theme.getForwardIcon());
        childModeButton.setImageResource(theme.getChildButton());
        savedButton.setImageResource(theme.getSavedButton());
        favoriteButton.setImageResource(theme.getFavoriteButton());
        // The refresh icon is reset to editDrawable whatever the voice-input state.
        refreshButton.setImageDrawable(editDrawable);

        tabStrip.setBackgroundResource(theme.getTabLayoutColor());
        // The adapter reads theme when a row binds, so every item, add item included, is rebound
        // after it is set.
        tabsAdapter.theme = theme;
        tabsAdapter.notifyItemRangeChanged(0, tabsAdapter.getItemCount());

        // Safe-surf state is reapplied with the base class's stored values after the new icons are
        // in place.
        super.setSafeSurfState(safeSurfState, safeSurfFlag);
    }
}
