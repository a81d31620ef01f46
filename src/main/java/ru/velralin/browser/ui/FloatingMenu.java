/*
 * Builds the floating control panel's center button and a radial ActionMenu around it with four
 * sub-actions: share, copy, a search-or-tabs switch and add-bookmark. One click listener serves
 * every control: it hides suggestions, records user activity, runs the chosen action with its
 * statistics events, and then closes the menu if it is open. A long press toggles the menu and
 * starts an invisible drag from the center button. The panel is registered with the UI's slide
 * group; sliding off screen closes the menu, and so does any height change of the container.
 * Search mode swaps the roles of the center button and the tab sub-action: it is read once at
 * construction for the button images and on every click for behavior.
 */
package ru.velralin.browser.ui;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarevel.lib.util.ShareUtils;
import ru.actionmenu.widget.ActionButton;
import ru.actionmenu.widget.ActionMenu;
import ru.actionmenu.widget.ActionMenuBuilder;
import ru.velralin.browser.app.AppSettings;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.dock.AnimatedSlideItem;
import ru.velralin.browser.dock.Direction;
import ru.velralin.browser.dock.IntHolder;
import ru.velralin.browser.dock.SlideGroup;
import ru.velralin.browser.dock.SlideItem;
import ru.velralin.browser.dock.SlideListener;
import ru.velralin.browser.dock.SlideState;
import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.engine.UrlUtils;
import ru.velralin.browser.statistics.StatsEvents;
import ru.velralin.browser.util.ToastUtils;
import ru.velralin.browser.widget.LayoutListenerHelper;
import ru.velralin.browser.widget.LayoutSizeListener;
import ru.telroro.animation.FloatingMenuAnimator;
import ru.velralin.sibnet_browser.R;

public final class FloatingMenu {

    /**
     * Закрепить позицию ActionMenu
     */
    boolean pinned;

    /**
     * Browser instance.
     */
    BrowserController browser;
    /**
     * BaseUI controller.
     */
    BrowserUiController baseUi;
    /**
     * Basic menu content root container.
     */
    public ViewGroup container;
    /**
     * Click listener.
     */
    private View.OnClickListener clickListener;
    /**
     * Container for the tabs button content.
     */
    LinearLayout tabsButton;
    /**
     * Tab count TextView.
     */
    TextView tabCountText;
    /**
     * Bookmark button icon.
     */
    ImageView bookmarkIcon;
    /**
     * Share button icon.
     */
    ImageView shareIcon;
    /**
     * Copy button icon.
     */
    ImageView copyIcon;
    /**
     * Tab TextView.
     */
    TextView tabText;
    /**
     * Drag state.
     */
    public IntHolder dragState;
    /**
     * Touch slop in pixels.
     */
    private int touchSlop;
    /**
     * Slop in pixels.
     */
    private int slop;
    /**
     * Dock helper.
     */
    private AnimatedSlideItem dockHelper;
    /**
     * Dock manager.
     */
    public SlideGroup dockManager;
    Resources resources;
    /**
     * Closes the menu when the container height changes.
     */
    private LayoutSizeListener scrollListener;
    /**
     * The four sub-action buttons; the click listener tells them apart by identity.
     */
    ActionButton bookmarkButton;
    ActionButton shareButton;
    ActionButton copyButton;
    ActionButton tabButton;
    public ActionMenu actionMenu;

