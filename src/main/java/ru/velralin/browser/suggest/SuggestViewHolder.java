/*
 * Holds one suggestion row's views; it is kept in the row's tag so SuggestAdapter can reuse
 * recycled rows without looking them up again.
 */
package ru.velralin.browser.suggest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SuggestViewHolder {
  final SuggestAdapter adapter;
  View itemView;
  TextView hintText;
  ImageView transferButton;

  SuggestViewHolder(SuggestAdapter adapter) {
    this.adapter = adapter;
  }
}
