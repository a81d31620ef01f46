/*
 * Maps a suggest-service XML reply onto Java objects through Simple XML annotations. The root
 * element holds any number of inline item elements, and each becomes an Item with type and header
 * attributes and an optional url. The strict=false roots let unknown elements and attributes
 * through without failing the parse.
 */
package ru.velralin.browser.suggest.data;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "suggestservice", strict = false)
public class SuggestData {

	private List<Item> mItems;

	@ElementList(entry = "item", inline = true, required = false)
	public List<Item> getItems() {
		return mItems;
	}

	@ElementList(entry = "item", inline = true, required = false)
	public void setItems(List<Item> items) {
		mItems = items;
	}

	@Root(strict = false)
	public static class Item {

		private String mType;
		private String mHeader;
		private String mUrl;

		public Item() {

		}

		@Attribute
		public String getType() {
			return mType;
		}

		@Attribute
		public void setType(String type) {
			mType = type;
		}

		@Attribute
		public String getHeader() {
			return mHeader;
		}

		@Attribute
		public void setHeader(String header) {
			mHeader = header;
		}

		/**
		 * A missing url attribute leaves mUrl null; the history loader sets only this field on the
		 * items it builds.
		 */
		@Attribute(required = false)
		public String getUrl() {
			return mUrl;
		}

		@Attribute(required = false)
		public void setUrl(String url) {
			mUrl = url;
		}
	}

}
