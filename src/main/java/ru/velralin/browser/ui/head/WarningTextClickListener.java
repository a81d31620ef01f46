/*
 * Swaps the inline safe-surf warning for a detailed overlay: it hides the warning text, attaches
 * warningMoreView to topContainer and fills the overlay's text for the current verdict. A click on
 * the overlay calls hideWarningMore, which reverses this.
 */
package ru.velralin.browser.ui.head;

import android.view.View;
import android.widget.TextView;

import com.quarevel.lib.cache.LocaleStrings;
import ru.velralin.browser.safesurf.SafeSurfVerdict;
import ru.velralin.browser.tabs.SafeSurfTexts;
import ru.velralin.sibnet_browser.R;

final class WarningTextClickListener implements View.OnClickListener {

    final MainHeadController owner;

    WarningTextClickListener(MainHeadController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hideWarning();
        owner.topContainer.addView(owner.warningMoreView);
        // With no verdict the overlay still opens, but its text keeps whatever it last showed.
        SafeSurfVerdict verdict = owner.getSafeSurfWarning();
        if (verdict != null) {
            TextView textView = (TextView) owner.warningMoreView.findViewById(R.id.main_head_warning_more_text);
            int str = SafeSurfTexts.getWarningTextRes(verdict);
            textView.setText(LocaleStrings.getInstance().getString(str));
        }
    }
}
