/*
 * Runs the browser's main screen around a shared web container. It attaches and detaches each
 * tab's WebView and content view, slides views during tab switches, loads a tab's history
 * screenshots into the swiper, and keeps the head (URL, lock icon, progress, safe-surf state) and
 * floating control panel in step with the foreground tab. activeTab is the tab on screen. On a
 * forward switch the previous tab is kept in pendingTab, still attached, until the slide
 * animator's end listener detaches it. Fullscreen custom views (video) are hosted in a black
 * backdrop on the decor view. Hiding the custom view restores the window flags and the saved
 * orientation. The back press is offered to a fixed chain of handlers.
 */
package ru.velralin.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.quarevel.lib.util.LayoutListeners;

import com.quarevel.lib.util.Logger;
import ru.actionmenu.widget.ControlButton;
import ru.velralin.browser.app.BrowserHost;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.dock.AnimatedSlideItem;
import ru.velralin.browser.dock.Direction;
import ru.velralin.browser.dock.SlideGroup;
import ru.velralin.browser.dock.SlidePanel;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.BrowserScrollContainer;
import ru.velralin.browser.engine.BrowserWebView;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.TabList;
import ru.velralin.browser.engine.UrlUtils;
import ru.velralin.browser.savepages.SavedPagesStore;
import ru.velralin.browser.suggest.SuggestFragment;
import ru.velralin.browser.tabs.SafeSurfTexts;
import ru.velralin.browser.tabs.SkipDomainEntry;
import ru.velralin.browser.tabs.TabSlideListener;
import ru.velralin.browser.tabs.TabType;
import ru.velralin.browser.ui.head.BaseHeadView;
import ru.velralin.browser.ui.head.HeadMode;
import ru.velralin.browser.ui.swiper.ScreenshotSwiper;
import ru.velralin.browser.ui.themes.HeadTheme;
import ru.velralin.browser.ui.themes.SkinManager;
import ru.velralin.browser.util.ToastUtils;
import ru.velralin.sibnet_browser.R;

public abstract class BrowserUiController implements BrowserUi {

	/**
	 * Host activity; it is cast to BrowserHost to reach app settings and the fragment controller.
	 */
	protected FragmentActivity activity;
	/**
	 * The view shown by showCustomView; while it is non-null the UI counts as fullscreen (see
	 * isFullscreen).
	 */
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Black backdrop added to the decor view while a custom view is shown; set back to null on
	 * hide.
	 */
	protected FrameLayout customViewContainer;
	/**
	 * Requested orientation from before the custom view was shown, restored by hideCustomView.
	 */
	private int savedOrientation;
	BrowserController tabManager;
	TabList tabList;
	protected FloatingMenu controlPanel;
	/**
	 * Slide panel over the head container; registered in systemUiHelper and reset on every tab
	 * change.
	 */
	private SlidePanel headerPanel;
	private Bitmap defaultPoster;
	private View loadingView;
	/**
	 * Mirrors the last argument given to setFullscreen and is what canGoBack returns.
	 */
	private boolean fullscreenMode;
	/**
	 * Group of slide items (the header panel and each tab's loading indicator) that resetAll
	 * restores together.
	 */
	SlideGroup systemUiHelper;

	protected BaseHeadView headView;

	private HeadTheme themeStyle;
	
	/**
	 * Tab-switch animation in flight. A new one ends it first, and its end listener clears the
	 * field only while it still refers to that same animator.
	 */
	protected ValueAnimator exitAnimator;
	protected ScreenshotSwiper tabSwiper;
	/**
	 * Set to true whenever a tab's views are detached and cleared when a switch animation
	 * finishes.
	 */
	boolean needsRefresh;
	boolean pendingRestore;

