/*
 * Fetches city suggestions for a query through the CityApi Retrofit service, with RoboSpice
 * running the call and returning the parsed CityData.
 */
package ru.velralin.browser.ui.city.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ru.velralin.browser.ui.city.CityApi;
import ru.velralin.browser.ui.city.data.CityData;

public class CitySuggestRequest extends RetrofitSpiceRequest<CityData, CityApi> {
	
	private String mQuery;
	
	public CitySuggestRequest(final String query) {
		super(CityData.class, CityApi.class);
		
		this.mQuery = query;
	}
	
	@Override
	public CityData loadDataFromNetwork() {
		return getService().getCitySuggest(mQuery);
	}
	
	
}
