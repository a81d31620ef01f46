package com.quarevel.lib.suggests;

import com.quarevel.lib.xml.NestedXmlHandler;

/**
 * A XML suggestion reading handler.
 * 
 * 
 */
public abstract class XmlSuggestHandler extends NestedXmlHandler {
	
	/**
	 * Read after parsing ends; it gives the result built from the handler's state.
	 */
	public abstract SuggestResult getResult();

}
