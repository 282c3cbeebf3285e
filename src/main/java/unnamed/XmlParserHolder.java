/*
 * Lazily creates one shared XmlPullParser with namespace processing turned off and keeps it in a
 * static instance guarded by lock. Every caller of getParser gets the same parser object and so
 * shares its input and position.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserHolder {

    public static XmlParserHolder instance;
    public static final Object lock = new Object();

    public final XmlPullParser parser;

    /**
     * Factory and parser creation can throw checked exceptions. rethrow passes them on unchanged
     * without a throws clause.
     */
    public XmlParserHolder() {
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    /**
     * The check and the creation both run under lock, so concurrent first calls produce one
     * instance.
     */
    public static XmlParserHolder getInstance() {
        synchronized (lock) {
            if (instance == null) {
                synchronized (lock) {
                    instance = new XmlParserHolder();
                }
            }
            return instance;
        }
    }

    public XmlPullParser getParser() {
        return parser;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable propagates
        // as is. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
