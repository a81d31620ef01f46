/*
 * Adds a back/logo button and a delete button to the header. The delete button can only show while
 * editEnabled is set, which hideVoiceInput and onCleared decide. Each mode or search-state change
 * re-checks the delete button through setDeleteVisible. With a tablet theme, the back/logo icon
 * follows the stored safe-surf state, and it is redrawn whenever a theme is applied.
 */
package ru.velralin.browser.ui.head;

import android.view.View;
import android.widget.ImageButton;

import ru.velralin.browser.engine.BrowserController;
import ru.velralin.browser.engine.NullController;
import ru.velralin.browser.engine.Tab;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.ui.themes.HeadTheme;
import ru.velralin.browser.ui.themes.TabletHeadTheme;
import com.quarevel.lib.util.Logger;
import ru.velralin.sibnet_browser.R;

public final class SearchHeadView extends HeadView {
    /**
     * Gate for the delete button: while it is false, setDeleteVisible hides the button whatever it
     * is asked.
     */
    private boolean editEnabled;
    ImageButton backLogoButton, deleteButton;
    /**
     * Set only when an applied theme is a TabletHeadTheme; while it is null, setSafeSurfState
     * leaves the back/logo icon as it is.
     */
    private TabletHeadTheme editTheme;
    private View.OnClickListener clickListener2;

    public SearchHeadView(BrowserController controller, View root) {
        super(controller, root);
        editable = false;
    }

    @Override
    protected final void initViews(View view) {
        super.initViews(view);

        // A second listener for the two buttons this class adds; the base class's listener stays
        // on the other buttons.
        clickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == backLogoButton) {
                    openSearch();
                } else if (v == deleteButton) {
                    clearSearchText();
                }
            }
        };

        backLogoButton = (ImageButton) view.findViewById(R.id.ui_main_head_back_logo);
        backLogoButton.setOnClickListener(clickListener2);
        deleteButton = (ImageButton) view.findViewById(R.id.common_search_delete_btn);
        deleteButton.setOnClickListener(clickListener2);
    }

    @Override
    protected final void applyMode(HeadMode mode) {
        // The base call swaps title and editor first; the delete button then follows the mode,
        // still subject to editEnabled.
        super.applyMode(mode);

        switch (mode) {
            case TITLE: {
                setDeleteVisible(false);
                break;
            }
            case EDIT: {
                setDeleteVisible(true);
                break;
            }
        }
    }

    @Override
    public final void hideVoiceInput() {
        super.hideVoiceInput();
        // Shows the theme's stop drawable and turns on editEnabled, so setDeleteVisible(true) can
        // take effect.
        deleteButton.setImageDrawable(editDrawable);
        editEnabled = true;
        setDeleteVisible(true);
    }


    @Override
    public final void onCleared() {
        super.onCleared();
        // The theme's refresh drawable goes back on the button before its visibility is decided.
        deleteButton.setImageDrawable(idleDrawable);

        // With a NullController only an error is logged, and editEnabled keeps its value. Editing
        // is enabled when a tab is open and the tab list is hidden, which also hides the voice
        // button; otherwise editing is disabled and the button is hidden.
        if (controller instanceof NullController) {
            Logger.logTagError("mUiController NullController");
        } else if (controller.getCurrentTab() != null && !controller.getUi().getFragments().isTabsVisible()) {
            editEnabled = true;

            setDeleteVisible(true);
            voiceButton.setVisibility(View.GONE);
        } else {
            editEnabled = false;
            setDeleteVisible(false);
        }
    }

    @Override
    public final boolean isFindOnPageVisible() {
        return super.isFindOnPageVisible();
    }

    @Override
    public final void onSearchStateChanged(int state) {
        // The base call sets the voice button first. State 0 shows delete only while the tab list
        // is hidden, states 1 and 2 hide it, and other values change nothing.
        super.onSearchStateChanged(state);

        switch (state) {
            case 0:
                if (!controller.getUi().getFragments().isTabsVisible()) {
                    setDeleteVisible(true);
                } else {
                    setDeleteVisible(false);
                }
                break;
            case 1:
                setDeleteVisible(false);
                break;
            case 2:
                setDeleteVisible(false);
                break;

        }

    }

    @Override
    public final void onPageSelected(Tab tab) {
        super.onPageSelected(tab);
    }

    @Override
    public final void onPageAttached(Tab tab) {
    }

    @Override
    public final void onPageDetached(Tab tab) {
    }

    @Override
    public final void setSafeSurfState(SafeSurfVerdict state, boolean isCurrentPage) {
        super.setSafeSurfState(state, isCurrentPage);

        if (editTheme != null && editTheme instanceof TabletHeadTheme) {
            // With isCurrentPage true, the forward icon wins over any verdict; with it false,
            // DANGER gives the back icon.
            if (isCurrentPage) {
                backLogoButton.setImageResource(editTheme.getForwardIcon());
            } else {
                // Before any verdict is set the state is PENDING, which shows the logo.
                switch (state) {
                    case UNWANTED:
                    case ILLEGAL:
                    case DANGER:
                        backLogoButton.setImageResource(editTheme.getBackIcon());
                        return;
                    default:
                        if (editTheme != null) {
                            backLogoButton.setImageResource(editTheme.getHeadLogoIcon());
                        }
                }
            }
        }

    }

    private void setDeleteVisible(boolean visible) {
        // For example, setDeleteVisible(true) with editEnabled still false keeps the button
        // hidden.
        visible = visible && editEnabled;

        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void applyTheme(HeadTheme theme) {
        super.applyTheme(theme);

        if (theme instanceof TabletHeadTheme) {
            // A theme that is not a tablet theme keeps the previous editTheme.
            editTheme = ((TabletHeadTheme) theme);
        }

        // Re-applies the stored state after editTheme is updated, so the back/logo icon uses the
        // new theme's images.
        setSafeSurfState(safeSurfState, safeSurfFlag);
    }
}
