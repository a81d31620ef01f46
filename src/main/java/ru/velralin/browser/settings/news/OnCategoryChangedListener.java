/*
 * Called by NewsCategoriesManager.saveCategory after a new category is saved.
 */
package ru.velralin.browser.settings.news;

public interface OnCategoryChangedListener {

    void onChanged();
}
