/*
 * Returns the owner's A() result when the owner is an m41, and otherwise falls back to the static
 * value dz.a.b.
 */
package unnamed;

public final class ViewModelExtrasKt {
    public static final dz getCreationExtras(jg3 owner) {
        dz defaultViewModelCreationExtras;
        if (owner instanceof m41) {
            defaultViewModelCreationExtras = ((m41) owner).A();
        } else {
            defaultViewModelCreationExtras = dz.a.b;
        }
        return defaultViewModelCreationExtras;
    }
}
