/*
 * Extends cp2 with a callback j; when super.u() returns true, C() runs and passes j, z() and the
 * context of i to z02.b.
 */
package unnamed;

public final class dp2<E> extends cp2<E> {
    public final gz0<E, qa3> j;

    public dp2(E e, bm<? super qa3> cont, gz0<? super E, qa3> function1) {
        super(e, cont);
        j = (gz0<E, qa3>) function1;
    }

    @Override
    public boolean u() {
        if (!super.u()) {
            return false;
        }
        C();
        return true;
    }

    @Override
    public void C() {
        z02.b(j, z(), i.getContext());
    }
}
