/*
 * A RoboSpice request that reads a named asset file instead of the network and parses it into
 * CityData with a Simple XML Persister; the context and asset name come from the constructor.
 */
package ru.velralin.browser.ui.city.request;

import android.content.Context;

import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

import ru.velralin.browser.ui.city.data.CityData;

public final class CityDataLoader extends SpiceRequest {

	private Context context;
	private String assetName;

	@Override
	public final Object loadDataFromNetwork() throws Exception {

		return parseData();
	}

	public CityDataLoader(final Context context, final String assetName) {
		super(CityData.class);

		this.context = context;
		this.assetName = assetName;
	}

	/**
	 * Returns null when opening the asset throws an IOException, while other errors from the
	 * Persister reach the caller; the stream is closed either way.
	 */
	private CityData parseData() throws Exception {

		InputStream inputStream = null;
		try {
            inputStream = context.getAssets().open(assetName);
            final CityData response = new Persister().read(CityData.class, inputStream);

            return  response;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return null;
	}
}
