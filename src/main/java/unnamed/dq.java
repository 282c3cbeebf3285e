/*
 * Abstract fq base that adds date arithmetic by unit and hands the day, month and year steps to
 * subclasses through z, A and B.
 */
package unnamed;

import java.io.Serializable;

public abstract class dq<D extends fq> extends fq implements Serializable {
    @Override
    public long j(r33 endExclusive, z33 unit) {
        fq end = o().c(endExclusive);
        // For jq units, gi1.D(this) computes the difference against the end converted by o().c;
        // other units compute it through unit.c.
        if (unit instanceof jq) {
            return gi1.D(this).j(end, unit);
        }
        return unit.c(this, end);
    }

    @Override
    public dq<D> g(long amount, z33 unit) {
        if (unit instanceof jq) {
            jq f = (jq) unit;
            // Weeks, decades, centuries and millennia pass the amount through gc1.l with a factor
            // of 7, 10, 100 or 1000 before z or B. Any other jq value throws o50 naming the
            // chronology.
            return switch (f) {
                case DAYS -> this.z(amount);
                case WEEKS -> {
                    long s = gc1.l(amount, 7);
                    yield this.z(s);
                }
                case MONTHS -> this.A(amount);
                case YEARS -> this.B(amount);
                case DECADES -> {
                    long s = gc1.l(amount, 10);
                    yield this.B(s);
                }
                case CENTURIES -> {
                    long s = gc1.l(amount, 100);
                    yield this.B(s);
                }
                case MILLENNIA -> {
                    long s = gc1.l(amount, 1000);
                    yield this.B(s);
                }
            default -> throw new o50(unit + " not valid for chronology " + this.o().j());
            };
        }
        // Other units apply themselves through unit.b, and the result is converted by o().d.
        return (dq<D>) o().d(unit.b(this, amount));
    }

    public abstract dq<D> B(long years);

    public abstract dq<D> A(long months);

    public abstract dq<D> z(long days);

    @Override
    public gq<?> m(ii1 localTime) {
        return hq.z(this, localTime);
    }
}
