/*
 * Base for property references that compares, hashes and prints them by owner, name and signature,
 * and defers to the reflected object when one is supplied.
 */
package unnamed;

public abstract class PropertyReferenceBase extends ReflectiveReference implements PropertyReferenceOwner {
    public PropertyReferenceBase() {
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        // Only the lowest bit of flags matters here: 1, 3 or 5 pass true, while 0 or 2 pass false.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (other instanceof PropertyReferenceBase) {
            PropertyReferenceBase that = (PropertyReferenceBase)other;
            return getOwner().equals(that.getOwner()) &&
                   getName().equals(that.getName()) &&
                   getSignature().equals(that.getSignature()) &&
                   ab1.c(getReceiver(), that.getReceiver());
        }
        else {
            // Other PropertyReferenceOwner objects are compared through getReflected, so equality
            // with them depends on that object's equals.
            if (other instanceof PropertyReferenceOwner)
                return other.equals(getReflected());
            else
                return false;
        }
    }

    @Override
    public int hashCode() {
        // The receiver is left out, which stays consistent with equals because equal references
        // share owner, name and signature.
        return (getOwner().hashCode() * 31 + getName().hashCode()) * 31 + getSignature().hashCode();
    }

    @Override
    public String toString() {
        ReflectedCallable reflected = getReflected();
        if (reflected != this) {
            return reflected.toString();
        }
        else {
            return "property " + getName() + " (Kotlin reflection is not available)";
        }
    }
}
