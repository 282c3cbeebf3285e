package unnamed;

/**
 * Transformer for content.
 */
public interface EventTransformer {
    /**
     * Transform the receiving content and return the transformed version.
     *
     * @param content
     *            the content to transform
     * @return the transformed content
     */
    Content transform(Content content);
}
