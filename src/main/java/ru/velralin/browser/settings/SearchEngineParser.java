/*
 * Reads the app config JSON from AppsInfoProvider and builds SearchEngine objects from it. It
 * walks the "app" array, skips apps whose "id_app" names another package, then scans each app's
 * "options" for "search_engines" arrays. Engines from every matching app and option go into one
 * list. Entries missing a field are dropped. Parsing stops at the first exception, and whatever
 * was collected by then is returned.
 */
package ru.velralin.browser.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarevel.lib.appsinfo.AppsInfoLoader;
import com.quarevel.lib.appsinfo.AppsInfoProvider;

public final class SearchEngineParser {

    /**
     * Returns null when there is no config JSON, no "app" key, no complete engine, or an error
     * occurs before the first complete engine is added; callers must handle null.
     */
    public static ArrayList<SearchEngine> parseSearchEngines() {
        final AppsInfoLoader appsInfo = AppsInfoProvider.getInstance();
        final String json = appsInfo.configJson;
        if (json == null) {
            return null;
        }

        ArrayList<SearchEngine> result = null;
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("app")) {
                final JSONArray apps = jsonObject.getJSONArray("app");
                for (int i = 0; i < apps.length(); i++) {
                    final JSONObject app = apps.getJSONObject(i);
                    // Stops the whole scan rather than skipping the entry, returning what was
                    // collected so far.
                    if (app == null) {
                        return result;
                    }
                    // The package comparison ignores case. An app without "id_app" is not filtered
                    // and is used for any package.
                    if (app.has("id_app")) {
                        final String packageName = app.getString("id_app");
                        if (packageName == null || !packageName.equalsIgnoreCase(appsInfo.context.getPackageName())) {
                            continue;
                        }
                    }
                    if (app.has("options")) {
                        final JSONArray options = app.getJSONArray("options");
                        for (int j = 0; j < options.length(); j++) {
                            final JSONObject option = options.getJSONObject(j);
                            if (option.has("search_engines")) {
                                final JSONArray engines = option.getJSONArray("search_engines");

                                // -1 marks a missing id, so an engine whose id really is -1 is
                                // also dropped by the check below.
                                int id = -1;
                                String nameRus = null;
                                String nameEng = null;
                                String[] urls = null;
                                String[] params = null;

                                for (int k = 0; k < engines.length(); k++) {
                                    final JSONObject engine = engines.getJSONObject(k);
                                    if (engine.has("id")) {
                                        id = engine.getInt("id");
                                    }
                                    if (engine.has("name_rus")) {
                                        nameRus = engine.getString("name_rus");
                                    }
                                    if (engine.has("name_eng")) {
                                        nameEng = engine.getString("name_eng");
                                    }
                                    if (engine.has("search_urls")) {
                                        final JSONArray searchUrls = engine.getJSONArray("search_urls");
                                        // The array is sized to the JSON array, so an entry
                                        // without "url" leaves a null slot that is still passed to
                                        // SearchEngine.
                                        urls = new String[searchUrls.length()];
                                        for (int l = 0; l < searchUrls.length(); l++) {
                                            final JSONObject searchUrl = searchUrls.getJSONObject(l);
                                            if (searchUrl.has("url")) {
                                                urls[l] = searchUrl.getString("url");
                                            }
                                        }
                                    }
                                    if (engine.has("search_params")) {
                                        final JSONArray searchParams = engine.getJSONArray("search_params");
                                        // As with urls, an entry without "param" leaves a null
                                        // slot in params.
                                        params = new String[searchParams.length()];
                                        for (int l = 0; l < searchParams.length(); l++) {
                                            final JSONObject searchParam = searchParams.getJSONObject(l);
                                            if (searchParam.has("param")) {
                                                params[l] = searchParam.getString("param");
                                            }
                                        }
                                    }

                                    // An engine is kept only if all five fields were found.
                                    if (id != -1 && nameRus != null && nameEng != null &&
                                            urls != null && params != null) {
                                        final SearchEngine engineObj = new SearchEngine(id, nameRus, nameEng, urls, params);
                                        if (result == null) {
                                            // The list is created lazily, which is why the method
                                            // can return null. For 5 engines the capacity is
                                            // (int)(5 * 1.7) + 2 = 10.
                                            result = new ArrayList<SearchEngine>(
                                                    (int) (engines.length() * 1.7) + 2
                                            );
                                        }
                                        result.add(engineObj);
                                    }

                                    // Resets the fields so that a value from one engine never
                                    // fills a missing field of the next.
                                    id = -1;
                                    nameRus = null;
                                    nameEng = null;
                                    urls = null;
                                    params = null;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
