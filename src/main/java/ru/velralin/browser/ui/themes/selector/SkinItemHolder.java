/*
 * Keeps one skin page's root view and its preview and tick image views, found once by id, so the
 * adapter can toggle the tick later.
 */
package ru.velralin.browser.ui.themes.selector;

import android.view.View;
import android.widget.ImageView;

import ru.velralin.sibnet_browser.R;

final class SkinItemHolder {
	final View root;
	final ImageView image;
	final ImageView tick;
	SkinItemHolder(View root) {
		this.root = root;
		image = (ImageView)root.findViewById(R.id.item_skin_selector_imageview);
		tick = (ImageView)root.findViewById(R.id.item_skin_selector_tick);
	}
}
