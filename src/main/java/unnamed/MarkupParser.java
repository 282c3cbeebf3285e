/*
 * Turns marked-up text into a StyledText list of ExportSettings spans. Both parsers first pass the
 * raw text through decodeEscapes and then walk it one character at a time. Whenever a style change
 * begins, the buffered text is stored on the current style, that style is added as a span, and a
 * copy made by copyStyle carries on with the change applied. parseSpans reads backslash commands,
 * applies ';'-terminated values through applyValue, and keeps a stack of styles for braced groups.
 * parsePlain only toggles two flags with "%%u" and "%%o".
 */
package unnamed;

import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Parses markup of the text from both {@link FormattedTextSource} and {@link PlainTextSource}.
 *
 */
public class MarkupParser {

    /**
     * Copies the style without coping the text.
     *
     * @param s the settings to copy
     *
     * @return a copy of the settings
     */
    public static ExportSettings copyStyle(ExportSettings s) {
        // Only these nine properties carry over; the text and the values set by applyValue or a \P
        // command, such as limit, offset, note, level and visibility, are not copied.
        ExportSettings copy = new ExportSettings();
        copy.setCount(s.getCount());
        copy.setReady(s.isReady());
        copy.setLabel(s.getLabel());
        copy.setEnabled(s.isEnabled());
        copy.setRunning(s.isRunning());
        copy.setFinished(s.isFinished());
        copy.setTimeout(s.getTimeout());
        copy.setScore(s.getScore());
        copy.setPreferences(s.getPreferences());

        return copy;
    }

    /**
     * Parses a text with backslash commands and braced groups into styled spans.
     *
     * @param fts the source
     *
     * @return the result
     * @see StyledText
     */
    public static StyledText parseSpans(FormattedTextSource fts) {
        final char TO_LEVEL = '{';
        final char FROM_LEVEL = '}';

        StyledText spans = new StyledText();

        StringBuffer buffer = new StringBuffer();
        StringBuffer paramText = new StringBuffer();
        ExportSettings style = new ExportSettings();
        style.setScore(fts.getScore());
        style.setPreferences(fts.getPreferences());

        // Style codes 1 to 3 give a count of 2, codes 4 to 6 give 4, and any other code gives 1.
        switch (fts.getStyleCode()) {
            case 1:
                style.setCount(2);
                break;

            case 2:
                style.setCount(2);
                break;

            case 3:
                style.setCount(2);
                break;

            case 4:
                style.setCount(4);
                break;

            case 5:
                style.setCount(4);
                break;

            case 6:
                style.setCount(4);
                break;

            case 7:
                style.setCount(1);
                break;

            case 8:
                style.setCount(1);
                break;

            case 9:
                style.setCount(1);
                break;

            default:
                style.setCount(1);
                break;
        }

        Stack<ExportSettings> styleBuffer = new Stack<ExportSettings>();

        // Escapes are decoded first, so a backslash produced by a "\U+" escape is then read as the
        // start of a command.
        String rawText = decodeEscapes(fts.getRawText());

        // inCommand is set from a backslash until its command ends, nextIsParam marks that the
        // next character is the command letter, param keeps the letter of a value command, and
        // level counts the \P commands seen.
        char param = ' ';
        boolean inCommand = false;
        boolean nextIsParam = false;
        int level = 0;
        boolean start = true;

        for (int index = 0; index < rawText.length(); ++index) {
            char c = rawText.charAt(index);

            switch (c) {
                // A ';' inside a command ends a value command, e.g. "\H2.5;" reads 'H' as param
                // and "2.5" as its text and passes both to applyValue.
                case ';':
                    if (inCommand) {
                        // end of command - apply its value
                        applyValue(param, paramText.toString(), style);
                        paramText.delete(0, paramText.length());
                        inCommand = false;
                        nextIsParam = false;
                        start = true;
                    } else {
                        buffer.append(c);
                    }
                    break;

                // Directly after a backslash the brace is literal text, so "\{" yields "{", and
                // inside a value it joins the value. Otherwise it opens a group by pushing the
                // current style and going on with a fresh ExportSettings that takes none of the
                // outer style's values. A brace at index 0 pushes nothing and keeps the starting
                // style.
                case TO_LEVEL:
                    if (inCommand && nextIsParam) {
                        buffer.append(c);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        if (index != 0) {
                            // stack last style object and create a new one
                            styleBuffer.add(style);
                            style = new ExportSettings();
                        }
                    }
                    break;

                case FROM_LEVEL:
                    if (inCommand && nextIsParam) {
                        buffer.append(c);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        // The current style is added as a span with the buffered text. The enclosing
                        // style is then restored if one was pushed; otherwise parsing continues with
                        // a copy.
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());
                        spans.add(style);
                        style = copyStyle(style);

                        // Example "{a}b": the leading brace pushes nothing, '}' adds the span "a",
                        // the stack is empty so the copy goes on, and "b" becomes the final span.
                        if (styleBuffer.size() > 0) {
                            // restore last pushed style object from stack
                            style = styleBuffer.pop();
                        }
                    }
                    break;

                case '\\':
                    if (inCommand) {
                        if (nextIsParam) {
                            // found "\\"
                            buffer.append(c);
                            inCommand = false;
                            nextIsParam = false;
                            break;
                        }
                        // found next command
                        applyValue(param, paramText.toString(), style);
                        paramText.delete(0, paramText.length());
                    } else {
                        start = false;
                    }

                    inCommand = true;
                    nextIsParam = true;
                    break;

                case 'L':
                    // As a command letter, L closes the current span and starts the next one with
                    // running set, and l below does the same with running cleared; inside a value
                    // or outside a command the letter is ordinary text.
                    if (inCommand && nextIsParam) {
                        // found new text span
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());

                        spans.add(style);
                        style = copyStyle(style);
                        style.setRunning(true);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        buffer.append(c);
                    }
                    break;

                case 'l':
                    if (inCommand && nextIsParam) {
                        // found new text span
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());

                        spans.add(style);
                        style = copyStyle(style);
                        style.setRunning(false);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        buffer.append(c);
                    }
                    break;

