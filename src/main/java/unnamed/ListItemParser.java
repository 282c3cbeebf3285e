/*
 * Recognises list item markers for a block parser: '*', '+' or '-' becomes a CharValueNode, and
 * one to nine digits followed by '.' or ')' become an IntCharNode holding the number and symbol.
 * ListItemStartFactory reads the marker at the line's first non-space character through
 * parseListItem. When the marker matches the open ListItemParser's list, it adds just an item;
 * otherwise it starts a new ListItemParser with a tight list block ahead of the item. Each
 * ListItemParser watches blank lines in tryContinue and clears its block's tight flag in
 * canContain.
 */
package unnamed;

public class ListItemParser extends BlockParserBase {
    public final VisitableNode3 block;
    /**
     * Set by each blank line; cleared once the list has been marked not tight.
     */
    public boolean looseList;
    /**
     * Non-blank lines seen since the last blank line while looseList is set.
     */
    public int itemCount;

    public ListItemParser(VisitableNode3 block) {
        this.block = block;
    }

    @Override
    public ContinueResult tryContinue(LineState state) {
        if(state.isBlank()) {
            looseList = true;
            itemCount = 0;
        } else if(looseList) {
            itemCount++;
        }

        // Blank or not, every line continues the list at its current index.
        return ContinueResult.atIndex(state.getIndex());
    }

