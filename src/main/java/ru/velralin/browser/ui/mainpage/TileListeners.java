/*
 * Bundles the listeners the main-page adapter attaches: the four click listeners go to the widget
 * row's holder, while the long-click and drag listeners are set only on the user's tiles and
 * cleared on popular and blank cells.
 */
package ru.velralin.browser.ui.mainpage;

import android.view.View;

final class TileListeners {
    View.OnClickListener weatherClick, currencyClick, newsClick, cityClick;
    View.OnLongClickListener tileLongClick;
    View.OnDragListener tileDragListener;

    /**
     * The parameter order differs from the field order: long click comes third, before news and
     * city.
     */
    TileListeners(View.OnClickListener weatherClick,
                  View.OnClickListener currencyClick,
                  View.OnLongClickListener tileLongClick,
                  View.OnClickListener newsClick,
                  View.OnClickListener cityClick,
                  View.OnDragListener tileDragListener) {
        this.newsClick = newsClick;
        this.weatherClick = weatherClick;
        this.currencyClick = currencyClick;
        this.tileLongClick = tileLongClick;
        this.cityClick = cityClick;
        this.tileDragListener = tileDragListener;
    }
}
