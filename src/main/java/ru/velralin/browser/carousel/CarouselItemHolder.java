/*
 * Holds one carousel row's views; tab rows (isItem true) look up image, title, favicon and delete
 * button once, while frame rows leave all four null.
 */
package ru.velralin.browser.carousel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.lib.widget.CropImageView;

import ru.velralin.sibnet_browser.R;

final class CarouselItemHolder extends RecyclerView.ViewHolder {
	public CropImageView mainImage;

	public TextView title;

	public ImageView favicon;

	public View deleteButton;

	CarouselItemHolder(View view, boolean isItem) {
		super(view);
		if (isItem) {
			this.mainImage = (CropImageView)view.findViewById(R.id.item_carousel_main_image);
			this.title = (TextView)view.findViewById(R.id.item_carousel_title);
			this.favicon = (ImageView)view.findViewById(R.id.carousel_item_favicon);
			this.deleteButton = view.findViewById(R.id.item_carousel_delete_button);
		}
	}
}
