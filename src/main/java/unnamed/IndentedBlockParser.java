/*
 * Parses indented code blocks in a block-structure parser. The factory starts a block on a
 * non-blank line indented at least CODE_BLOCK_INDENT columns, unless the active block is a
 * Paragraph, so indented lines inside a paragraph continue that paragraph. tryContinue keeps the
 * block open for further indented lines and for blank lines. addLine collects the raw lines, and
 * closeBlock joins them into the literal of the IndentedCodeBlock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Parser for blocks whose lines are indented by at least {@link Parsing#CODE_BLOCK_INDENT} columns. */
public class IndentedBlockParser extends AbstractBlockParser
{
    public final IndentedCodeBlock htmlBuffer = new IndentedCodeBlock();
    public final List<CharSequence> lines = new ArrayList<>();

    @Override
    public BlockContinue tryContinue(ParserState bParser)
    {
        if (bParser.getIndent() >= Parsing.CODE_BLOCK_INDENT)
        {
            // Only CODE_BLOCK_INDENT columns are consumed, so any deeper indentation stays part of
            // the code text.
            return BlockContinue.atColumn(bParser.getColumn() + Parsing.CODE_BLOCK_INDENT);
        }

        if (bParser.isBlank())
        {
            // Blank lines keep the block open so that blank lines inside the code survive;
            // trailing ones are removed in closeBlock.
            return BlockContinue.atIndex(bParser.getNextNonSpaceIndex());
        }

        return BlockContinue.none();
    }

    @Override
    public void addLine(CharSequence content)
    {
        lines.add(content);
    }

    @Override
    public Block getBlock()
    {
        return htmlBuffer;
    }

    @Override
    public void closeBlock()
    {
        // trim trailing blank lines
        int nonBlankIdx = lines.size() - 1;
        // For lines ["a", "", "b", "", ""] the index stops at 2, giving "a\n\nb\n"; if every line
        // is blank the literal is empty.
        while (nonBlankIdx >= 0 && Parsing.isBlank(lines.get(nonBlankIdx)))
        {
            nonBlankIdx -= 1;
        }

        StringBuilder paragraphContent = new StringBuilder();
        for (int i = 0; i <= nonBlankIdx; i += 1)
        {
            paragraphContent.append(lines.get(i));
            paragraphContent.append('\n');
        }
        String pr = paragraphContent.toString();
        htmlBuffer.setLiteral(pr);
    }

    /** Factory for indented block starts. */
    public static class HtmlBlockStart extends AbstractBlockParserFactory
    {
        @Override
        public BlockStart tryStart(ParserState bCtx, MatchedBlockParser rCtx)
        {
            final int rawIndex = bCtx.getColumn();
            if (bCtx.getIndent() >= Parsing.CODE_BLOCK_INDENT
                    && !bCtx.isBlank()
                    && !(bCtx.getActiveBlockParser().getBlock() instanceof Paragraph))
            {
                return BlockStart.of(new IndentedBlockParser())
                        .atColumn(rawIndex + Parsing.CODE_BLOCK_INDENT);
            }
            return BlockStart.none();
        }
    }
}
