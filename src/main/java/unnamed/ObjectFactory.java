/*
 * ValueFactory that wraps the source's value in a new ValueWrapper and ignores the type info.
 */
package unnamed;

public class ObjectFactory implements ValueFactory {
    @Override
    public Object create(ValueSource valueSource, TypeInfo typeInfo) {
        return new ValueWrapper(valueSource.getValue());
    }
}