                case 'u':
                    if (inCommand && nextIsParam) {
                        // found new text span
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());

                        spans.add(style);
                        style = copyStyle(style);
                        style.setRunning(false);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        buffer.append(c);
                    }
                    break;

                case 'o':
                    // The o and O commands close the current span and start the next with finished
                    // cleared or set.
                    if (inCommand && nextIsParam) {
                        // found new text span  
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());

                        spans.add(style);
                        style = copyStyle(style);
                        style.setFinished(false);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        buffer.append(c);
                    }
                    break;

                case 'O':
                    if (inCommand && nextIsParam) {
                        // found new text span
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());

                        spans.add(style);
                        style = copyStyle(style);
                        style.setFinished(true);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        buffer.append(c);
                    }
                    break;

                case 'P':
                    if (inCommand && nextIsParam) {
                        // The level rises before the new span is made, so the first \P gives level
                        // 1 and the second level 2; nothing in this method lowers it.
                        ++level;

                        // found new text span
                        style.setText(buffer.toString());
                        buffer.delete(0, buffer.length());

                        spans.add(style);
                        style = copyStyle(style);
                        style.setLevel(level);
                        style.setVisible(true);
                        inCommand = false;
                        nextIsParam = false;
                    } else if (inCommand) {
                        paramText.append(c);
                    } else {
                        buffer.append(c);
                    }
                    break;

                case '~':
                    // A backslash followed by '~' yields a literal '~'; a '~' outside a command is
                    // not added to the text.
                    if (inCommand) {
                        buffer.append(c);
                        inCommand = false;
                        nextIsParam = false;
                    }
                    break;


                default:
                    if (inCommand) {
                        // The first character after a backslash that no case above handles becomes
                        // the command letter, and the characters after it, up to ';' or the next
                        // backslash, form its value.
                        if (nextIsParam) {
                            nextIsParam = false;
                            param = c;
                        } else {
                            paramText.append(c);
                        }
                    } else {
                        buffer.append(c);
                    }
                    break;
            }
        }

        // A value command still open at the end, e.g. a trailing "\H3", is applied to the last
        // style, which becomes a span only if text is buffered or no span exists yet.
        if (inCommand) {
            // apply open command value
            applyValue(param, paramText.toString(), style);
        }

        if (buffer.length() > 0) {
            // write

            style.setText(buffer.toString());
            spans.add(style);
        }

        // Ensures at least one span, so empty input yields a single span carrying the starting
        // style.
        if (spans.size() == 0) {
            spans.add(style);
        }

        return spans;
    }

    /**
     * Parses a plain text, in which "%%u" and "%%o" toggle the style, into styled spans.
     *
     * @param fts the source
     *
     * @return the result
     * @see StyledText
     */
    public static StyledText parsePlain(PlainTextSource fts) {
        StyledText spans = new StyledText();

        // fragment
        StringBuffer buffer = new StringBuffer();

        // parsed style
        ExportSettings style = new ExportSettings();
        style.setScore(fts.getScore());
        style.setPreferences(fts.getPreferences());

        // Mode 0 gives count 4 for kind 4 and 1 otherwise, modes 1, 2 and 3 give 1, 4 and 2, and
        // any other mode leaves the count untouched.
        switch (fts.getMode()) {
            case 0:
                if (fts.getKind() == 4) {
                    style.setCount(4);
                } else {
                    style.setCount(1);
                }
                break;

            case 1:
                style.setCount(1);
                break;

            case 2:
                style.setCount(4);
                break;

            case 3:
                style.setCount(2);
                break;

            default:
                break;
        }

        // For kinds 3 and 5 the timeout becomes the VectorMath distance between the position and
        // the preferences.
        if ((fts.getKind() == 3) || (fts.getKind() == 5)) {
            style.setTimeout(VectorMath.distance(fts.getPosition(), fts.getPreferences()));
        }

        // decodeEscapes passes "%%u" and "%%o" through unchanged, so the loop below still sees
        // them.
        String rawText = decodeEscapes(fts.getRawText());

        boolean end = false;
        boolean running = false;
        int percent = 0;

        for (int index = 0; index < rawText.length(); ++index) {
            char c = rawText.charAt(index);

            // percent counts '%' signs in a row. One '%' and the next character are kept as text,
            // "%%u" toggles running, "%%o" toggles finished, and any other character after "%%" is
            // dropped along with both signs. E.g. "a%%ub" gives span "a" with running false, then
            // span "b" with running true.
            if (c == '%') {
                ++percent;
            } else if (percent == 0) {
                buffer.append(c);
            } else if (percent == 1) {
                buffer.append('%');
                buffer.append(c);
                percent = 0;
            } else if (percent == 2) {
                switch (c) {
                    case 'u':
                        // found new text span
                        style.setText(buffer.toString());
                        style.setRunning(running);
                        style.setFinished(end);
                        spans.add(style);
                        style = copyStyle(style);
                        buffer.delete(0, buffer.length());

                        running = !running;

                        style.setRunning(running);
                        break;

                    case 'o':
                        style.setText(buffer.toString());
                        style.setRunning(running);
                        style.setFinished(end);
                        spans.add(style);
                        style = copyStyle(style);
                        buffer.delete(0, buffer.length());

                        end = !end;
                        style.setFinished(end);
                        break;

                    default:
                        break;
                }

                percent = 0;
            }
        }

        // A lone '%' at the end is kept, e.g. "50%" stays "50%".
        if ((percent == 1) || (percent == 3)) {
            // single quad entered
            buffer.append('%');
        }

        // Only non-empty trailing text becomes a span, and unlike parseSpans no span is forced, so
        // empty text yields an empty result.
        if (buffer.length() > 0) {
            style.setText(buffer.toString());
            spans.add(style);
        }

        return spans;
    }

    /**
     * Applies the text parameters to the parser object.
     *
     * @param parameters the parameters
     * @param style      the style
     */
    public static void applyParams(String parameters, ExportSettings style) {
        // The text is split on '|': the first token is the label and each later token is a letter
        // plus an integer, e.g. "Arial|b1|i0" sets label Arial, ready true and enabled false. An
        // empty string makes the first nextToken throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer(parameters, "|");

        // applies the text parameters
        style.setLabel(st.nextToken());

        while (st.hasMoreTokens()) {
            String element = st.nextToken();
            char property = element.charAt(0);
            // Every later token needs an integer after its letter, even when the letter is
            // ignored, so "b" alone or "bx" throws NumberFormatException.
            int value = Integer.parseInt(element.substring(1));

            switch (property) {
                case 'b':
                    style.setReady((value == 1));
                    break;

                case 'i':
                    style.setEnabled((value == 1));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Applies the value, determined by the text parameter, to parser object.
     *
     * @param key    the key
     * @param text   the text
     * @param target the current parser object
     */
    public static void applyValue(char key, String text, ExportSettings target) {
        // The key letter picks the property: Q limit, H score, T offset, A count, W timeout, f the
        // '|' parameters and F the note; any other key is ignored. Text that does not parse as a
        // number throws NumberFormatException, which propagates out of parseSpans.
        switch (key) {
            case 'Q':
                target.setLimit(Double.parseDouble(text));
                break;

            case 'H':
                // a trailing "x" scales the current value
                if (text.endsWith("x")) {
                    // E.g. "0.5x" on a score of 2 gives 1.0.
                    target.setScore(target.getScore() * Double.parseDouble(text.substring(0, text.length() - 1)));
                } else {
                    target.setScore(Double.parseDouble(text));
                }
                break;

            case 'T':
                target.setOffset(Double.parseDouble(text));

                break;

            case 'A':
                target.setCount(Integer.parseInt(text));

                break;

            case 'W':
                target.setTimeout(Double.parseDouble(text));

                break;

            case 'f':
                // Parameter

                applyParams(text.trim(), target);

                break;

            case 'F':
                target.setNote(text.trim());

                break;

            default:
                break;
        }
    }

    /**
     * Decodes the percent codes and "\U+XXXX" escape sequences of the string and returns it.
     *
     * @param s the string
     *
     * @return the string
     */
    public static String decodeEscapes(String s) {
        StringBuffer buffer = new StringBuffer();
        // percent counts pending '%' signs and caret marks a pending '^'.
        int percent = 0;
        boolean caret = false;

        for (int index = 0; index < s.length(); ++index) {
            char c = s.charAt(index);

            if (c == '%') {
                // A third '%' in a row is written as one '%' and clears the count, so "%%%" yields
                // "%".
                if (percent != 2) {
                    ++percent;
                    continue;
                }
                // escaped percent character
                buffer.append('%');
            } else {
                // A '^' followed by whitespace yields '^' and drops the whitespace, e.g. "^ x"
                // gives "^x"; followed by any other character, both are dropped.
                if (c == '^') {
                    caret = true;
                    continue;
                }
                if (caret) {
                    if (Character.isWhitespace(c)) {
                        buffer.append('^');
                    }
                    caret = false;
                    continue;
                }
                if (c == '\\') {
                    // "\U+" with four hex digits becomes that character, e.g. "\U+0041" gives "A",
                    // and the six characters read are skipped; the whole sequence must lie inside
                    // the string. Non-hex digits throw NumberFormatException, which is not caught
                    // here. Any other backslash is kept, so parseSpans still sees its commands.
                    if (s.length() > (index + 6) && s.charAt(index + 1) == 'U' && s.charAt(index + 2) == '+') {
                        buffer.append(((char) Integer.parseInt(s.substring(index + 3, index + 7), 16)));
                        index += 6;
                        continue;
                    }
                    buffer.append('\\');
                    continue;
                }
                if (percent == 0) {
                    buffer.append(c);
                    continue;
                }
                // One '%' before an ordinary character is kept with it, so "%x" stays "%x".
                if (percent == 1) {
                    buffer.append('%');
                    buffer.append(c);
                } else if (percent == 2) {
                    // verify escape sequence
                    switch (c) {
                        // "%%c", "%%d" and "%%p" become the Unicode empty-set, degree and
                        // plus-minus signs.
                        case 'c':
                            buffer.append('\u2205');
                            break;
                        case 'd':
                            buffer.append('\u00b0');
                            break;
                        case 'p':
                            buffer.append('\u00b1');
                            break;

                        default:
                            if (Character.isDigit(c)) {
                                // A digit after "%%" starts a three-digit decimal code, e.g.
                                // "%%065" gives "A" and skips the two extra digits. If those three
                                // characters do not parse as a number, a '?' is written and one
                                // more character is skipped. With fewer than two characters left,
                                // the "%%" and the digit are kept.
                                if ((index + 2) < s.length()) {
                                    // three digit decimal character code
                                    String unicodeCode = "" + c + s.charAt(index + 1) + s.charAt(index + 2);
                                    try {
                                        char resolved = (char) Integer.parseInt(unicodeCode);
                                        buffer.append(resolved);
                                        index += 2;
                                    } catch (NumberFormatException ex) {
                                        buffer.append('?');
                                        index += 1;
                                    }
                                } else {
                                    buffer.append("%%");
                                    buffer.append(c);
                                }
                            } else {
                                buffer.append("%%");
                                buffer.append(c);
                            }
                            break;
                    }
                } else {
                    if (percent != 3) {
                        continue;
                    }
                    buffer.append('%');
                }
            }
            percent = 0;
        }

        // A lone trailing '%' is kept.
        if (percent == 1 || percent == 3) {
            buffer.append('%');
        }

        return buffer.toString();
    }
}
