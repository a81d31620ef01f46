/*
 * Loads news as a RoboSpice request, passing the category and count stored at construction to
 * MainPageApi's news call.
 */
package ru.velralin.browser.ui.mainpage.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ru.velralin.browser.ui.mainpage.MainPageApi;
import ru.velralin.browser.ui.mainpage.data.NewsData;

public class NewsRequest extends RetrofitSpiceRequest<NewsData, MainPageApi> {

    private int mNewsCount;
    private String mCategory;

    public NewsRequest(int newsCount, String category) {
        super(NewsData.class, MainPageApi.class);
        mNewsCount = newsCount;
        mCategory = category;
    }

    @Override
    public NewsData loadDataFromNetwork() {
        // The third argument is always the fixed string "weight"; only category and count vary per
        // request.
        return getService().getNewsResponse(mCategory, mNewsCount, "weight");
    }
}
