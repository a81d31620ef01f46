/*
 * Four relative-day buckets, each tied to a string resource. The name is looked up through
 * LocaleStrings on every toString call, so it follows whichever strings are loaded at that moment.
 */
package ru.velralin.browser.util;

import com.quarevel.lib.cache.LocaleStrings;

import ru.velralin.sibnet_browser.R;

/**
 * A day relative to today; toString gives its localized name.
 */
public enum RelativeDay {
    TODAY(R.string.today),
    YESTERDAY(R.string.yesterday),
    DAY_BEFORE_YESTERDAY(R.string.day_before_yesterday),
    OTHER(R.string.earlier_than_day_before_yesterday);

    private final int nameRes;

    RelativeDay(int nameRes) {
        this.nameRes = nameRes;
    }

    @Override
    public String toString() {
        return LocaleStrings.getInstance().getString(nameRes);
    }
}
