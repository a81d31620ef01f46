/*
 * Describes the XML reply that lists news categories, for the Simple XML framework to fill in. The
 * root element is kmdata, and the category elements sit under an index element. Because the roots
 * are non-strict, unknown elements and attributes are skipped rather than failing the parse.
 */
package ru.velralin.browser.settings.news;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import ru.velralin.browser.robospice.IRoboSpiceData;

/**
 * Категории новостей
 */
@Root(name = "kmdata", strict = false)
public class NewsCategoriesData implements IRoboSpiceData {

    /**
     * Holds whatever list the parser built; it stays null until setCategories runs.
     */
    private List<Category> mCategories;

    @ElementList
    @Path("index")
    public List<Category> getCategories() {
        return mCategories;
    }

    @ElementList
    @Path("index")
    public void setCategories(List<Category> categories) {
        this.mCategories = categories;
    }

    @Root(name = "category", strict = false)
    public static class Category implements IRoboSpiceData {

        private String category;

        private String id;

        /**
         * Kept as text exactly as the XML gives it; no number parsing happens here.
         */
        private String clusters_count;

        @Attribute
        public String getId() {
            return id;
        }

        @Attribute
        public void setId(String id) {
            this.id = id;
        }

        @Attribute
        public String getClusters_count() {
            return clusters_count;
        }

        @Attribute
        public void setClusters_count(String clusters_count) {
            this.clusters_count = clusters_count;
        }

        /**
         * The element's text content is the category's display name.
         */
        @Text
        public String getCategory() {
            return category;
        }

        @Text
        public void setCategory(String category) {
            this.category = category;
        }
    }
}
