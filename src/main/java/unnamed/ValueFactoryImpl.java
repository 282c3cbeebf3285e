/*
 * Builds a ValueWrapper from the source's value and context and from the type that
 * TypeResolver.DEFAULT resolves for typeInfo.
 */
package unnamed;

public class ValueFactoryImpl implements ValueFactory {

	@Override
	public Object create(
		ValueSource source, TypeInfo typeInfo
	) {
		return new ValueWrapper(
			source.getValue(), TypeResolver.DEFAULT.resolve(typeInfo), source.getContext()
		);
	}
}
