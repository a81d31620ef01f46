/*
 * Reads a saved page stored as XML whose url, data, mimeType and textEncoding elements hold Base64
 * text, and shows it in a WebView. parse must come first: it builds the DOM and fills the parallel
 * lists urls and entries, where index i pairs a decoded address with the element enclosing its
 * url. loadInto then decodes the first entry's data, settles its charset and loads it, setting the
 * static rendering flag under which MhtmlResourceHandler serves other requests from entries.
 */
package ru.velralin.browser.savepages;

import android.util.Base64;
import android.webkit.WebView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class MhtmlArchive {

  private Document document = null;

  private WebView wv = null;

  /**
   * Shared by every archive; MhtmlResourceHandler.reset clears it.
   */
  static boolean rendering = false;

  ArrayList<String> urls = new ArrayList<String>();

  ArrayList<Element> entries = new ArrayList<Element>();

  /**
   * Returns false with document null when no builder can be made, the XML is malformed, a Base64
   * string is invalid or memory runs out.
   */
  public final boolean parse(InputStream is) {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setExpandEntityReferences(false);
    document = null;
    DocumentBuilder db = null;
    try {
      db = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException e1) {
      e1.printStackTrace();
      return false;
    }
    try {
      document = db.parse(is);

      NodeList list = document.getElementsByTagName("url");
      for (int i = 0; i < list.getLength(); i++) {
        Node n = list.item(i);
        if (n instanceof Element) {
          Element e = (Element) n;
          NodeList nl = e.getChildNodes();
          for (int j = 0; j < nl.getLength(); j++) {
            Node n2 = nl.item(j);
            if (n2 instanceof Text) {
              Text t = (Text) n2;
              // Each text child adds one pair, so a url split into several text nodes gives
              // several pairs with the same parent.
              byte[] array = Base64.decode(t.getData(), Base64.DEFAULT);
              String urlStr = new String(array);
              urls.add(urlStr);
              // Kept at the same index as urls; the handler reads entries.get(urls.indexOf(url)).
              entries.add((Element) e.getParentNode());
            }
          }
        }
      }

    } catch (OutOfMemoryError e) {
      db.reset();
      System.gc();

      e.printStackTrace();

      document = null;
    } catch (Exception e) {
      e.printStackTrace();
      document = null;
    }
    return (document != null);
  }

  /**
   * Decodes the first direct child named childName whose first node is text; returns null when
   * none matches or the Base64 is invalid.
   */
  static byte[] decodeChild(Element parent, String childName) {
    try {
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        if (childName.equals(n.getNodeName())) {
          Node dn = n.getFirstChild();
          if (dn instanceof Text) {
            return Base64.decode(((Text) dn).getData(), Base64.DEFAULT);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public final boolean loadInto(WebView wv) {

    this.wv = wv;
    wv.getSettings().setDefaultTextEncodingName("UTF-8");

    // Set before anything can fail, so it stays on even when this method returns false.
    rendering = true;
    boolean result = false;
    try {
      // The document element's first child and that child's first child must both be elements; a
      // whitespace text node there makes the cast throw, ending in false.
      Element documentRoot =
              (Element) (document.getDocumentElement().getFirstChild().getFirstChild());

      byte[] decoded = decodeChild(documentRoot, "data");
      String decodedStr = new String(decoded);

      String charset = null;

      // take the charset from the page's content-type meta tag, else guess it from the bytes
      decodedStr = decodedStr.toLowerCase();
      String httpEquiv = "<meta http-equiv=\"content-type\"";
      int httpEquivIndex = decodedStr.indexOf(httpEquiv);
      if (httpEquivIndex >= 0) {
        int closeTagIndex = decodedStr.indexOf('>', httpEquivIndex);
        if (closeTagIndex >= 0) {
          String metaTag = decodedStr.substring(httpEquivIndex, closeTagIndex);
          // Example: from <meta http-equiv="content-type" content="text/html; charset=utf-8" the
          // text after charset= is utf-8", whose quote at index 5 leaves utf-8.
          httpEquivIndex = metaTag.indexOf("charset");
          if (httpEquivIndex >= 0) {
            metaTag = metaTag.substring(httpEquivIndex);
            httpEquivIndex = metaTag.indexOf('=');
            if (httpEquivIndex >= 0) {
              httpEquivIndex++;
              metaTag = metaTag.substring(httpEquivIndex).trim();
              closeTagIndex = metaTag.indexOf('\"');
              // With neither quote, charset stays null and detection is used instead.
              if (closeTagIndex < 0)
                closeTagIndex = metaTag.indexOf('\'');
              if (closeTagIndex >= 0) {
                charset = metaTag.substring(0, closeTagIndex).trim();
              }
            }
          }
        }
      }
      if (charset != null) {
        decodedStr = new String(decoded, charset);
      } else {
        android.icu.text.CharsetDetector detector = new android.icu.text.CharsetDetector();
        detector.setText(decoded);
        android.icu.text.CharsetMatch det = detector.detect();
        if (det != null) {
          String encoding = det.getName();
          try {
            decodedStr = new String(decoded, encoding);
          } catch (UnsupportedEncodingException e) {
            decodedStr = new String(decoded);
          }
        }
      }

      // The stored url becomes the base, so relative links resolve against the saved address; a
      // missing url child makes new String(null) throw, giving false.
      wv.loadDataWithBaseURL(new String(decodeChild(documentRoot, "url")), decodedStr,
              "text/html", "UTF-8", null);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }
    return result;
  }

}
