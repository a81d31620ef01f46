package com.quarevel.lib.loader;

/**
 * Public interface for passing loaded data to the view layer.
 */
public interface ResultListener {

    /**
     * Method which receives loaded data.
     * @param result of loading operation
     */
    void onLoaded(ContentResult result);
}
