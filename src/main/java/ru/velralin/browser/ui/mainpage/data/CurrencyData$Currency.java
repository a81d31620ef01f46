package ru.velralin.browser.ui.mainpage.data;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown XML elements are ignored, so the feed may carry extra fields; price and change must
 * still be present.
 */
@Root(strict = false)
public class CurrencyData$Currency {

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
        return !TextUtils.isEmpty(mPrice);
    }
}
