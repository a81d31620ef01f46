package com.quarevel.lib.suggests;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * An XML suggestion parser.
 * 
 * 
 */
public final class XmlSuggestParser {

	private XmlSuggestHandler handler;

	/**
	 * Constructor.
	 * 
	 * @param handler XmlSuggestHandler
	 */
	public XmlSuggestParser(XmlSuggestHandler handler) {
		this.handler = handler;
	}

	private static XMLReader createXmlReader() {
		XMLReader reader = null;

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace processing fills in the local names that NestedXmlHandler keys its children by.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			try {
				// External entities are turned off so a response cannot make the parser fetch
				// other files or URLs.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support turning off external entities
			}
		} catch (Exception e) {
		}

		// Null when no parser could be created; parse then fails and returns null.
		return reader;
	}

	/**
	 * Parse from input source.
	 * 
	 * @param is InputSource
	 * @return SuggestResult
	 */
	public SuggestResult parse(InputSource is) {
		// Any failure, including a null reader or bad XML, returns null, which the fragment treats
		// as no suggestions.
		SuggestResult data = null;
		try {
			XMLReader reader = createXmlReader();
			reader.setContentHandler(handler);
			handler.xmlReader = reader;
			reader.parse(is); // throws IOException
			data = handler.getResult();
		} catch (Exception e) {
		}
		return data;
	}
}