	/**
	 * A single LayoutParams instance shared by every full-size addView call in this class.
	 */
	protected final static FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * Swaps any view tagged "FloatingMenu" in the top container for a newly built tooltip menu.
     * Then, after the active WebView's next layout, it re-attaches the active tab with the head
     * height so that attachTabView reads laid-out sizes.
     */
    @Override
	public final void refreshHead() {
		FrameLayout headContainer = (FrameLayout) ((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content))
				.findViewById(R.id.ui_main_top_container);
		View view = headContainer.findViewWithTag("FloatingMenu");
		if(null != view) {
			headContainer.removeView(view);
			ru.velralin.browser.ui.tooltip.FloatingMenu floatingMenu = new ru.velralin.browser.ui.tooltip.FloatingMenu(this.tabManager.getContext(), headContainer, this.tabManager);
			floatingMenu.parent.addView(floatingMenu.menuView);
		}

		if(null != this.activeTab) {
			// One-shot, so the re-attach runs once for this refresh and not on every later layout.
			LayoutListeners.addOneShotLayoutListener(this.activeTab.webView, new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					attachTabView(activeTab, webContainer, getHeadHeight());
				}
			});
		}
	}

	public final FragmentActivity getActivity() {
		return this.activity;
	}

	/**
	 * Pushes the foreground tab's state into the head. The URL goes through
	 * SavedPagesStore.resolveUrl first, and the lock icon is picked from the security state. It
	 * then syncs the bookmark button in the action menu and refreshes progress and safe-surf
	 * state.
	 */
	@Override
	public final void updateHead(Tab tab) {
		if (tab.inForeground) {
			String securityText = SavedPagesStore.getInstance().resolveUrl(tab.getUrl());
			this.headView.setUrlText(securityText, true, false);
		}
        if (tab != null && tab.inForeground) {
            Drawable securityIcon = null;
            // State 1 maps to the secure icon, 2 to mixed and 3 to bad certificate; any other
            // value leaves the icon null, e.g. state 0 clears the lock.
            switch (tab.getSecurityState()) {
                case 1: {
                    securityIcon = this.secureIcon;
                    break;
                }
                case 2: {
                    securityIcon = this.mixedIcon;
                    break;
                }
                case 3: {
                    securityIcon = this.badCertificateIcon;
                    break;
                }
            }
            this.headView.setLockIcon(securityIcon);
        }
		this.headView.onPageSelected(tab);


		// Scans the action menu for the ControlButton whose view is the bookmark button; button
		// ends up null when there is none.
		FloatingMenu fms = this.controlPanel;
		if (tab != null) {
			ControlButton button;
			Iterator<ControlButton> it = fms.actionMenu.buttons.iterator();

			while (true) {
				if (!it.hasNext()) {
					button = null;
					break;
				}

				button = it.next();
				if (button.view == fms.bookmarkButton) {
					break;
				}
			}
			// The bookmark button is shown only for non-safe-mode tabs outside incognito; adding
			// is skipped when present and removing when absent, so repeated
			// calls never duplicate it.
			if(!tab.safeMode && !fms.browser.getSettings().incognito) {
				if(null == button) {
					// New entries are sized square from the control_action_button_size dimension.
					int buttonSize = fms.resources.getDimensionPixelSize(R.dimen.control_action_button_size);
					fms.actionMenu.buttons.add(new ControlButton(fms.bookmarkButton, buttonSize, buttonSize));
				}
			} else {
				if(null != button) {
					fms.actionMenu.buttons.remove(button);
				}
			}
		}


		// Both calls below touch the head only when the tab is in the foreground.
		updateProgress(tab);

		updateSafeSurfState(tab);

	}

	@Override
    public final void updateSafeSurfState(Tab tab) {
		// The child-mode setting is passed along with the tab's verdict so the head can show the
		// state against it.
		boolean stateEnabled = ((BrowserHost) this.activity).getAppSettings().isChildModeEnabled();

        if (tab.inForeground) {
			this.headView.setSafeSurfState(tab.safeSurfVerdict, stateEnabled);
        }
    }

    @Override
    public final void updateProgress(Tab tab) {

		// Progress is read every time but only pushed to the head for the foreground tab.
		int progress = tab.getProgress();

		if (tab.inForeground) {
			this.headView.setProgress(progress);
		}
    }

    /**
     * Slides the closing tab's WebView with the pending tab's WebView. pendingTab is read before a
     * running animator is ended, because ending it runs its end listener, which detaches and
     * clears pendingTab.
     */
    @Override
    public void onTabClosed(Tab tab) {
        Logger.debug("addTab tab:[%s]", tab);
        Tab tabToSelect = this.pendingTab;
        if(null != this.exitAnimator) {
			this.exitAnimator.end();
		}

		if(null != tab) {
			final View webViewToRemove = tab.webView;
			if(null != webViewToRemove) {
				// With no pending tab the second view is null, and setViewTransform skips it.
				final WebView webViewToKeep = null != tabToSelect ? tabToSelect.webView : null;

				// Posted to the view's queue, so the animator is built from the width the view has
				// when the runnable runs.
				webViewToRemove.post(new Runnable() {
					@Override
					public void run() {
						exitAnimator = createTabSwitchAnimator(webViewToRemove, webViewToKeep, webViewToRemove.getWidth());
						exitAnimator.start();
					}
				});
			}
		}
    }

    // Slides the views from the given offset back to their place, then detaches the pending tab
    private ValueAnimator createTabSwitchAnimator(final View view, final View otherView, final int distance) {
        // Counts from distance down to 0 in 500 ms. For a width of 1080, view moves from 1080 to 0
        // and otherView from -1080 to 0, both ending in place.
        final ValueAnimator animator = ValueAnimator.ofInt(distance, 0);
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (Integer) animation.getAnimatedValue();
                setViewTransform(view, offset, 1.0f, 1.0f);
                setViewTransform(otherView, offset - distance, 1.0f, 1.0f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, the pending tab kept by a forward switch is finally detached and
                // dropped.
                if (null != pendingTab) {
                    detachTabView(pendingTab);
                    pendingTab = null;
                }
                needsRefresh = false;
                // A newer animator may already be stored; only clear the field if it is still this
                // one.
                if (exitAnimator == animator) {
                    exitAnimator = null;
                }
            }
        });
        return animator;
    }

    // Scale-and-slide variant of the tab switch animation, driven by the ExitAnimation* helpers
    static ValueAnimator createExitAnimator(BrowserUiController controller, View view, View otherView, int width) {
        // Counts up from 0 to width over 500 ms, the reverse direction of createTabSwitchAnimator.
        // Per-frame transforms and the end handling come from the two helper objects it is given.
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(500L);
        animator.addUpdateListener(new ExitAnimationUpdater(controller, width, view, otherView));
        animator.addListener(new ExitAnimationListener(controller, animator));
        return animator;
    }

    /**
     * Static hook that clears needsRefresh, the same reset the slide animator performs on end.
     */
    static void prepareExitAnimation(BrowserUiController controller) {
        controller.needsRefresh = false;
    }

    /**
     * Static hook giving package code access to the private detachTabView.
     */
    static void finishExitTab(BrowserUiController controller, Tab tab) {
        controller.detachTabView(tab);
    }
    
    /**
     * Writes the tab count into the control panel. Tablets use tabText and phones use
     * tabCountText; applyTheme blanks the other one. For example, 3 open tabs shows "3".
     */
    @Override
    public final void resumeTabs() {
    	
		FloatingMenu controlPanel = this.controlPanel;
    	
    	int tabCount = this.tabList.tabs.size();
    	if(KMApplication.isTablet()) {
			controlPanel.tabText.setText(String.valueOf(tabCount));
    	} else {
			controlPanel.tabCountText.setText(String.valueOf(tabCount));
    	}

    }
    
    /**
     * A null view is ignored, so callers can pass a missing WebView without checking.
     */
    static void setViewTransform(View view, float translationX, float scaleX, float scaleY) {
    	if(null != view) {
    		view.setTranslationX(translationX);
    		view.setScaleX(scaleX);
    		view.setScaleY(scaleY);
    	}
    }
    
    /**
     * Tab whose view is shown in webContainer; null after destroyTab removes it.
     */
    protected Tab activeTab;
    /**
     * Previous active tab kept attached after a forward switch until the switch animation ends.
     */
    protected Tab pendingTab;
    protected FrameLayout webContainer;
    protected FrameLayout fullscreenContainer;
    /**
     * Set to true for the synchronous body of selectTab and reset before it returns.
     */
    private boolean switchingTab;
    
    /**
     * Makes tabToShow the active tab, shows its view and head state, then rebuilds the screenshot
     * swiper from its back/forward history. A null tab does nothing.
     */
    @Override
    public void selectTab(Tab tabToShow, boolean forward) {
        Logger.debug("setActiveTab tab:[%s]", tabToShow);


        if(null != tabToShow) {
			this.switchingTab = true;
			if (tabToShow != this.activeTab) {
				if (null != this.activeTab) {
					WebView oldWebView;
					// Going forward keeps the old tab attached as pendingTab for the slide
					// animation. Any earlier pending tab is detached first, so at most one is
					// held. Going back detaches the old tab at once.
					if (forward) {
						Tab tabToHide = this.activeTab;
						if (null != this.pendingTab) {
							this.detachTabView(this.pendingTab);
							this.pendingTab = null;
						}
						this.pendingTab = tabToHide;
					} else {
						this.detachTabView(this.activeTab);
					}
					oldWebView = activeTab.webView;
					if(null != oldWebView) {
						// The old WebView's touch listener is removed so it no longer handles
						// touches once hidden.
						oldWebView.setOnTouchListener(null);
					}
				}

				this.headerPanel.reset();
				tabToShow.refreshView();
			}

			this.activeTab = tabToShow;

			// Clears any translation or scale left over from a slide animation. The cast assumes
			// every tab's WebView is a BrowserWebView.
			BrowserWebView webView = (BrowserWebView) this.activeTab.webView;
			setViewTransform(webView, 0.0f, 1.0f, 1.0f);
			tabToShow.getMainView().requestFocus();
			tabToShow.refreshView();
			updateHead(tabToShow);
            updateProgress(tabToShow);
			tabToShow.onActivated();
			this.switchingTab = false;
			// loadTab applies the theme and attaches the now-active tab with the head height.
			loadTab(tabToShow);


			//устанавливаем скриншоты
			ScreenshotSwiper swiper = this.tabSwiper;
			// A hide already scheduled on the swiper is cancelled before its screenshots are
			// swapped.
			swiper.cancelHideScheduled();
			WebBackForwardList history = tabToShow.webView.copyBackForwardList();


			// Collects history URLs for the swiper, leaving out service URLs. currentIndex is then
			// shifted down by each service entry dropped at or before it.
			List<String> urls = new ArrayList<String>();
			int skippedCount = 0;
			int currentIndex = history.getCurrentIndex();

			for(int i1 = 0,itemCount = history.getSize();i1<itemCount;i1++) {
				String url = history.getItemAtIndex(i1).getUrl();
				if(!UrlUtils.isServiceUrl(url)) {
                    urls.add(url);
				} else {
                    // A service URL is kept only when it is both the last and the current entry of
                    // a history with more than one item. With [A, svc, B, C] and current 3, urls
                    // is [A, B, C] and skippedCount is 1. With [A, svc] and current 1, svc is
                    // kept.
                    if(itemCount > 1 && i1 == (itemCount - 1) && currentIndex == (itemCount - 1)) {
                        urls.add(url);
                    } else if(i1 <= currentIndex) {
                        skippedCount++;
                    }
                }

			}


			// With [A, svc, B, C] the index goes from 3 to 2. A history holding one service page
			// (current 0, skipped 1) gives -1, which skips positioning below.
			currentIndex = currentIndex - skippedCount;


			// Each old screenshot is released through the adapter before the list is replaced.
			for(int i1 = 0; i1 < swiper.screenshots.size(); i1++) {
				swiper.adapter.releaseScreenshot(i1);
			}
			swiper.screenshots.clear();
			swiper.screenshots.addAll(swiper.manager.getScreenshots(urls,tabToShow));
			// The page-change listener is detached while the data changes and the position is set,
			// then re-attached once both are done.
			swiper.pager.removeOnPageChangeListener(swiper.pageChangeListener);
			swiper.adapter.notifyDataSetChanged();

			if(currentIndex!=-1) {
				swiper.setCurrentPosition(currentIndex);
				swiper.setScreenshotVisible(currentIndex,false);
			}
            swiper.pager.addOnPageChangeListener(swiper.pageChangeListener);
			tabToShow.screenshotSwiper = this.tabSwiper;
		}
    }
    
    /**
     * Always attaches activeTab rather than the argument, after re-applying the theme, with the
     * head height as title height.
     */
    @Override
    public final void loadTab(Tab tab) {
        Logger.verbose("updateTabCustomWindow tab:%s", tab);
        applyTheme();
		this.attachTabView(this.activeTab, this.webContainer, getHeadHeight());
    }
    
    /**
     * Only the active tab is detached here; any other tab is left alone.
     */
    @Override
    public void destroyTab(Tab tab) {
        if (this.activeTab == tab) {
            this.detachTabView(tab);
            this.activeTab = null;
        }
    }
    
    @Override
    public final void focusTab(Tab tab) {
        this.detachTabView(tab);
    }
    
    /**
     * Re-attaches the tab in the web container with pagerHeight as the scroll container's title
     * height.
     */
    @Override
    public final void moveTab(Tab tab, int pagerHeight) {
    	
        this.attachTabView(tab, this.webContainer, pagerHeight);
        
    }
    
    /**
     * Places the WebView inside the tab's webview_wrapper and the tab view inside parent, moving
     * each one only if it is not already there. Repeated calls therefore leave attached views
     * untouched. It then sets the title height and tells the controller the tab is attached. A
     * null tab or WebView is only logged.
     */
    private void attachTabView(final Tab tab, ViewGroup parent, int pagerHeight) {
        if ((tab != null) && (tab.webView != null)) {
            View tabView = tab.contentView;
            WebView webView = tab.webView;

            FrameLayout wrapper = (FrameLayout) tabView.findViewById(R.id.webview_wrapper);
            ViewGroup webViewParent = (ViewGroup) webView.getParent();
            if (webViewParent != wrapper) {
                if (webViewParent != null) {
                    webViewParent.removeView(webView);
                }
                // Inserted at index 0 so it sits beneath the other wrapper children, with an
                // explicit height equal to the parent's (the parent's own before its first layout).
                wrapper.addView(webView, 0, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ViewGroup tabViewParent = (ViewGroup) tabView.getParent();
            if (tabViewParent != parent) {
                if (tabViewParent != null) {
                    tabViewParent.removeView(tabView);
                }
                parent.addView(tabView, FULL_SCREEN_PARAMS);
            }
            if(null != tab.scrollContainer) {
            	tab.scrollContainer.setTitleHeight(pagerHeight);
            }
            this.tabManager.onTabAttached(tab);
        } else {
            Logger.error("(tab == null) || (tab.getWebView() == null)");
        }
    }
    
    /**
     * Removes the WebView from its wrapper and the tab view from webContainer, notifies the
     * controller in that order, and marks needsRefresh. A tab with no WebView is left as is.
     */
    private void detachTabView(Tab tab) {
        WebView webView = tab.webView;
        if (null != webView) {
            View tabView = tab.contentView;
            FrameLayout webviewwrapper = (FrameLayout)tabView.findViewById(R.id.webview_wrapper);
            webviewwrapper.removeView(webView);
            this.webContainer.removeView(tabView);
            this.tabManager.onViewRemoved();
            this.tabManager.onTabDetached(tab);
            this.needsRefresh = true;
        }
    }

    /**
     * Builds a sub-window around the WebView with a close button and stores both on the tab.
     * Nothing is added to the visible hierarchy here.
     */
    @Override
    public final void attachSubWindow(Tab tab, final WebView webView) {
        LayoutInflater inflater = this.activity.getLayoutInflater();

        View container = inflater.inflate(R.layout.browser_subwindow, null);

        ViewGroup tabContainer = (ViewGroup)container.findViewById(R.id.inner_container);

        tabContainer.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton closeButton = (ImageButton)container.findViewById(R.id.subwindow_close);
        closeButton.setOnClickListener(new CloseWindowClickListener(this, webView));

        tab.subWindowWebView = webView;
        tab.subWindowView = container;
    }

    /**
     * Takes the view out of webContainer and notifies the controller that a view was removed.
     */
    @Override
    public final void addFullscreenView(View view) {
        this.webContainer.removeView(view);
        this.tabManager.onViewRemoved();
    }
    
    /**
     * Moves gestureView from its current parent into webContainer, filling it.
     */
    @Override
    public final void removeFullscreenView(View gestureView) {
    	
        if(null != gestureView.getParent()) {
        	ViewGroup layout = (ViewGroup) gestureView.getParent();
        	layout.removeView(gestureView);
        }

        this.webContainer.addView(gestureView, FULL_SCREEN_PARAMS);
    }
    
    private WebView activeWebView() {
		// Null when no tab is active.
		return null != this.activeTab ? this.activeTab.webView : null;
    }
    
    /**
     * Inflates the tab's content view only the first time, while contentView is null. That first
     * pass binds the safe-surf overlay and wires the scroll container to the WebView. On every
     * call, if the tab already held a different WebView, the old one is removed from the wrapper.
     */
    @Override
    public final void createTabView(Tab tab, WebView webView) {
        View tabView = tab.contentView;
        if (tabView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();

            tabView = inflater.inflate(R.layout.tab, this.webContainer, false);
            tab.contentView = tabView;

            tab.scrollContainer = (BrowserScrollContainer)tabView.findViewById(R.id.tab_search_scrollview);
            // The initial title height is the head height, the same value getHeadHeight returns.
            tab.scrollContainer.setTitleHeight(tab.scrollContainer.getResources().getDimensionPixelOffset(R.dimen.head_layout_height));

            // Binds the safe-surf overlay's views into the tab's SafeSurfTexts. Both warning
            // buttons share one click listener.
            SafeSurfTexts ess = tab.safeSurf;
            ess.overlayView = tabView.findViewById(R.id.tab_error_layout);
            ess.warningIcon = (ImageView)ess.overlayView.findViewById(R.id.tab_error_image);
            ess.subtitleText = (TextView)ess.overlayView.findViewById(R.id.tab_error_update_txt);

            ess.titleText = (TextView)ess.overlayView.findViewById(R.id.tab_error_title_txt);

            ess.messageContainer = ess.overlayView.findViewById(R.id.tab_error_btn_layout);
            ess.secondaryButton = (Button)ess.overlayView.findViewById(R.id.safe_warning_secondary_button);

            ess.secondaryButton.setOnClickListener(ess.clickListener);

            ess.primaryButton = (Button)ess.overlayView.findViewById(R.id.safe_warning_primary_button);
            ess.primaryButton.setOnClickListener(ess.clickListener);

            ess.pageInfo = new SkipDomainEntry();

            ess.warningPanel = tabView.findViewById(R.id.tab_rate_site_layout);

            TextView tv = (TextView)ess.warningPanel.findViewById(R.id.tab_dialog_rate_site_message);
            ess.hintText = tv;

            ess.menuPanel = ess.warningPanel.findViewById(R.id.ui_web_menu_container);
            ess.infoPanel = ess.warningPanel.findViewById(R.id.ui_web_info_container);

            ess.closePanel = tabView.findViewById(R.id.ui_web_close_container);

            // The loading indicator slides from the top over the warning panel. It is added to the
            // engine UI's slide group, so resetAll restores it with the header.
            ess.loadingIndicator = new AnimatedSlideItem(Direction.TOP);

            ess.safetyViewState = new TabSlideListener(ess);

            ess.loadingIndicator.attach(ess.warningPanel, ess.safetyViewState);
            SlideGroup tabStorage = ess.engine.getUi().getSlideGroup();
            tabStorage.add(ess.loadingIndicator);

            tab.errorLayout = tabView.findViewById(R.id.tab_error_layout);
            tab.savedPageView = tabView.findViewById(R.id.tab_saved_page_view);


            // The same scroll container as tab.scrollContainer, given the control panel and the
            // WebView.
            BrowserScrollContainer scrollContainer = (BrowserScrollContainer) tabView.findViewById(R.id.tab_search_scrollview);
            scrollContainer.setControlPanel(this.controlPanel);
            BrowserWebView bwv = (BrowserWebView) webView;

            // A global layout listener on the WebView keeps the scroll container informed of its
            // layouts.
            bwv.getViewTreeObserver().addOnGlobalLayoutListener(new BrowserScrollContainer.GlobalWebTreeObserverListener(scrollContainer, bwv));
            scrollContainer.webView = bwv;
            scrollContainer.webViewAttached = true;
            scrollContainer.scaleDetector = new ScaleGestureDetector(scrollContainer.getContext(), new BrowserScrollContainer.ScaleGestureListener(scrollContainer));
            // Touch slop is taken from the system configuration for this context.
            scrollContainer.touchSlop = ViewConfiguration.get(scrollContainer.getContext()).getScaledTouchSlop();
        }
        
        if (tab.webView != webView) {
            FrameLayout webviewwrapper = (FrameLayout)tabView.findViewById(R.id.webview_wrapper);
            webviewwrapper.removeView(tab.webView);
        }
    }
    
    @Override
    public final void pauseTabs() {
		this.getFragments().onPause();
    }
    
    /**
     * Only one custom view at a time: if one is already shown, the new request is reported hidden
     * at once. A focused VideoView child just gets a completion listener and the method returns
     * without going fullscreen. Otherwise the view fills a black backdrop on the decor view, the
     * window goes fullscreen, the active WebView is hidden and the requested orientation is
     * applied.
     */
    @Override
    public final void showCustomView(View gestureView, int requestedOrientation,
            WebChromeClient.CustomViewCallback tabFullscreen) {
    	
        if (customView != null) {
            tabFullscreen.onCustomViewHidden();
            return;
        }
        FrameLayout frameLayout = (FrameLayout) gestureView;
        View realView = frameLayout.getFocusedChild();

        if (realView instanceof VideoView) {
            ((VideoView) realView).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            return;
        } else if (null != this.activeWebView()
                && this.activeWebView().getSettings().getJavaScriptEnabled()
                && realView instanceof SurfaceView)
        {
            // Reports the end of the HTML5 video to the page's Java bridge
            String js = "javascript:";
    		js += "var _ytrp_html5_video_last;";
    		js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
    		// The last-seen video element is remembered, so the ended listener is added once per
    		// video element.
    		js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
    		{
	    		js += "_ytrp_html5_video_last = _ytrp_html5_video;";
	    		js += "function _ytrp_html5_video_ended() {";
	    		{
	    			js += "_VideoEnabledWebView.notifyVideoEnd();";
	    		}
	    		js += "}";
	    		js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
    		}
    		js += "}";
    		// evaluateJavascript exists from KitKat; older versions run the script as a
    		// javascript: URL.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.activeWebView().evaluateJavascript(js, null);
            } else {
                this.activeWebView().loadUrl(js);
            }
        }

        // Orientation is saved so hideCustomView can restore it on exit.
        this.savedOrientation = activity.getRequestedOrientation();
        // The backdrop goes on the decor view above the content and swallows touches aimed at the
        // page underneath.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        customViewContainer = new BlackBackdropLayout(activity);
        customViewContainer.addView(gestureView, FULL_SCREEN_PARAMS);
        decorView.addView(customViewContainer, FULL_SCREEN_PARAMS);
        customView = gestureView;
        
        this.setFullscreen(true);
        this.activeWebView().setVisibility(View.INVISIBLE);

        customViewCallback = tabFullscreen;
        this.activity.setRequestedOrientation(requestedOrientation);
    }
    
    /**
     * The active WebView is made visible again first. The rest runs only while a custom view is
     * shown: leave fullscreen, remove the backdrop, report the view hidden, then restore the saved
     * orientation.
     */
    @Override
    public final void hideCustomView() {

        this.activeWebView().setVisibility(View.VISIBLE);
        
        if (customView != null) {
            setFullscreen(false);
            FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
            decorView.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            this.activity.setRequestedOrientation(savedOrientation);
        }
    }
    
    @Override
    public final boolean isFullscreen() {
        return customView != null;
    }
    
    /**
     * Decoded from resources on first request and cached for later calls.
     */
    @Override
    public final Bitmap getDefaultVideoPoster() {
        if (this.defaultPoster == null) {
            this.defaultPoster = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.default_video_poster);
        }
        return this.defaultPoster;
    }
    
    @Override
    public final View getVideoLoadingProgressView() {
        // Inflated once with no parent and reused afterwards.
        if (this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this.activity).inflate(R.layout.video_loading_progress,null);
        }

        return this.loadingView;
    }
    
    @Override
    public final void updateTabTitle(Tab tab) {

    }
    
    /**
     * Shows the maximum-tabs warning toast; no tab is touched.
     */
    @Override
    public final void clearTabs() {
        ToastUtils.showToast(activity, R.string.max_tabs_warning);
    }
    
    /**
     * Sets or clears FLAG_FULLSCREEN on the window. On exit it also asks for visible system UI on
     * the custom view, or on webContainer when none is shown. hideCustomView calls this before
     * nulling customView, so the custom view receives the flag.
     */
    private void setFullscreen(boolean gestureEnterFullscreen) {
        fullscreenMode = gestureEnterFullscreen;
        Window window = this.activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (gestureEnterFullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (customView != null) {
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            else
            {
                webContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
        window.setAttributes(attrs);
    }
    
    /**
     * Reports fullscreen mode, i.e. true only while setFullscreen(true) is in effect.
     */
    @Override
    public final boolean canGoBack() {
        return fullscreenMode;
    }

    @Override
    public boolean handleBackPress() {
    	boolean wasHandled = false;
		this.systemUiHelper.resetAll();

        // A page's open prompt (geolocation, permission) is answered no before anything else.
        // Handlers are tried in priority order: action menu, find in page, fullscreen video,
        // suggestions, action bar menu and then the tab menu; the first that applies consumes the
        // press.
        if(tabManager.cancelDialogShell()) {
			wasHandled = true;
        } else if(controlPanel.actionMenu.opened) {
			controlPanel.cancel();
			wasHandled = true;
        } else if(this.headView.isFindOnPageVisible()) {
			tabManager.getUi().hideFindOnPage();
			wasHandled = true;
        }  else if(isFullscreen()) {
			tabManager.hideCustomView();
			wasHandled = true;
        } else {
            SuggestFragment suggest = SuggestFragment.findByTag(this.activity.getSupportFragmentManager());
            if(null != suggest && !suggest.isHidden()) {
                suggest.hideThis();
				wasHandled = true;
            } else {
                // The action bar menu is found by its fragment tag and hidden if it is showing.
                ActionBarMenuFragment menu = (ActionBarMenuFragment) this.activity.getSupportFragmentManager().findFragmentByTag("action_bar_menu_fragment");
                if(null != menu && !menu.isHidden()) {
                    menu.hideThis();
                    wasHandled = true;
                } else {
                    wasHandled = this.getFragments().handleBackPress();
                }
            }
        }
        return wasHandled;
    }
    
    @Override
    public final BrowserUiController2 getFragments() {
        return ((BrowserHost) this.activity).getFragments();
    }
    
    @Override
    public final BaseHeadView getHeadView() {
        return this.headView;
    }

    @Override
    public final SlideGroup getSlideGroup() {
        return this.systemUiHelper;
    }
    
    private Drawable secureIcon;
    private Drawable mixedIcon;
    private Drawable badCertificateIcon;
    
    /**
     * Finds the main layout's containers under the content view and builds the control panel,
     * screenshot swiper and header slide panel. The header panel is registered in systemUiHelper,
     * and the three security icons are loaded once for updateHead.
     */
    public BrowserUiController(FragmentActivity activity, BrowserController controller) {
        this.activity = activity;
        this.tabManager = controller;
        this.tabList = controller.getTabList();
        
        FrameLayout container = (FrameLayout) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
		this.webContainer = (FrameLayout) container.findViewById(R.id.ui_main_web_container);
		this.fullscreenContainer = (FrameLayout) container.findViewById(R.id.fullscreen_custom_content);
		View head = container.findViewById(R.id.ui_main_head_container);
		View controlpanel = container.findViewById(R.id.ui_main_web_control_panel);
     	this.systemUiHelper = new SlideGroup();
		this.controlPanel = new FloatingMenu(this.tabManager, this, controlpanel);
		// The first-run hint over the panel, until its continue button stores WIZARD_VERSION
		if (controller.getAppContext().settings.getPreferences().getInt("WIZARD_VERSION", 0) < 1) {
			ru.velralin.browser.ui.tooltip.FloatingMenu hint = new ru.velralin.browser.ui.tooltip.FloatingMenu(activity, (ViewGroup) container.findViewById(R.id.ui_main_top_container), controller);
			hint.parent.addView(hint.menuView);
		}
		View swiper = container.findViewById(R.id.ui_main_web_layer);
		this.tabSwiper = new ScreenshotSwiper(this.tabManager,swiper);
        this.headerPanel = new SlidePanel(Direction.TOP);
        this.headerPanel.attach(head,null);
        this.systemUiHelper.add(this.headerPanel);
        
        Resources resources = this.activity.getResources();
        this.secureIcon = resources.getDrawable(R.drawable.img_security_secure);
        this.mixedIcon = resources.getDrawable(R.drawable.img_security_mixed);
        this.badCertificateIcon = resources.getDrawable(R.drawable.img_security_bad_certificate);
    }


    /**
     * Slides every registered panel back into view.
     */
    @Override
    public final void setAllVisible() {
        this.systemUiHelper.resetAll();
    }

    @Override
    public final void refreshBookmarksButton() {
        // The favorite button is updated only when there is a current tab.
        Tab tab = this.tabManager.getCurrentTab();
        if (null != tab) {
            this.headView.updateFavoriteButton(tab);
        }
    }

    @Override
    public final void onHomeClicked() {

		// Fullscreen video is closed before the home screen is shown.
		if(isFullscreen()) {
			hideCustomView();
		}

		this.getFragments().showHome();

    }
    
    @Override
    public final FloatingMenu getSettingsHelper() {
        return this.controlPanel;
    }
    
	/**
	 * Refreshes the tab count and theme. It reloads the current tab when its safe-surf state is
	 * NO_INTERNET or PAGE_UNAVAILABLE; state 0 never reloads.
	 */
	@Override
	public final void dismissPopups() {
		this.resumeTabs();
		this.applyTheme();
		Tab tab = this.tabManager.getCurrentTab();

		if(null != tab) {
			int errorType = tab.safeSurf.state;
			if(errorType != 0 && (errorType == TabType.NO_INTERNET || errorType == TabType.PAGE_UNAVAILABLE)) {
				this.tabManager.reloadCurrentTab();
			}
		}
	}
	
    @Override
    public final int getHeadHeight() {
        // The head's height in pixels, also used as the tab's title height.
        return this.activity.getResources().getDimensionPixelOffset(R.dimen.head_layout_height);
    }
    
    /**
     * Picks a head theme from device type, incognito and safe mode. Safe mode comes from the
     * current tab while the browser is shown, from the fragment controller if there is no current
     * tab, and is false otherwise.
     */
    @Override
    public void applyTheme() {
        boolean isSafeMode = false;
        boolean isIncognito = this.tabManager.getSettings().incognito;
        if (this.getFragments().isBrowserShown()) {
            Tab currentTab = this.tabManager.getCurrentTab();
            isSafeMode = null != currentTab ? currentTab.safeMode : this.getFragments().isSafeMode();
        }
        HeadTheme theme = SkinManager.getCurrent().selectHeadTheme(KMApplication.isTablet(), isIncognito, isSafeMode);
        if(theme!=this.themeStyle) {
            
            FloatingMenu settingsHelper = this.controlPanel;
            settingsHelper.bookmarkButton.setBackgroundResource(theme.getControlSearchButton());
            settingsHelper.copyButton.setBackgroundResource(theme.getControlSearchButton());
            settingsHelper.shareButton.setBackgroundResource(theme.getControlSearchButton());
            settingsHelper.shareIcon.setImageResource(theme.getShareButton());
            settingsHelper.bookmarkIcon.setImageResource(theme.getBookmarksButton());
            settingsHelper.copyIcon.setImageResource(theme.getCopyButton());
            
            // Tablets and phones swap which tab button gets the tabs background and which gets the
            // control background. The count label not used on each device is blanked.
            if(KMApplication.isTablet()) {
            	settingsHelper.tabButton.setBackgroundResource(theme.getControlTabsButton());
            	settingsHelper.tabText.setTextColor(settingsHelper.resources.getColor(theme.getControlTabsTextColor()));
                settingsHelper.tabsButton.setBackgroundResource(theme.getTabsButton());
                settingsHelper.tabCountText.setText("");
                
            } else {
            	settingsHelper.tabButton.setBackgroundResource(theme.getTabsButton());
            	settingsHelper.tabText.setText("");
            	settingsHelper.tabsButton.setBackgroundResource(theme.getControlTabsButton());
                settingsHelper.tabCountText.setTextColor(settingsHelper.resources.getColor(theme.getControlTabsTextColor()));
            }

			this.headView.applyTheme(theme);
        }

    }


    /**
     * Switches the head mode; TITLE mode also sets param as the title. The theme is then
     * re-applied.
     */
    @Override
    public final void showHeadAlert(HeadMode mode, String param) {
		this.headView.setMode(mode);
        if(mode == HeadMode.TITLE) {
			this.headView.setTitle(param);
        }
        
		applyTheme();
        
    }
    
    
    @Override
    public final void showFindOnPage() {

		this.headView.showFindOnPage();
    }
    
    
    @Override
    public final void hideFindOnPage() {
        
		// Besides hiding the find bar, highlighted matches are cleared on the current tab's
		// WebView.
		this.headView.hideFindOnPage();
        Tab tab = this.tabManager.getCurrentTab();
        if(null != tab) {
            tab.webView.clearMatches();
        }
    }
    
    @Override
    public final void updateSafeMode(Tab tab) {
    	// Follows the tab's safe-mode flag in the fragment controller.
    	if(tab.safeMode) {
    		this.getFragments().enableSafeMode();
    	} else {
    		this.getFragments().disableSafeMode();
    	}
    }
    
    @Override
    public final void showPageSavedToast(boolean saved)
    {
        // Picks the saved or not-saved message from the flag.
        ToastUtils.showToast(this.activity, saved?R.string.page_saved:R.string.page_not_saved);

    }


    @Override
    public final void updateTabIcon(Tab tab) {

        // Forwards the tab's favicon to the controller.
        this.tabManager.updateFavicon(tab.getFavicon());
	}
    
    @Override
    public final void drawPreview(Canvas canvas) {
        ((FrameLayout) this.activity.getWindow().getDecorView()
						.findViewById(android.R.id.content)).findViewById(R.id.ui_main_web_tab_container).draw(canvas);
    }


}
