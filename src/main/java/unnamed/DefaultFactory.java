/*
 * Value factory that ignores both arguments and returns a new DefaultValue on every call.
 */
package unnamed;

public class DefaultFactory implements ValueFactory {
    @Override
    public Object create(ValueSource source, TypeInfo typeInfo) {
        return new DefaultValue();
    }
}
