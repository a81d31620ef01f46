/*
 * Asks a remote checker service about a URL and turns the reply into a SafeSurfVerdict. The
 * Retrofit client is built once in the constructor and its call blocks, so check must run off the
 * main thread, where CheckTask runs it. The public cache maps a URL's hash code to a verdict code,
 * and CheckTask writes it while holding lock.
 */
package ru.velralin.browser.safesurf;

import android.os.AsyncTask;
import android.util.SparseIntArray;

import com.quarevel.lib.loader.NetworkUtils;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ru.velralin.browser.app.KMApplication;
import ru.velralin.browser.robospice.BrowserSpiceService;

public final class SafeSurfChecker {

    /**
     * Guards cache; CheckTask holds it while writing.
     */
    public Object lock = new Object();

    public SparseIntArray cache = new SparseIntArray();

    private final int noValue = -1;

    public AsyncTask<Void, Void, SafeSurfVerdict> task;

    private SafeSurfApi api;

    SafeSurfChecker() {
        // The services.url setting is read at each request, so a checker made before it was set follows it.
        RestAdapter restAdapter =
                new RestAdapter.Builder().setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return BrowserSpiceService.serviceUrl("http://checker.example");
                    }

                    @Override
                    public String getName() {
                        return "checker";
                    }
                }).build();
        api = restAdapter.create(SafeSurfApi.class);
    }

    /**
     * Being offline, a null reply, a network or conversion failure and even a successful 2xx reply
     * all give ERROR; only an HTTP error status is mapped through fromCode, so 603 gives DANGER
     * and 500 gives ERROR.
     */
    final SafeSurfVerdict check(String url) {
        boolean networkStatus = NetworkUtils.isOnline(KMApplication.getAppContext());
        if (networkStatus) {
            Response response = null;
            try {
                response = this.api.getSafeSurfResponse(url);
                if (response == null) {
                    return SafeSurfVerdict.ERROR;
                }
            } catch (RetrofitError error) {
                // the verdict is carried in the HTTP status code of the reply
                if (error.getKind() == RetrofitError.Kind.HTTP) {
                    return SafeSurfVerdict.fromCode(error.getResponse().getStatus());
                } else
                    return SafeSurfVerdict.ERROR;
            }
        }
        return SafeSurfVerdict.ERROR;
    }
}
