/*
 * Reads simple XML elements from a parser obtained from XmlParserHolder. readText requires the
 * parser to sit on the named START_TAG in NAMESPACE and leaves it on the matching END_TAG, so
 * calls chain over sibling elements. readInt and readFloat parse that text and treat an empty
 * element as 0. getAttribute reads an attribute of the current tag.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML reader using an {@link XmlPullParser}.
 */
public class XmlReader
{
    public static final String NAMESPACE = Placement.NAMESPACE;
    public final XmlPullParser parser;

    public XmlReader()
    {
        parser = XmlParserHolder.getInstance().getParser();
    }

    public float readFloat(String tag) throws IOException, XmlPullParserException
    {
        String s = readText(tag);
        // Text that is not a number throws NumberFormatException from Float.parseFloat.
        return s.equals("") ? 0.0f : Float.parseFloat(s);
    }

    public int readInt(String tag) throws IOException, XmlPullParserException
    {
        String s = readText(tag);
        return s.equals("") ? 0 : Integer.parseInt(s);
    }

    public String readText(String tag) throws IOException, XmlPullParserException
    {
        String result = "";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, tag);
        // An empty element such as <a></a> goes straight to END_TAG, so the result stays "".
        if (parser.next() == XmlPullParser.TEXT)
        {
            result = parser.getText();
            // If a child element follows the text instead of the closing tag, the require below
            // throws XmlPullParserException.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, tag);
        return result;
    }

    public String getAttribute(String name)
    {
        // Returns null when the current tag has no such attribute in NAMESPACE.
        return parser.getAttributeValue(NAMESPACE, name);
    }
}
