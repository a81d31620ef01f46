package ru.velralin.browser.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ru.velralin.browser.dock.SlideGroup;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.ui.head.BaseHeadView;
import ru.velralin.browser.ui.head.HeadMode;

/**
 * Contract between the browser engine and a UI layout, phone or tablet. It covers tab lifecycle
 * events, main page and tab list display, fullscreen video, and the head panel and theme.
 */
public interface BrowserUi {

	/**
	 * Attach main page to fragment manager
	 */
	void attachMainPage(FragmentManager manager);

	/**
	 * Hide main page in fragment manager
	 */
	void hideMainPage(FragmentManager manager);


	/**
	 * Check whether main page is shown in fragment manager
	 */
	boolean isMainPageShown(FragmentManager manager);

	/**
	 * Returns the head layout height in pixels.
	 */
	int getHeadHeight();

	/**
	 * Open tab list in fragment manager
	 */
	void openTabList(FragmentManager manager);

	/**
	 * Close tab list in fragment manager
	 */
	void closeTabList(FragmentManager manager);

	/**
	 * Pause tabs (to be called on browser pause)
	 */
	void pauseTabs();
	
	/**
	 * Resume tabs (to be called on browser resume)
	 */
	void resumeTabs();

	/**
	 * Handle pressing back button
	 */
	boolean handleBackPress();

	/**
	 * Check whether we can navigate back in browser
	 */
	boolean canGoBack();

	/**
	 * Show the tab's address, lock icon, progress and safe-surf state in the head
	 */
	void updateHead(Tab tab);

	/**
	 * Show the tab's load progress in the head
	 */
	void updateProgress(Tab tab);


	/**
	 * Update only tab title
	 */
	void updateTabTitle(Tab tab);

	/**
	 * Update only tab icon
	 */
	void updateTabIcon(Tab tab);

	/**
	 * Follow the tab's safe mode
	 */
	void updateSafeMode(Tab tab);
	
	/**
	 * Handle tab being removed (on closing tab)
	 */
	void onTabClosed(Tab tab);

	/**
	 * Handle tab being destroyed
	 */
	void destroyTab(Tab tab);

	/**
	 * Handle tab being selected as active
	 */
	void selectTab(Tab tab, boolean setVisible);

	/**
	 * Handle tab being loaded from scratch
	 */
	void loadTab(Tab tab);

	/**
	 * Handle tab being focused
	 */
	void focusTab(Tab tab);
	
	/**
	 * Move specified tab to new index
	 */
	void moveTab(Tab tab, int index);

	/**
	 * Clear list of tabs
	 */
	void clearTabs();

	/**
	 * Hide the find-on-page bar and clear the current tab's matches
	 */
	void hideFindOnPage();

	/**
	 * Add web view to be shown on fullscreen
	 */
	void addFullscreenView(View fullscreenView);

	/**
	 * Remove web view from fullscreen
	 */
	void removeFullscreenView(View fullscreenView);
	/**
	 * True, if any of video views are in fullscreen
	 */
    public boolean isFullscreen();

	/**
	 * Put a popup web view into a sub-window with a close button and keep it on the tab
	 */
	void attachSubWindow(Tab tab, WebView webView);

	/**
	 * Build the tab's view on first use, and take any other web view out of its wrapper
	 */
	void createTabView(Tab tab, WebView webView);


	/**
	 * Show the tab's safe-surf state in the head
	 */
	void updateSafeSurfState(Tab tab);

	/**
	 * Handle displaying fullscreen video as requested by web view
	 */
    void showCustomView(View view, int requestedOrientation, final WebChromeClient.CustomViewCallback callback);

	/**
	 * Leave the fullscreen custom view and show the web view again
	 */
	void hideCustomView();

	/**
	 * Show the find-on-page bar in the head
	 */
	void showFindOnPage();

	/**
	 * Tells whether the page was saved.
	 */
	public void showPageSavedToast(boolean saved);

	/**
	 * Close all popup menus if any of them are open
	 */
	void dismissPopups();

	/**
	 * Refresh head panel with active tab data
	 *
	 */
	void refreshHead();

	/**
	 * Called when the main page comes on screen, so the implementation can start effects such as
	 * animation.
	 */
	void showMainPageView();

	/**
	 * Update drawable and content description for bookmarks button.
	 */
	void refreshBookmarksButton();

	/**
	 * Makes all browser UI parts visible again.
	 */
	void setAllVisible();

	/**
	 * Renders preview of browser's state to canvas
	 */
	void drawPreview(Canvas canvas);

	/**
	 * Return the poster shown for a video that has not started
	 */
	Bitmap getDefaultVideoPoster();

	/**
	 * Handles a press of the home button.
	 */
	void onHomeClicked();

	/**
	 * Returns the view shown while a video loads.
	 */
	View getVideoLoadingProgressView();


	/**
	 * Apply current skin theme
	 */
	void applyTheme();

    /**
     * Returns the head panel view. Implementations may narrow it to a concrete head controller.
     */
    BaseHeadView getHeadView();

	/**
	 * Returns the slide group that holds the tab views.
	 */
	SlideGroup getSlideGroup();

	/**
	 * Returns the floating settings menu helper.
	 */
	FloatingMenu getSettingsHelper();

	/**
	 * Returns the tab menu controller.
	 */
	BrowserUiController2 getFragments();

	/**
	 * Removes the head panel from the layout; an implementation may leave this empty.
	 */
	void detachHead();

	/**
	 * Отображает сообщение/тост.
	 * @param mode - цвет сообщения
	 * @param message - текст сообщения
	 */
	void showHeadAlert(HeadMode mode, String message);

}
