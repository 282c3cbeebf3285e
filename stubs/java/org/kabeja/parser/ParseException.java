/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.parser;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
