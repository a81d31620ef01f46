/*
 * Fetches suggestions over the network through RoboSpice's Retrofit support. The query and type
 * are stored at construction, and loadDataFromNetwork passes them to the SuggestApi service, which
 * returns parsed SuggestData.
 */
package ru.velralin.browser.suggest.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ru.velralin.browser.suggest.SuggestApi;
import ru.velralin.browser.suggest.data.SuggestData;

public class SuggestRequest extends RetrofitSpiceRequest<SuggestData, SuggestApi> {

	private String mQuery;
	private String mType;

	public SuggestRequest(String query, String type) {
		super(SuggestData.class, SuggestApi.class);
		this.mQuery = query;
		this.mType = type;
	}

	@Override
	public SuggestData loadDataFromNetwork() {
		return getService().getSuggest(mType, mQuery);
	}
}
