/*
 * Builds a MarginBackgroundSpan from the source's value and ignores the requested target type.
 */
package unnamed;

public class MarginBackgroundSpanFactory implements ValueFactory {

    @Override
    public Object create(ValueSource source, TypeInfo targetType) {
        return new MarginBackgroundSpan(source.value());
    }

}
