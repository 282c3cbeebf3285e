/*
 * Reference to a callable that records its receiver, owner class, name and signature, and resolves
 * the reflected callable lazily through the subclass's computeReflected. The result is cached in a
 * transient field, so it is not serialized and is computed again after deserialization. Unbound
 * references use the NO_RECEIVER singleton as receiver instead of null.
 */
package unnamed;

import java.io.Serializable;

public abstract class ReflectiveReference implements KCallable, Serializable {
    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    public ReflectiveReference() {
        this(NO_RECEIVER);
    }

    public ReflectiveReference(Object receiver) {
        // Leaves owner, name and signature null, so getOwner returns null for references built
        // this way.
        this(receiver, null, null, null, false);
    }

    public transient KCallable reflected;
    public final Object receiver;

    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public KCallable getReflected() {
        KCallable result = this.reflected;
        if (result == null) {
            result = this.computeReflected();
            this.reflected = result;
        }

        return result;
    }

    public abstract KCallable computeReflected();

    public ReflectiveReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public Object getReceiver() {
        return this.receiver;
    }

    public PropertyReference2 getOwner() {
        PropertyReference2 result;
        if (this.owner == null) {
            result = null;
        } else {
            // A top-level owner maps to a package wrapper, any other owner to a class wrapper.
            result = this.isTopLevel ? Reflection.getOrCreateKotlinPackage(this.owner) : Reflection.getOrCreateKotlinClass(this.owner);
        }

        return result;
    }

    public String getName() {
        return this.name;
    }

    public String getSignature() {
        return this.signature;
    }

    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        public static NoReceiver getInstance() {
            return INSTANCE;
        }
    }
}
