/*
 * Shows and hides the soft keyboard through an InputMethodManager fetched once from the Context.
 * The Activity and EditText overloads funnel into the View overload, which hides by the view's
 * window token; a null activity or view is ignored.
 */
package com.quarevel.lib.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardHelper
{

	public InputMethodManager inputMethodManager;
	
	public KeyboardHelper(Context context)
	{
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	public final void hideKeyboard(EditText editText)
	{
		hideKeyboard((View) editText);
		// Focus is cleared after hiding so the field no longer holds the cursor.
		editText.clearFocus();
	}
	
	public final void hideKeyboard(Activity activity)
	{
		if (activity != null)
		{
			hideKeyboard(activity.getCurrentFocus());
		}
	}
	
	public final void hideKeyboard(View view)
	{
		if (view != null)
		{
			// Flags 0 hides the keyboard even if it was opened explicitly.
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	public final void showKeyboard(EditText editText)
	{
		if (editText != null)
		{	
			inputMethodManager.showSoftInput(editText, 0);
		}
	}
    
}
