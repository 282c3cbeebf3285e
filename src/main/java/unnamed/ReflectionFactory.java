/*
 * Builds reference objects by constructing implementation classes around a Class, or returns its
 * argument unchanged where the argument already has the needed type.
 */
package unnamed;

/**
 * Creates reflection objects for classes, properties and functions.
 */
public class ReflectionFactory {

	/**
	 * Uses the first generic interface of the object's class.
	 * "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>". A class with no interfaces
	 * makes the [0] access throw.
	 */
	public String extractInterfaceName(ArityFunction obj) {
		String str = obj.getClass().getGenericInterfaces()[0].toString();
		String expected = "kotlin.jvm.functions.";
		if (str.startsWith(expected)) {
			str = str.substring(expected.length());
		}
		return str;
	}

	/**
	 * Returns its argument unchanged and relies on ReflectiveFunction already being a
	 * FunctionWrapper.
	 */
	public FunctionWrapper wrapFunction(ReflectiveFunction f) {
		return f;
	}

	public ClassReference createClassReference(Class cls) {
		return new ClassReferenceImpl(cls);
	}

	public PropertyReference2 createPropertyReference(Class cls, String name) {
		return new PropertyReferenceImpl(cls, name);
	}

	public MutablePropertyReference asMutablePropertyReference(PropertyReference property) {
		return property;
	}

	/**
	 * Gives the same result as extractInterfaceName for the lambda.
	 */
	public String getFunctionName(Lambda f) {
		return extractInterfaceName(f);
	}
}
