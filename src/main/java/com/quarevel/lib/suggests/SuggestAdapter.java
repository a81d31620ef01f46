/*
 * Binds Suggestion items into list rows and colours the first highlightLength characters of each
 * item's text with the hint colour. Rows are recycled through a ViewHolder stored as the view's
 * tag, which caches the text view and an optional button. The layout in itemLayout and the
 * buttonClickListener are read only when a row is inflated, so both must be set before the list
 * first asks for views.
 */
package com.quarevel.lib.suggests;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.velralin.sibnet_browser.R;

import java.util.List;

/**
 * Adapter for displaying suggest item.
 * 
 * 
 */
public final class SuggestAdapter extends ArrayAdapter<Suggestion> {
	
	private static final int DEFAULT_ITEM_LAYOUT = R.layout.kmlib_item_suggest;
	private LayoutInflater inflater;
	private int highlightLength;
	private ForegroundColorSpan highlightSpan;
	int itemLayout = DEFAULT_ITEM_LAYOUT;
	
	View.OnClickListener buttonClickListener;

	/**
	 * Constructor.
	 * 
	 * @param context {@link Context}
	 * @param objects the objects
	 */
	public SuggestAdapter(Context context, List<Suggestion> objects) {
		// The resource id is 0 because getView inflates itemLayout itself, so ArrayAdapter never
		// builds its own view.
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.kmlib_font_hint));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder vh;
		
		if (convertView == null) {
			v = inflater.inflate(itemLayout, null);
			vh = new ViewHolder(this);
			vh.root = v;
			vh.textView = (TextView) v.findViewById(R.id.kmlib_item_suggest_textview);
			vh.button = v.findViewById(R.id.kmlib_item_suggest_button);
			if (vh.button != null) {
				// The listener is attached only when the row is inflated, so a recycled row keeps
				// whatever listener it got first.
				vh.button.setOnClickListener(buttonClickListener);
			}
			v.setTag(vh);
		} else {
			v = convertView;
			vh = (ViewHolder) convertView.getTag();
		}
		
		Suggestion item = getItem(position);
		CharSequence text = item.getText();
		// Clamping keeps the span inside the text, because setSpan throws when its end is past the
		// length; with highlightLength 5 and the text "ab", len is 2.
		int len = Math.min(highlightLength, text.length());
		SpannableString formatted = new SpannableString(text);
		formatted.setSpan(highlightSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		vh.textView.setText(formatted);
		// Setting the current item as the tag on every bind lets click handlers read the right
		// suggestion even from a recycled row.
		vh.textView.setTag(item);
		if (vh.button != null) {
			vh.button.setTag(item);
		}
		return v;
	}

}
