/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.parser;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class Parser {
    private DXFDocument document;

    /** Reads a DXF file in the given encoding; text that is not valid in it fails with a ParseException. */
    public void parse(InputStream input, String encoding) throws ParseException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, Charset.forName(encoding).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT)));
            document = DXFReader.read(reader);
        } catch (CharacterCodingException e) {
            throw new ParseException("Not " + encoding + ": " + e);
        } catch (Exception e) {
            throw new ParseException(String.valueOf(e));
        }
    }

    public DXFDocument getDocument() {
        return document;
    }
}
