/*
 * Maps a suggest-service XML reply, rooted at a suggestservice element, to a list of items whose
 * fields all come from attributes of repeated item elements. Each getter and setter pair carries
 * matching annotations, which is how the Simple framework binds a property through methods.
 * isValid lets callers skip items that lack a city or coordinates.
 */
package ru.velralin.browser.ui.city.data;

import java.util.List;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "suggestservice")
public class CityData {

	private List<Item> mItems;

	/**
	 * Inline with required=false, so the item elements sit directly under the root, and a reply
	 * with no items can leave mItems null.
	 */
	@ElementList(inline = true, entry = "item", required = false)
	public List<Item> getItems() {
		return mItems;
	}

	@ElementList(inline = true, entry = "item", required = false)
	public void setItems(final List<Item> items) {
		this.mItems = items;
	}

	@Root(strict = false)
	public static class Item {

		private String header;
		private String longitude;
		private String latitude;
		private String country;
		private String city;
		private String area;

		@Attribute
		public String getHeader() {
			return header;
		}
		@Attribute
		public void setHeader(final String header) {
			this.header = header;
		}

		@Attribute
		public String getLongitude() {
			return longitude;
		}

		@Attribute
		public void setLongitude(final String longitude) {
			this.longitude = longitude;
		}

		@Attribute
		public String getLatitude() {
			return latitude;
		}

		@Attribute
		public void setLatitude(final String latitude) {
			this.latitude = latitude;
		}

		@Attribute
		public String getCountry() {
			return country;
		}
		@Attribute
		public void setCountry(String country) {
			this.country = country;
		}
		@Attribute
		public String getCity() {
			return city;
		}
		@Attribute
		public void setCity(final String city) {
			this.city = city;
		}

		/**
		 * Area is the only attribute marked optional here.
		 */
		@Attribute(required = false)
		public String getArea() {
			return area;
		}

		@Attribute(required = false)
		public void setArea(String area) {
			this.area = area;
		}

		/**
		 * Coordinates stay strings and are only checked for emptiness, so an item with a city but
		 * an empty latitude is invalid.
		 */
		public boolean isValid() {
			return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude);
		}
	}

}
