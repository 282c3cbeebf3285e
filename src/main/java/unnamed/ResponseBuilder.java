package unnamed;

/** A builder that converts {@link ParserInput}s into a parsed {@link Response}. */
public interface ResponseBuilder {
  /**
   * Parses the input into a Response, using the given parser context.
   */
  Response build(ParserInput parserInput, ParserContext parserContext);
}
