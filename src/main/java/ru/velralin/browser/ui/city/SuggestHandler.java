/*
 * Runs the delayed city search on the thread that created it, the fragment's main thread. When its
 * message arrives it reads the fragment's latest query, so only the text present at that moment is
 * sent.
 */
package ru.velralin.browser.ui.city;

import android.os.Handler;
import android.os.Message;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import ru.velralin.browser.ui.city.data.CityData;
import ru.velralin.browser.ui.city.request.CitySuggestRequest;

final class SuggestHandler extends Handler {

    final CitySuggestFragment fragment;
    SuggestHandler(CitySuggestFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(final Message msg) {
        String suggestImpl = fragment.lastQuery;
        // Убираем пробелы в начале запроса
        suggestImpl = suggestImpl.replaceAll("^\\s+", "");
        CitySuggestRequest request = new CitySuggestRequest(suggestImpl);
        // The result is cached under "city_suggest", the key searchCities clears before each new
        // search. Results go to showCities without the selection mark, and failures are ignored.
        fragment.spiceManager.execute(request, "city_suggest", -1L, new RequestListener<CityData>() {

            @Override
            public void onRequestSuccess(final CityData result) {
                CityData data = (CityData) result;
                fragment.showCities(data, false);
            }

            @Override
            public void onRequestFailure(SpiceException e) {
            }

        });
    }
}
