/*
 * SAX handler that hands sub-trees to child handlers. When an element registered with
 * addChildHandler starts, the shared XMLReader switches to that child. The child collects text
 * until its own closing tag, then switches the reader back to its parent. xmlReader must be set on
 * the outermost handler before parsing.
 */
package com.quarevel.lib.xml;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class NestedXmlHandler extends DefaultHandler
{
    private String elementName;
    private HashMap<String, NestedXmlHandler> childHandlers = new HashMap<String, NestedXmlHandler>();
    /**
     * Holds all character data since the last resetText, including text of nested elements that
     * are not delegated.
     */
    protected StringBuilder text = new StringBuilder(256);
    protected NestedXmlHandler parent;
    public XMLReader xmlReader;

    public final void addChildHandler(String elementName, NestedXmlHandler childHandler)
    {
        childHandlers.put(elementName, childHandler);
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
    {
        // The child is installed after this start event, so it never sees its own start tag; keys
        // are matched against localName.
        NestedXmlHandler childHandler = childHandlers.get(localName);
        if (childHandler != null)
        {
            childHandler.parent = this;
            childHandler.elementName = localName;
            childHandler.xmlReader = xmlReader;
            childHandler.resetText();
            xmlReader.setContentHandler(childHandler);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
    {
        // The outermost handler has no elementName and no parent, so it never gives up the reader.
        if (elementName != null && localName.equals(elementName))
        {
            if (xmlReader != null && parent != null)
            {
                xmlReader.setContentHandler(parent);
            }
        }
    }

    public final void resetText()
    {
        text.delete(0, text.length());
    }
}
