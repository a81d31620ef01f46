/*
 * Simple XML reads the news widget reply into a list of Cluster objects. Each cluster has an
 * optional id attribute and optional title and url elements.
 */
package ru.velralin.browser.ui.mainpage.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.velralin.browser.robospice.IRoboSpiceData;

/**
 * News widget reply: root "kmdata" with one "category" element holding the news clusters.
 */
@Root(name = "kmdata", strict = false)
public class NewsData implements IRoboSpiceData {

    /**
     * Null when the category element is absent, since it is not required. Otherwise the list keeps
     * the order of the cluster entries in the XML.
     */
    private List<Cluster> mCategory;

    /**
     * The getter and setter carry the same annotation, so Simple XML treats them as one property;
     * entry names the child elements that become list items.
     */
    @ElementList(name = "category", entry = "cluster", required = false)
    public List<Cluster> getCategory() {
        return mCategory;
    }

    @ElementList(name = "category", entry = "cluster", required = false)
    public void setCategory(List<Cluster> value) {
        mCategory = value;
    }

    /**
     * One headline; only the title is shown.
     */
    @Root(name = "cluster", strict = false)
    public static class Cluster {

        /**
         * Any of these may be null, because every attribute and element of a cluster is optional.
         */
        private String mId;
        private String mTitle;
        private String mUrl;

        @Attribute(required = false)
        public String getId() {
            return mId;
        }

        @Attribute(required = false)
        public void setId(String value) {
            mId = value;
        }

        @Element(required = false)
        public String getTitle() {
            return mTitle;
        }

        @Element(required = false)
        public void setTitle(String value) {
            mTitle = value;
        }

        @Element(required = false)
        public String getUrl() {
            return mUrl;
        }

        @Element(required = false)
        public void setUrl(String value) {
            mUrl = value;
        }
    }
}
