/*
 * Turns the apps JSON config into a map of AppInfo keyed by id_app. An empty or null input falls
 * back to the bundled raw resource, which needs context to be set. Each entry in the "app" array
 * is read field by field, and any field may be absent. Parsing stops at the first exception, and
 * the apps gathered up to that point are still returned.
 */
package com.quarevel.lib.appsinfo;

import android.content.Context;

import ru.velralin.sibnet_browser.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppsConfigParser {

    /**
     * Used only by loadRawConfig, so it may stay null when a non-empty JSON string is always
     * passed.
     */
    public Context context = null;
    /**
     * When true, a present url_app is replaced by a Google Play link built from id_app.
     */
    public boolean useStoreLinks = false;

    AppsConfigParser() { }

    public final HashMap<String, AppInfo> parseApps(String jsonStr) {

        HashMap<String, AppInfo> result = new HashMap<String, AppInfo>();

        // An empty or null input takes the bundled resource's text instead.
        if (jsonStr == null || jsonStr.length() == 0) {
            jsonStr = loadRawConfig();
        }

        if (jsonStr == null) return result;

        try {
            JSONObject json = new JSONObject(jsonStr);
            AppInfo appInfo;
            JSONArray jsonArray, arr;
            JSONObject item, subItem;
            int fileVersion;
            String packageName, temp;

            // A missing ver_file or app key gives an empty map. ver_file is read first, so every
            // AppInfo gets the same version.
            if (json.has("ver_file")) {
                fileVersion = json.getInt("ver_file");
            } else {
                return result;
            }

            if (json.has("app")) {
                jsonArray = json.getJSONArray("app");
            } else {
                return result;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                item = jsonArray.getJSONObject(i);
                if (item == null) return result;
                appInfo = new AppInfo(fileVersion);
                packageName = null;

                // packageName stays null when id_app is missing, so such items go under the single
                // null key, and each later one replaces the earlier.
                if (item.has("id_app"))
                    packageName = appInfo.appId = item.getString("id_app");

                // ссылка на приложение: Google Play или url_app из файла конфигурации
                if (item.has("url_app")) {
                    // For example, with useStoreLinks on and id_app "com.x", the URL becomes the
                    // store details page ending in "?id=com.x". Nothing is set when url_app is
                    // absent, even if the flag is on.
                    if (useStoreLinks && appInfo.appId != null && appInfo.appId.length() != 0)
                        temp = "https://play.google.com/store/apps/details?id=" + appInfo.appId;
                    else
                        temp = item.getString("url_app");

                    appInfo.url = temp;
                }

                if (item.has("versionDate"))
                    appInfo.versionDate = item.getString("versionDate");

                if (item.has("link_with_widget"))
                    appInfo.linkWithWidget = (item.getInt("link_with_widget") == 1);

                if (item.has("url_icon"))
                    appInfo.iconUrl = item.getString("url_icon");

                if (item.has("versionCode"))
                    appInfo.versionCode = item.getInt("versionCode");

                if (item.has("versionName"))
                    appInfo.versionName = item.getString("versionName");

                // Each array element may hold eng, rus or both, and later elements overwrite
                // earlier ones: [{"eng":"A"},{"eng":"B"}] leaves "B".
                if (item.has("name")) {
                    arr = item.getJSONArray("name");
                    for (int j = 0; j < arr.length(); j++) {
                        subItem = arr.getJSONObject(j);

                        if (subItem.has("eng")) {
                            temp = subItem.getString("eng");
                            appInfo.names.put("eng", temp);
                        }
                        if (subItem.has("rus")) {
                            temp = subItem.getString("rus");
                            appInfo.names.put("rus", temp);
                        }
                    }
                }

                if (item.has("desc")) {
                    arr = item.getJSONArray("desc");
                    for (int j = 0; j < arr.length(); j++) {
                        subItem = arr.getJSONObject(j);
                        if (subItem.has("eng")) {
                            temp = subItem.getString("eng");
                            appInfo.descriptions.put("eng", temp);
                        }
                        if (subItem.has("rus")) {
                            temp = subItem.getString("rus");
                            appInfo.descriptions.put("rus", temp);
                        }
                    }
                }
                if (item.has("company")) {
                    arr = item.getJSONArray("company");
                    for (int j = 0; j < arr.length(); j++) {
                        subItem = arr.getJSONObject(j);
                        if (subItem.has("eng")) {
                            temp = subItem.getString("eng");
                            appInfo.companies.put("eng", temp);
                        }
                        if (subItem.has("rus")) {
                            temp = subItem.getString("rus");
                            appInfo.companies.put("rus", temp);
                        }
                    }
                }
                // Only the bundle_data_string key is kept from the options elements; other keys
                // are ignored.
                if (item.has("options")) {
                    arr = item.getJSONArray("options");
                    for (int j = 0; j < arr.length(); j++) {
                        subItem = arr.getJSONObject(j);
                        if (subItem.has("bundle_data_string")) {
                            temp = subItem.getString("bundle_data_string");
                            appInfo.options.put("bundle_data_string", temp);
                        }
                    }
                }

                if (item.has("agreementUrl"))
                    appInfo.agreementUrl = item.getString("agreementUrl");
                if (item.has("feedbackUrl"))
                    appInfo.feedbackUrl = item.getString("feedbackUrl");

                // A duplicate id_app replaces the earlier app with the same id.
                result.put(packageName, appInfo);
            }
        } catch (JSONException e) {
            // The apps put into result before the failing item are kept and returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads R.raw.conf_app into a string; on IOException it returns whatever was written so far.
     */
    public final String loadRawConfig() {
        // Open local file for reading.
        InputStream inputStream = context.getResources().openRawResource(R.raw.conf_app);

        // Create a new StringWriter.
        StringWriter writer = new StringWriter();

        // Read file data into String var.
        try {
            // Decodes the resource bytes with the platform default charset, which is UTF-8 on
            // Android.
            org.apache.commons.io.IOUtils.copy(inputStream, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return writer.toString();
    }
}
