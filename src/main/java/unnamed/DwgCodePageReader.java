package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Helper class used to read the $DWGCODEPAGE value from the header of a drawing file.
 */
public class DwgCodePageReader {
	public static final String[] codePagePrefixes = new String[] { "ansi_", "dos" };

	/**
	 * Read the code page of the drawing. The reader must be opened and
	 * closed outside this method.
	 * 
	 * @param reader
	 *            The open reader.
	 * @return Code page, if found. Otherwise, an empty string is returned.
	 */
	public String readCodePage(BufferedReader reader) {
		String line = null;
		String prevline = null;
		// Lines come in pairs. State 1 expects a group code line and state 2 the value line after
		// it.
		int state = 1;
		boolean bFoundCode = false;
		try {
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (state == 1) {
					// group code
					prevline = line;
					state = 2;
				} else if (state == 2) {
					// value
					if ("ENDSEC".equals(line)) {
						// no code page specified
						return "";
					}

					// The code page is the next value whose group code is "3" after the
					// $DWGCODEPAGE name.
					if ("$DWGCODEPAGE".equals(line)) {
						bFoundCode = true;
						state = 1;
					} else if (bFoundCode && prevline.equals("3")) {
						// dwg code page found
						return toCodePage(line);
					} else if ("CLASSES".equals(line) || "BLOCKS".equals(line) || "ENTITIES".equals(line)) {
						// Exit point, no code page expected afterwards
						return "";
					}

					state = 1;
				}
			}
		} catch (IOException e) {
			// A read error gives the same empty result as a missing code page.
			e.printStackTrace();
		}
		return "";
	}

	public String toCodePage(String dwgCodePage) {
		String l = dwgCodePage.toLowerCase();
		for (int i = 0; i < codePagePrefixes.length; i++) {
			if (l.startsWith(codePagePrefixes[i])) {
				// The prefix match ignores case, but the suffix keeps its case, e.g. "ANSI_1252"
				// gives "Cp1252" and "DOS850" gives "Cp850".
				return "Cp" + dwgCodePage.substring(codePagePrefixes[i].length());
			}
		}

		// Names without a known prefix are returned unchanged.
		return dwgCodePage;
	}
}
