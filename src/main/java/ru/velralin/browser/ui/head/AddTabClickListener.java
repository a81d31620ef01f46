/*
 * Forwards a click on the tab strip's add item to the adapter's TabActionListener as onAddTab.
 */
package ru.velralin.browser.ui.head;

import android.view.View;

final class AddTabClickListener implements View.OnClickListener {

    final TabsAdapter owner;

    AddTabClickListener(TabsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onAddTab();
    }
}
