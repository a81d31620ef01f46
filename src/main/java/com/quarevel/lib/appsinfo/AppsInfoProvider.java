/*
 * Holds the one AppsInfoLoader, created when the class loads; the loader's constructor is
 * package-private, so outside code gets it here.
 */
package com.quarevel.lib.appsinfo;

public final class AppsInfoProvider {

    private final static AppsInfoLoader instance = new AppsInfoLoader();

    public final static AppsInfoLoader getInstance() {
        return instance;
    }

}
