/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.parser;

public final class ParserBuilder {
    private ParserBuilder() {
    }

    public static Parser createDefaultParser() {
        return new Parser();
    }
}
