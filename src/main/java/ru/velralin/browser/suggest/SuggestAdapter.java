/*
 * Shows suggestion items as rows, each with a hint text and a transfer button. Both views share
 * one click listener and carry the row's text as their tag, so the listener can read what was
 * tapped. A row shows the item's URL, or its trimmed header when the URL is null, with the first
 * match of highlightText in bold. On tablet screens the text and button are offset by leftPadding
 * and rightPadding so the row lines up with the search field.
 */
package ru.velralin.browser.suggest;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.velralin.browser.app.AppMode;
import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.suggest.data.SuggestData;
import ru.velralin.sibnet_browser.R;

final class SuggestAdapter extends ArrayAdapter<SuggestData.Item> {

  private LayoutInflater inflater;

  /**
   * The query whose first occurrence is bolded in each row; SuggestFragment sets it before
   * notifying the adapter.
   */
  String highlightText;
  /**
   * It is attached only when a row view is first inflated, so it must be set before the list
   * builds rows; recycled rows keep the listener they were created with.
   */
  View.OnClickListener itemClickListener;
  /**
   * Pixel offsets taken from the head view's search field; they are applied only on tablet
   * screens.
   */
  int leftPadding;
  int rightPadding;

  SuggestAdapter(Context context, List<SuggestData.Item> items) {
    super(context, 0, items);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SuggestViewHolder suggestViewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_suggest, null);
      suggestViewHolder = new SuggestViewHolder(this);

      suggestViewHolder.itemView = convertView;
      suggestViewHolder.hintText = (TextView) convertView.findViewById(R.id.item_suggest_hint_txt);
      suggestViewHolder.hintText.setOnClickListener(itemClickListener);
      suggestViewHolder.transferButton =
          (ImageView) convertView.findViewById(R.id.item_suggest_transfer);
      suggestViewHolder.transferButton.setOnClickListener(itemClickListener);
      // The holder is kept in the tag so recycled rows skip the findViewById lookups.
      convertView.setTag(suggestViewHolder);
    } else {
      suggestViewHolder = (SuggestViewHolder) convertView.getTag();
    }

    SuggestData.Item item = getItem(position);
    String text = item.getUrl();
    if (text == null) {
      text = item.getHeader().trim();
    }
    // The match is case-sensitive and finds only the first occurrence: text "example.com" with
    // highlightText "amp" gives index 2, so characters 2 to 4 become bold.
    int indexOf = text.indexOf(highlightText);
    if (highlightText == null || indexOf == -1) {
      suggestViewHolder.hintText.setText(text);
    } else {
      Spannable spannable = new SpannableString(text);
      spannable.setSpan(new StyleSpan(Typeface.BOLD), indexOf,
          indexOf + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      suggestViewHolder.hintText.setText(spannable);
    }

    // The click listener reads these tags, so both views must carry the current row's text after
    // recycling.
    suggestViewHolder.hintText.setTag(text);
    suggestViewHolder.transferButton.setTag(text);

    if (KMApplication.getScreenType() == AppMode.SMALL_TABLET || KMApplication.getScreenType() == AppMode.BIG_TABLET) {

      ViewGroup.MarginLayoutParams lp =
          (ViewGroup.MarginLayoutParams) suggestViewHolder.transferButton.getLayoutParams();
      // The margin keeps the button rightPadding pixels in from the row's right edge.
      lp.setMargins(0, 0, rightPadding, 0);
      suggestViewHolder.transferButton.setLayoutParams(lp);

      // The right padding reserves the button's margin plus its layout width, so the text ends
      // before the button.
      suggestViewHolder.hintText.setPadding(
          leftPadding, 0, rightPadding + lp.width, 0);
    }
    return suggestViewHolder.itemView;
  }
}
