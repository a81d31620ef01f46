package com.quarevel.lib.appsinfo;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the parsed app list; AppsInfoProvider hands out one shared instance.
 */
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
     * With null every app is kept; otherwise the entry whose key equals packageName, ignoring
     * case, is skipped. appsByPackage must be set first.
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

            // Presence is checked first, so a missing file returns null without throwing.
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

                // readLine drops line breaks, so lines are joined without them.
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }

                br.close();
                fis.close();

                configJson = sb.toString();
                result = sb.toString();
            }

        } catch (Exception e) {
            // Any read error returns null and leaves configJson as it was.
            e.printStackTrace();
        }

        return result;
    }

    public final AppInfo getCurrentApp() {
        String packageName = context.getPackageName();
        // Null when nothing is parsed yet or this package is not listed.
        return appsByPackage == null ? null : appsByPackage.get(packageName);
    }
}
