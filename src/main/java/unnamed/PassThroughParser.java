package unnamed;

/**
 * Parser that accepts any child element, ignores text lines and always continues at the
 * input's current position.
 */
public class PassThroughParser extends DeviceInfoProvider {

  /**
   * One node instance, returned by every getNode call.
   */
  public final ElementNode parserState = new ElementNode();
  @Override
  public boolean canAccept(TreeElement treeElement) {
    return true;
  }

  @Override
  public void appendText(CharSequence charSequence) {}

  @Override
  public boolean acceptsChildren() {
    return true;
  }

  @Override
  public ParseResult process(ParserInput input) {
    // Returns the current position, so this parser never advances the input.
    return ParseResult.at(input.getPosition());
  }

  @Override
  public ElementNode getNode() {
    return parserState;
  }
}
