/*
 * Simple XML maps the currency widget reply onto this object through annotated getter and setter
 * pairs. Both methods of a pair carry the same annotation and name, because the library joins them
 * into one property. A missing usd or eur element leaves that field null.
 */
package ru.velralin.browser.ui.mainpage.data;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.velralin.browser.robospice.IRoboSpiceData;

/**
 * Currency widget reply: root "kmdata" with optional usd and eur entries.
 */
@Root(name = "kmdata", strict = false)
public class CurrencyData implements IRoboSpiceData {

    private Currency mUsd;
    private Currency mEur;

    @Element(name = "usd", required = false)
    public Currency getUsd() {
        return mUsd;
    }

    @Element(name = "usd", required = false)
    public void setUsd(Currency value) {
        mUsd = value;
    }

    @Element(name = "eur", required = false)
    public Currency getEur() {
        return mEur;
    }

    @Element(name = "eur", required = false)
    public void setEur(Currency value) {
        mEur = value;
    }

    /**
     * Unknown XML elements are ignored, so the feed may carry extra fields; price and change must
     * still be present.
     */
    @Root(strict = false)
    public static class Currency {

        /**
         * The change is parsed as a float; the price is kept as the text the feed sends.
         */
        private float mChange;
        private String mPrice;

        /*
         * Getters and setters
         */

        @Element
        public float getChange() {
            return mChange;
        }

        @Element
        public void setChange(float value) {
            mChange = value;
        }

        @Element
        public void setPrice(String value) {
            mPrice = value;
        }

        @Element
        public String getPrice() {
            return mPrice;
        }

        /*
         * Validating
         */

        public boolean isValid() {
            // Only the price is checked: a null or empty price makes the entry invalid, while the
            // change is not looked at.
            return !TextUtils.isEmpty(mPrice);
        }
    }
}
