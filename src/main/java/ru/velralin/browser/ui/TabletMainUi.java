/*
 * Tablet form of the browser UI controller: it puts a tablet head into the activity's head
 * container and runs it through a MainHeadController kept in the inherited headView field. Tab
 * selection, closing and destruction first go through the base class, then keep the head's tab
 * strip adapter and its activeIndex in step. The main page and tab list are tablet fragments
 * shown, hidden or removed through the given FragmentManager, and the back key first closes a
 * visible clear-history or clear-data dialog. Every cast of headView to MainHeadController relies
 * on the constructor having run attachToolbar.
 */
package ru.velralin.browser.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quarevel.lib.ui.BaseFragment;
import com.quarevel.lib.ui.FragmentUtils;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.settings.tablet.ClearDataConfirmDialog;
import ru.velralin.browser.settings.tablet.ClearHistoryConfirmDialog;
import ru.velralin.browser.tablist.tablet.TabletTabListFragment;
import ru.velralin.browser.ui.head.MainHeadController;
import ru.velralin.browser.ui.head.TabsAdapter;
import ru.velralin.browser.ui.mainpage.tablet.TabletMainPageFragment;
import ru.velralin.browser.ui.themes.Skin;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.sibnet_browser.R;

/**
 * ui контроллер для планшетов
 */
public final class TabletMainUi extends BrowserUiController {


    /**
     * Добавляет головную панель
     */
    public TabletMainUi(@NonNull FragmentActivity activity, @NonNull BrowserController controller) {
        // The base controller is built first; only then is headView set, so the head exists once
        // construction ends.
        super(activity, controller);

        // Добавляем головную панель
        attachToolbar(activity, controller);
    }

