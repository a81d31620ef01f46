/*
 * Record for one app, filled field by field by AppsConfigParser. Names, descriptions and companies
 * are keyed by the language codes "eng" and "rus", and the getters return null for a missing
 * language.
 */
package com.quarevel.lib.appsinfo;

import java.util.HashMap;

public final class AppInfo {
    public String appId;
    public String url;
    String iconUrl;
    public int versionCode;
    public String versionName;
    public String versionDate;
    boolean linkWithWidget;
    HashMap<String, String> descriptions = new HashMap<String, String>();
    HashMap<String, String> names = new HashMap<String, String>();
    HashMap<String, String> options = new HashMap<String, String>();
    HashMap<String, String> companies = new HashMap<String, String>();
    public String agreementUrl;
    public String feedbackUrl;
    /**
     * Copied from the config's top-level ver_file, so all records from one parse share it.
     */
    private int fileVersion;

    public AppInfo () { }

    public AppInfo (int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public final String getNameRu() {
        return names == null ? null : names.get("rus");
    }

    public final String getNameEn() {
        return names == null ? null : names.get("eng");
    }

    public final String getDescriptionRu() {
        return descriptions == null ? null : descriptions.get("rus");
    }

}