    /**
     * The view passed in must contain control_panel_tabs and becomes container, the root the menu
     * is drawn in. baseUi.systemUiHelper must already exist, because the panel registers with it
     * here.
     */
    public FloatingMenu(BrowserController browser, BrowserUiController baseUi, View view) {
        this.browser = browser;
        this.baseUi = baseUi;
        this.container = (ViewGroup) view;

        // anonymous click listener for all controls inside the menu
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // hide popups
                browser.getUi().getFragments().hideSuggest();
                // Runs before the branches, so every click, the center button included, counts as
                // user activity.
                KMApplication.onUserAction();

                // Center button: when the menu is open it only closes it. Otherwise it opens the
                // tab list outside search mode, or opens search in search mode.
                if (view == tabsButton) {
                    if (!KMApplication.isSearchMode()) {
                        if (actionMenu.opened) {
                            cancel();
                        } else {
                            StatsEvents.logOpenTabs();
                            KMApplication.getInstance().getInputHelper().hideKeyboard(browser.getActivity());
                            baseUi.getFragments().showTabs();
                        }
                    } else {
                        if (actionMenu.opened) {
                            cancel();
                        } else {
                            baseUi.headView.openSearch();
                            StatsEvents.logPanelSearch();
                        }
                    }
                } else if (view == shareButton) {
                    StatsEvents.logShareLink();
                    StatsEvents.logActionButton("share");
                    StatsEvents.logActionButton("action");
                    ShareUtils.share(browser.getActivity(), currentUrl(), "");
                } else if (view == copyButton) {
                    StatsEvents.logCopyLink();
                    StatsEvents.logActionButton("copy");
                    StatsEvents.logActionButton("action");
                    KMApplication.getInstance().getClipboardHelper().copyText(currentUrl());
                    ToastUtils.showToast(browser.getActivity(), R.string.link_copied);
                } else if (view == tabButton) {
                    // The tab sub-action does the opposite of the center button: it shows tabs in
                    // search mode and opens search otherwise.
                    if (KMApplication.isSearchMode()) {
                        StatsEvents.logOpenTabs();
                        KMApplication.getInstance().getInputHelper().hideKeyboard(browser.getActivity());
                        baseUi.getFragments().showTabs();
                        StatsEvents.logActionButton("new_tab");
                    } else {
                        baseUi.headView.openSearch();
                        StatsEvents.logMenuSearch();
                        StatsEvents.logActionButton("search");
                    }
                    // Each sub-action logs its own name plus a shared "action" event.
                    StatsEvents.logActionButton("action");
                } else if (view == bookmarkButton) {
                    browser.getUi().getFragments().showAddFavorite();
                    StatsEvents.logActionButton("add_bookmarks");
                    StatsEvents.logActionButton("action");
                }

                // cancel the menu if any of it's actions is picked
                if (actionMenu.opened) {
                    // Center-button closes have already gone through cancel(), so this close
                    // catches the sub-action clicks.
                    actionMenu.close();
                }
            }
        };

        // The drawables chosen here use this one reading of the mode.
        boolean searchMode = KMApplication.isSearchMode();

        // tabs button container
        tabsButton = (LinearLayout) view.findViewById(
                R.id.control_panel_tabs);
        tabsButton.setOnClickListener(clickListener);

        // center button background (either search or tabs)
        if (searchMode) {
            tabsButton.setBackgroundResource(
                    R.drawable.btn_control_search);
        } else {
            tabsButton.setBackgroundResource(
                    R.drawable.btn_control_tabs);
        }

        // tab count text
        tabCountText = (TextView) view.findViewById(
                R.id.control_panel_tab_num);

        // long tap on the tabsButton toggles the ActionMenu and starts dragging
        tabsButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                StatsEvents.logActionMenuLongPress();
                AppSettings settings = browser.getSettings();
                // The help flag is cleared and committed on the first long press, so later presses
                // skip the write.
                if (settings.floatingMenuHelp) {
                    settings.floatingMenuHelp = false;
                    settings.host.getSettings().getEditor()
                            .putBoolean("FLOATING_MENU_HELP",
                                    settings.floatingMenuHelp).commit();
                }
                if (actionMenu.opened) {
                    actionMenu.close();
                } else {
                    actionMenu.open(true);
                }
                // Checked again after the toggle, so a drag starts only when this press opened the
                // menu.
                if (actionMenu.opened) {
                    ClipData data = ClipData.newPlainText("ActionMenu", "ActionMenu");
                    // Creates a new drag shadow builder: an empty shadow, 1x1 as Android 9+ needs
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(null) {
                        @Override
                        public void onProvideShadowMetrics(Point size, Point touch) {
                            size.set(1, 1);
                        }
                    };
                    // Starts the drag
                    tabsButton.startDrag(data,  /*the data to be dragged*/
                            shadowBuilder,  /*the drag shadow builder*/
                            null,  /*no need to use local data*/
                            0      /*flags*/
                    );
                }
                // Returning true consumes the long press, so Android does not also deliver a click
                // to the center button.
                return true;
            }
        });

        // drag state holder
        dragState = new IntHolder();

        // touch slop
        ViewConfiguration conf = ViewConfiguration.get(view.getContext());
        touchSlop = conf.getScaledTouchSlop();
        slop = touchSlop;

        // initialize the dock helper that handles menu positioning
        dockHelper = new AnimatedSlideItem(Direction.BOTTOM);
        dockHelper.attach(view, new SlideListener() {

            @Override
            public void onStateChanged(SlideItem item, SlideState state) {
                // Every slide state change resets dragState to 0 unless the menu is pinned.
                if (!pinned) {
                    dragState.value = 0;
                }
                switch (state) {
                    // close the menu when the panel slides away
                    case OFF_SCREEN:
                        actionMenu.close();
                        break;
                    default:
                        break;
                }
            }
        });

        // add the bottom dock
        dockManager = baseUi.systemUiHelper;
        // Registering with the shared slide group lets it position this panel; the group comes
        // from baseUi, so it must exist before this constructor runs.
        dockManager.add(dockHelper);

        // add listener for global layout updates
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // re-measure the docked items on layout
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass of the view tree, so docked items are
                // re-measured whenever anything lays out.
                dockManager.measureAll();
            }
        });

        // ActionMenu view creation
        Context ctx = baseUi.getActivity().getBaseContext();
        resources = baseUi.getActivity().getResources();
        // sizes
        int actionSize = resources.getDimensionPixelSize(R.dimen.control_action_button_size);
        int menuRadius = resources.getDimensionPixelSize(R.dimen.control_action_menu_radius);

        // containers
        FrameLayout.LayoutParams actionParams =
                new FrameLayout.LayoutParams(actionSize,
                        actionSize, Gravity.TOP | Gravity.LEFT);
        // shared sub-action button drawable
        Drawable subActionButtonDrawable = ResourcesCompat.getDrawable(resources,
                R.drawable.btn_control_panel_sub_action_selector, ctx.getTheme());

        // shared icon pararms
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int margin = resources.getDimensionPixelSize(R.dimen.control_sub_action_button_content_margin);
        // One params object, with the same margin on all four sides, is shared by every
        // sub-action's icon.
        contentParams.setMargins(margin, margin, margin, margin);

        // share button
        shareIcon = new ImageView(ctx);
        shareIcon.setImageResource(R.drawable.img_btn_control_action_share);
        shareButton = new ActionButton(ctx,
                actionParams, subActionButtonDrawable, shareIcon,
                contentParams, new FloatingMenuAnimator());
        shareButton.setOnClickListener(clickListener);

        // copy button
        copyIcon = new ImageView(ctx);
        copyIcon.setImageResource(R.drawable.img_btn_control_action_copy);
        copyButton = new ActionButton(ctx,
                actionParams, subActionButtonDrawable, copyIcon,
                contentParams, new FloatingMenuAnimator());
        copyButton.setOnClickListener(clickListener);

        // tab switch button
        tabText = new TextView(ctx);
        tabText.setGravity(Gravity.CENTER);
        tabText.setTypeface(null, Typeface.BOLD);
        // Sized in scaled pixels, so the tab text follows the user's font size setting.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);

        // In search mode the tab sub-action shows the tabs image and otherwise the search image,
        // the reverse of the center button background chosen earlier.
        Drawable tabButtonDrawable = searchMode ?
                ResourcesCompat.getDrawable(resources,
                        R.drawable.btn_control_tabs, ctx.getTheme())
                :
                ResourcesCompat.getDrawable(resources,
                        R.drawable.btn_control_search, ctx.getTheme());
        tabButton = new ActionButton(ctx,
                actionParams, tabButtonDrawable, tabText,
                contentParams, new FloatingMenuAnimator());
        tabButton.setOnClickListener(clickListener);

        // bookmark button
        bookmarkIcon = new ImageView(ctx);
        bookmarkIcon.setImageResource(R.drawable.img_btn_control_action_bookmarks);
        bookmarkButton = new ActionButton(ctx,
                actionParams, subActionButtonDrawable, bookmarkIcon,
                contentParams, new FloatingMenuAnimator());
        bookmarkButton.setOnClickListener(clickListener);

        // container size listener that cancels the ActionMenu when the height changes
        scrollListener = new LayoutSizeListener() {

            @Override
            public void onWidthChanged(int width) {
            }

            @Override
            public void onHeightChanged(int height) {
                // Any height change closes an open menu; width changes are ignored.
                if (actionMenu.opened) {
                    actionMenu.close();
                }
            }
        };
        LayoutListenerHelper.addLayoutListener(container, scrollListener);

        // add all ActionMenu controls
        ActionMenuBuilder builder =
                new ActionMenuBuilder(ctx)
                        .addSubAction(shareButton, actionSize, actionSize)
                        .addSubAction(copyButton, actionSize, actionSize)
                        .addSubAction(tabButton, actionSize, actionSize)
                        .addSubAction(bookmarkButton, actionSize, actionSize);

        // Besides the fields set here, the menu below also takes the builder's animation handler,
        // animation flag and state listener, left as the builder's constructor set them.
        builder.actionView = tabsButton; // center (main) button
        builder.rootView = container; // root container;
        builder.startAngle = 170; // top-left startAngle
        builder.endAngle = 280; // bottom-right endAngle
        builder.radius = menuRadius; // menu radius

        // construct action menu
        actionMenu = new ActionMenu(builder.actionView, builder.startAngle, builder.endAngle,
                builder.radius, builder.subActions, builder.animationHandler, builder.animated,
                builder.stateListener, builder.rootView);
    }

    /*URL to share or copy, with a default*/
    final String currentUrl() {
        // With no current tab, or a tab whose URL UrlUtils treats as blank, the fixed home address
        // is returned; otherwise the tab's URL is returned unchanged.
        Tab tab = browser.getCurrentTab();
        String url = "http://homepage.example";
        if (tab != null) {
            url = tab.getUrl();
            if (UrlUtils.isBlank(url)) {
                url = "http://homepage.example";
            }
        }
        return url;
    }

    public final void cancel() {
        // The "cancel" event is logged even if the menu was already closed.
        actionMenu.close();
        StatsEvents.logActionButton("cancel");
    }
}