    private void attachToolbar(@NonNull FragmentActivity activity, @NonNull BrowserController controller) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        FrameLayout content = (FrameLayout) decor.findViewById(android.R.id.content);
        // The activity's content view must already hold R.id.ui_main_head_container, or the
        // inflate and addView below fail on a null container.
        ViewGroup headContainer = (ViewGroup) content.findViewById(R.id.ui_main_head_container);
        LayoutInflater inflater = LayoutInflater.from(headContainer.getContext());
        // Inflated without attaching so the view can be added at index 0, ahead of any children
        // the container already has.
        View tabletHead = inflater.inflate(R.layout.main_head_tablet, headContainer, false);
        headContainer.addView(tabletHead, 0);
        headView = new MainHeadController(controller, tabletHead);
    }

    @Override
    public final void detachHead() {
    }

    @Override
    public final boolean handleBackPress() {
        // Only one dialog is closed per press, history before data; the base handler runs only
        // when neither is found or both are hidden.
        boolean handled = false;
        // Проверяем диалоги на экране(Скрываем их при нажатии назад)
        FragmentManager manager = getActivity().getSupportFragmentManager();
        ClearHistoryConfirmDialog clearHistoryDialog = (ClearHistoryConfirmDialog) manager.findFragmentByTag("clear_history_dialog");
        if (clearHistoryDialog != null && !clearHistoryDialog.isHidden()) {
            clearHistoryDialog.removeThis();
            handled = true;
        } else {
            ClearDataConfirmDialog clearDataDialog = (ClearDataConfirmDialog) getActivity().getSupportFragmentManager().findFragmentByTag("clear_data_dialog");
            if (clearDataDialog != null && !clearDataDialog.isHidden()) {
                clearDataDialog.removeThis();
                handled = true;
            } else {
                handled = super.handleBackPress();
            }
        }
        return handled;

    }

    /**
     * При закрытии вкладки прокручивает полосу вкладок к её позиции
     */
    @Override
    public final void onTabClosed(@Nullable Tab tab) {
        super.onTabClosed(tab);
        // A null tab skips the strip scroll, but the base class still saw the call.
        if (tab != null) {
            ((MainHeadController) headView).tabStrip.smoothScrollToPosition(((MainHeadController) headView).tabsAdapter.tabs.indexOf(tab));
        }
    }


    /**
     * Метод должен выделять выбранную пользователем вкладку
     *
     * @param setVisible добавлять ли вкладку в окне вкладки
     */
    @Override
    public final void selectTab(@Nullable Tab tab, boolean setVisible) {
        super.selectTab(tab, setVisible);

        if (null == tab) {
            return;
        }
        MainHeadController mainHeadController = (MainHeadController) headView;

        TabsAdapter adapter = mainHeadController.tabsAdapter;
        int index = adapter.tabs.indexOf(tab);
        // Example: activeIndex 2 and the chosen tab at 4 redraws items 2 and 1, sets activeIndex
        // to 4, then redraws 4 and 3, so the old and new active items and their left neighbours
        // all refresh.
        if (index != adapter.activeIndex) {
            adapter.refreshItem(adapter.activeIndex);
            adapter.refreshItem(adapter.activeIndex - 1);
            adapter.activeIndex = index;
            adapter.refreshItem(adapter.activeIndex);
            adapter.refreshItem(adapter.activeIndex - 1);
        }
        // Keeps the save-page menu item in line with the newly selected tab.
        mainHeadController.updateSavePageItem(tab);
        RecyclerView recyclerView = mainHeadController.tabStrip;
        int positionIndex = mainHeadController.tabsAdapter.indexOfTab(tab);
        // Nothing scrolls while the layout is frozen.
        recyclerView.smoothScrollToPosition(positionIndex);
    }

    /**
     * При появлении на экране планшета страницы с закладками, она должна начать анимацию
     */
    @Override
    public final void showMainPageView() {
        // Null when the main page fragment has not been added, in which case no animation runs.
        TabletMainPageFragment mainPage = TabletMainPageFragment.find(activity.getSupportFragmentManager());
        if (mainPage != null) {
            mainPage.startLogoAnimation();
        }
    }


    /**
     * Закрываем вкладку. При закрытии вкладку сразу убираем из адаптера tabstrip.
     */
    @Override
    public final void destroyTab(@Nullable Tab tab) {
        // Base handling runs before the tab leaves the strip adapter.
        super.destroyTab(tab);
        removeFromTabStrip(tab);
    }


    /**
     * Example: tabs A,B,C,D with activeIndex 2 (C). Closing B removes index 1, redraws A as C's
     * new left neighbour and drops activeIndex to 1, still C. Closing C drops it to 1, now B.
     * Closing D changes nothing, and activeIndex never goes below 0.
     */
    public final void removeFromTabStrip(@Nullable Tab tab) {
        if (null != tab) {
            MainHeadController mainHeadController = (MainHeadController) headView;
            TabsAdapter adapter = mainHeadController.tabsAdapter;
            int indexOfClosedTab = adapter.tabs.indexOf(tab);
            adapter.removeItem(indexOfClosedTab);
            if (indexOfClosedTab == adapter.activeIndex - 1) {
                adapter.refreshItem(indexOfClosedTab - 1);
            }
            if (indexOfClosedTab <= adapter.activeIndex) {
                if (adapter.activeIndex != 0) {
                    adapter.activeIndex--;
                }
            }
        }
    }


    /**
     * Метод отображает страницу с закладками
     */
    @Override
    public final void attachMainPage(FragmentManager manager) {
        // The page may be null; the input mode is set either way.
        BaseFragment fragment = TabletMainPageFragment.getOrAdd(manager);
        if (fragment != null) {
            fragment.showThis();
        }
        // While the main page shows, the keyboard pans the window instead of resizing the layout;
        // hideMainPage switches back to resize.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public final void hideMainPage(FragmentManager manager) {
        // Скрываем главную страницу
        BaseFragment page = TabletMainPageFragment.find(manager);
        FragmentUtils.hideFragment(page);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public final boolean isMainPageShown(FragmentManager manager) {
        TabletMainPageFragment mainPage = TabletMainPageFragment.find(manager);
        // Fragment.isVisible is false when the page is hidden or has no view attached, not only
        // when it is absent.
        return mainPage != null && mainPage.isVisible();
    }

    /**
     * Открывает список вкладок на планшете
     */
    @Override
    public final void openTabList(FragmentManager manager) {
        // The lookup-or-create call itself opens the list; the returned fragment is not needed
        // here.
        TabletTabListFragment.getOrCreateTabListFragment(manager);
    }

    /**
     * При закрытии списка вкладок на планшете убираем fragment из фрагмент менеджера
     */
    @Override
    public final void closeTabList(FragmentManager manager) {
        // Null when the list is not open, so closing it twice is harmless.
        BaseFragment tabListFragment = TabletTabListFragment.findTabListFragment(manager);
        if (tabListFragment != null) {
            tabListFragment.removeThis();
        }
    }

    /**
     * Применение текущего набора тем.
     */
    @Override
    public final void applyTheme() {
        // Base themes are applied first. The main page is themed only if it exists, taking both
        // the skin assets and the toggle bookmark style.
        super.applyTheme();

        //Tablet Main Page
        TabletMainPageFragment mainPage = TabletMainPageFragment.find(activity.getSupportFragmentManager());
        if (mainPage != null) {
            // The skin is read once so assets and bookmark style come from the same skin.
            Skin skin = SkinManager.getCurrent();
            mainPage.applyThemeWidgets(skin.getSkinAssets());
            mainPage.setTheme(skin.selectBookmarkStyle(true));
        }
    }
}
