/*
 * Simple XML reads the weather widget reply through annotated getter and setter pairs into three
 * nested objects. City holds its name and coordinates as attributes, temperature holds a value
 * attribute, and condition holds an id attribute plus its text. The three top-level elements are
 * optional and stay null when absent. Inside temperature and condition the attributes are
 * required, so a reply that omits one fails to parse.
 */
package ru.velralin.browser.ui.mainpage.data;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import ru.velralin.browser.robospice.IRoboSpiceData;

/**
 * Weather widget reply: root "kmdata" with the city, the temperature and the condition.
 */
@Root(name = "kmdata", strict = false)
public class WeatherData implements IRoboSpiceData {

    private City mCity;
    private Temperature mTemperature;
    private Condition mCondition;

    @Element(name = "city", required = false)
    public City getCity() {
        return mCity;
    }

    @Element(name = "city", required = false)
    public void setCity(City value) {
        mCity = value;
    }

    @Element(name = "temperature", required = false)
    public Temperature getTemperature() {
        return mTemperature;
    }

    @Element(name = "temperature", required = false)
    public void setTemperature(Temperature value) {
        mTemperature = value;
    }

    @Element(name = "condition", required = false)
    public Condition getCondition() {
        return mCondition;
    }

    @Element(name = "condition", required = false)
    public void setCondition(Condition value) {
        mCondition = value;
    }

    @Root(name = "city", strict = false)
    public static class City {

        private String mName;
        /**
         * Coordinates are kept as the strings the XML holds; nothing here parses them into
         * numbers.
         */
        private String mLatitude;
        private String mLongitude;

        @Attribute(required = false)
        public String getName() {
            return mName;
        }

        @Attribute(required = false)
        public void setName(String value) {
            mName = value;
        }

        @Attribute(required = false)
        public String getLatitude() {
            return mLatitude;
        }

        @Attribute(required = false)
        public void setLatitude(String value) {
            mLatitude = value;
        }

        @Attribute(required = false)
        public String getLongitude() {
            return mLongitude;
        }

        @Attribute(required = false)
        public void setLongitude(String value) {
            mLongitude = value;
        }
    }

    @Root(name = "temperature", strict = false)
    public static class Temperature {

        /**
         * Held as text, so no numeric form is enforced on the value.
         */
        private String mValue;

        /**
         * Required by default: a temperature element without a value attribute fails the parse.
         */
        @Attribute
        public String getValue() {
            return mValue;
        }

        @Attribute
        public void setValue(String value) {
            mValue = value;
        }
    }

    /**
     * The id is the icon code (see WeatherIcons); the text is the condition's name.
     */
    @Root(name = "condition", strict = false)
    public static class Condition {

        /**
         * Parsed as an int, so the id attribute must be present and numeric or the whole reply
         * fails to parse.
         */
        private int mId;
        private String mName;

        @Attribute
        public int getId() {
            return mId;
        }

        @Attribute
        public void setId(int value) {
            mId = value;
        }

        /**
         * The element's own text content, which may be missing.
         */
        @Text(required = false)
        public String getName() {
            return mName;
        }

        @Text(required = false)
        public void setName(String value) {
            mName = value;
        }
    }
}