    @Override
    public boolean canContain(TreeElement element) {
        if(element instanceof VisitableItem) {
            // The tight flag drops only when an item arrives after a blank line with exactly one
            // non-blank line counted since; clearing looseList stops this from repeating until the
            // next blank line.
            if(looseList && itemCount == 1) {
                block.setTight(false);
                looseList = false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public TreeElement getSelection() {
        return block;
    }

    /**
     * Same list only if both blocks are the same node kind with equal symbols, so '-' after '*' or
     * '1)' after '1.' starts a new list; numbers are not compared.
     */
    public static boolean isSameListType(VisitableNode3 block1, VisitableNode3 block2) {
        if(block1 instanceof CharValueNode && block2 instanceof CharValueNode) {
            final CharValueNode b1 = (CharValueNode) block1;
            final CharValueNode b2 = (CharValueNode) block2;
            return objectsEqual(b1.getSymbol(), b2.getSymbol());
        }
        else if(block1 instanceof IntCharNode && block2 instanceof IntCharNode) {
            final IntCharNode b1 = (IntCharNode) block1;
            final IntCharNode b2 = (IntCharNode) block2;
            return objectsEqual(b1.getSymbol(), b2.getSymbol());
        }
        return false;
    }

    public static boolean objectsEqual(Object value1, Object value2) {
        return (value1 == null) ? value2 == null : value1.equals(value2);
    }

    public static ListItemParser.ListItemData parseListItem(CharSequence line, int lineIndex, int positionIndex, boolean interruptsParagraph) {
        final ListItemParser.ListMarker markerStart = parseMarker(line, lineIndex);

        if(markerStart == null) return null;
        final VisitableNode3 block = markerStart.block;
        // Width of the marker in characters, since markerStart.index is just past it: 1 for '-', 3
        // for '12)'.
        final int contentIndent = markerStart.index - lineIndex;

        int index = positionIndex + contentIndent;
        boolean blankItemStart = true;

        // Measures the whitespace after the marker in columns, with tabs jumping to the next tab
        // stop from the running column; blankItemStart stays true if only whitespace follows.
        for(int i = markerStart.index; i < line.length(); ++i) {
            final char c = line.charAt(i);
            if(c == '\t') {
                index += IndentUtils.columnsToNextTabStop(index);
            } else if(c == ' ') {
                index += 1;
            } else {
                blankItemStart = false;
                break;
            }
        }

        // An item interrupting a paragraph must have content and, if ordered, must be numbered 1.
        if(interruptsParagraph) {
            if(block instanceof IntCharNode && ((IntCharNode) block).getNumber() != 1) {
                return null;
            }
            if(blankItemStart) {
                return null;
            }
        }

        // Content column is normally the column after the whitespace, e.g. '- foo' at column 0
        // gives 2; for a blank item, or whitespace wider than codeBlockIndent columns, it is one
        // column past the marker.
        return new ListItemParser.ListItemData(
                block,
                blankItemStart || (index - positionIndex - contentIndent) > IndentUtils.codeBlockIndent
                        ? positionIndex + contentIndent + 1
                        : index
        );
    }

    /**
     * lineIndex must lie inside the line. A bullet needs whitespace or the line end right after
     * it; anything else is tried as an ordered marker from the same index.
     */
    public static ListItemParser.ListMarker parseMarker(CharSequence line, int lineIndex) {
        final char c = line.charAt(lineIndex);
        final int i = lineIndex + 1;
        if((c == '*' || c == '+' || c == '-') && isSpaceOrTabAt(line, i)) {
            final CharValueNode block = new CharValueNode();
            block.setSymbol(c);
            return new ListItemParser.ListMarker(block, i);
        }

        return parseOrderedMarker(line, lineIndex);
    }

    /**
     * Accepts one to nine digits, then '.' or ')', then whitespace or the line end; e.g. '12) x'
     * at 0 gives 12, ')' and index 3. The nine-digit cap keeps Integer.parseInt within int range.
     * Ten digits, no digits, another character, or the line ending after the digits all give null.
     */
    public static ListItemParser.ListMarker parseOrderedMarker(CharSequence line, int lineIndex) {
        int digits = 0;
        final int length = line.length();
        final int startNumberIndex = lineIndex;

        loop:
        while(lineIndex < length) {
            final char c = line.charAt(lineIndex);

            switch(c) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    digits += 1;
                    if(digits > 9) return null;
                    lineIndex += 1;
                    break;
                case ')':
                case '.':
                    if(digits < 1) return null;
                    final int i = lineIndex + 1;
                    if(isSpaceOrTabAt(line, i)) {
                        final String number = line.subSequence(startNumberIndex, lineIndex).toString();

                        final IntCharNode block = new IntCharNode();
                        block.setNumber(Integer.parseInt(number));
                        block.setSymbol(c);
                        return new ListItemParser.ListMarker(block, i);
                    } else {
                        return null;
                    }
                default:
                    break loop;
            }
        }

        return null;
    }

    public static boolean isSpaceOrTabAt(CharSequence line, int index) {
        if(index < line.length()) {
            final char c = line.charAt(index);
            return c == ' ' || c == '\t';
        } else {
            // Past the end counts as whitespace, so a marker that ends the line starts an empty
            // item.
            return true;
        }
    }

    public static class ListItemData {
        public final VisitableNode3 block;
        /**
         * Column where the item's content starts, unlike the marker width of the same name inside
         * parseListItem.
         */
        public final int contentIndent;

        public ListItemData(VisitableNode3 block, int contentIndent) {
            this.block = block;
            this.contentIndent = contentIndent;
        }
    }

    public static class ListMarker {
        public final VisitableNode3 block;
        /**
         * Position in the line just past the marker.
         */
        public final int index;

        public ListMarker(VisitableNode3 block, int index) {
            this.block = block;
            this.index = index;
        }
    }

    public static class ListItemStartFactory extends BlockParserFactoryBase {
        @Override
        public StartResult tryStart(LineState state, MatchedParser matchedBlockParser) {
            final FieldOverlay currentNode = matchedBlockParser.getMatched();

            // Lines indented by codeBlockIndent or more columns never start an item here.
            if (state.getIndent() >= IndentUtils.codeBlockIndent) {
                return StartResult.none();
            }

            int currentNodeIndex = state.getNextNonSpaceIndex();
            int currentNodeStartIndex = state.getColumn() + state.getIndent();
            // Matched open paragraph content means this item would interrupt it, which
            // parseListItem restricts.
            boolean interruptsParagraph = matchedBlockParser.getParagraphContent() != null;

            ListItemData listItemData = tryParseListItem(state.getLine(), currentNodeIndex, currentNodeStartIndex, interruptsParagraph);

            if (listItemData == null) {
                return StartResult.none();
            }

            int newNewColumn = listItemData.contentIndent;
            // Receives the content column relative to the current column, e.g. 6 − 2 = 4.
            DepthLimitedStrategy listItemParser = new DepthLimitedStrategy(newNewColumn - state.getColumn());

            // A matching marker inside an open ListItemParser needs only the item; otherwise a new
            // list parser with a freshly tight block comes first.
            if (currentNode instanceof ListItemParser && isSameList((VisitableNode3) currentNode.getSelection(), listItemData.block)) {
                return StartResult.of(listItemParser).atColumn(newNewColumn);
            } else {
                final ListItemParser matcher = new ListItemParser(listItemData.block);
                listItemData.block.setTight(true);
                return StartResult.of(matcher, listItemParser).atColumn(newNewColumn);
            }
        }
    }

    public static ListItemParser.ListItemData tryParseListItem(CharSequence line, int currentNodeIndex, int dataIndex, boolean interruptsParagraph) {
        return parseListItem(line, currentNodeIndex, dataIndex, interruptsParagraph);
    }

    public static boolean isSameList(VisitableNode3 block1, VisitableNode3 block2) {
        return isSameListType(block1, block2);
    }
}
