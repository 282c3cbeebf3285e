/*
 * Abstract property reference built from a receiver, owner class, name, signature and flags;
 * invoke() simply returns get(), and b() returns rj2.d(this).
 */
package unnamed;

public abstract class NoArgPropertyReference extends oe2 implements wd1 {
    public NoArgPropertyReference(Object receiver, Class ownerClass, String name, String signature, int flags) {
        super(receiver, ownerClass, name, signature, flags);
    }

    @Override
    public pd1 b() {
        return rj2.d(this);
    }

    @Override
    public Object invoke() {
        return get();
    }
}
