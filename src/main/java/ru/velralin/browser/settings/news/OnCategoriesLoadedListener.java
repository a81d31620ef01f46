/*
 * Receives category data from NewsCategoriesManager.loadCategories; the data may be null.
 */
package ru.velralin.browser.settings.news;

public interface OnCategoriesLoadedListener {

    public void onLoaded(NewsCategoriesData data);
}
