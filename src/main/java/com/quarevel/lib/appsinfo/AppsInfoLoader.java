/*
 * Loads, caches and queries the app config, with one shared instance handed out by
 * AppsInfoProvider; context must be set before any call. loadConfig fetches the JSON in the
 * background and tries the fallback URL when the primary fails. On success it writes the JSON to a
 * private file, sets configJson and parses it into appsByPackage. readCachedConfig reads that file
 * back but fills only configJson. The query methods read appsByPackage, which stays null until a
 * fetch succeeds or a caller assigns it.
 */
package com.quarevel.lib.appsinfo;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.velralin.browser.robospice.BrowserSpiceService;

public final class AppsInfoLoader {

    public boolean initialized = false;
    public Context context;
    public AppsConfigParser parser = new AppsConfigParser();

    private final String authHeaderName              = "Authorization";
    private final String authPrefix                  = "Basic ";
    private final String primaryConfigUrl            = "http://mobileapi.dev.example/app/conf_app.json";
    private final String fallbackConfigUrl           = "http://mobileapi.example/app/conf_app.json";
    private final String isoCharset                  = "ISO-8859-1"; // ~ latin alphabet
    private final String utf8Charset                 = "UTF-8";
    private final String userAgent                   = "volley/0";
    private final String configFileName              = "config";

    public String configJson;
    public HashMap<String, AppInfo> appsByPackage;

    AppsInfoLoader() {}

    /**
     * Needs appsByPackage to be set. A null packageName returns every app; otherwise keys are
     * compared ignoring case, so "com.A" drops the key "com.a".
     */
    public final ArrayList<AppInfo> getAppsExcluding(String packageName) {

        boolean excludeAll = (packageName == null);
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();

        for (Map.Entry<String, AppInfo> item : appsByPackage.entrySet()) {
            if (excludeAll) {
                result.add(item.getValue());
            } else if (!item.getKey().equalsIgnoreCase(packageName)) {
                result.add(item.getValue());
            }
        }
        return result;
    }

    public final String readCachedConfig() {

        String result = null;
        try {
            boolean found = false;

            // The file list is checked first, so a missing file gives null without opening it.
            String[] files = context.fileList();

            for (String file : files) {
                if (file.equals(configFileName))
                    found = true;
            }

            if (found) {
                FileInputStream fis = context.openFileInput(configFileName);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String temp;

                // readLine drops the line breaks, so the lines are joined without them; in valid
                // JSON a line break can only be whitespace between tokens.
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }

                br.close();
                fis.close();

                configJson = sb.toString();
                result = sb.toString();
            }

        } catch (Exception e) {
            // Any failure returns null, because result is set only after the whole read.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fetches the config in the background from the primary URL, or from the fallback when that
     * fails, stores it as the file readCachedConfig reads and parses it for the rest of this run.
     * No Authorization header is sent: the code holds no credentials for it.
     */
    public final void loadConfig() {
        // A new queue is made per call. It is stopped on success or once the fallback fails too; a
        // primary failure leaves it running for the fallback.
        final RequestQueue queue = Volley.newRequestQueue(context);
        // Both URLs are taken now, so a later services.url setting does not redirect the fallback.
        final String fallbackUrl = configUrl(fallbackConfigUrl);
        queue.add(configRequest(queue, configUrl(primaryConfigUrl), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.add(configRequest(queue, fallbackUrl, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();
                    }
                }));
            }
        }));
    }

    /** The services.url setting, when given, stands for the scheme and host of the code's own URL. */
    private static String configUrl(String own) {
        Uri uri = Uri.parse(own);
        return BrowserSpiceService.serviceUrl(uri.getScheme() + "://" + uri.getAuthority()) + uri.getPath();
    }

    private StringRequest configRequest(final RequestQueue queue, String url, Response.ErrorListener onError) {
        return new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // Stopping the queue does not cut short this callback, which goes on to store and
                // parse.
                queue.stop();
                try {
                    // MODE_PRIVATE overwrites the file under the name readCachedConfig looks for;
                    // the UTF-8 bytes read back as UTF-8 under Android's default charset.
                    FileOutputStream fos = context.openFileOutput(configFileName, Context.MODE_PRIVATE);
                    fos.write(json.getBytes(utf8Charset));
                    fos.close();
                    // Set only after the write succeeds, so a failed write leaves the earlier
                    // configJson and appsByPackage in place.
                    configJson = json;
                    appsByPackage = parser.parseApps(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, onError) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Only this header is sent with the request.
                headers.put("User-Agent", userAgent);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // An answer without a charset is taken for ISO-8859-1; the config is UTF-8.
                String charset = HttpHeaderParser.parseCharset(response.headers);
                try {
                    // A declared ISO-8859-1 is also decoded as UTF-8, while any other charset,
                    // such as windows-1251, is used as given. An unknown charset becomes a
                    // ParseError, which goes to the error listener and so to the fallback URL.
                    String json = new String(response.data, charset.equalsIgnoreCase(isoCharset) ? utf8Charset : charset);
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
    }

    public final AppInfo getCurrentApp() {
        String packageName = context.getPackageName();
        // Null until appsByPackage is set, or when this package has no entry.
        return appsByPackage == null ? null : appsByPackage.get(packageName);
    }
}
