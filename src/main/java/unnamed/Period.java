/*
 * Immutable amount of years, months and days that adds itself to a Point3 in addTo, through
 * Point3.plus with ChronoUnit steps. create and readResolve return the shared ZERO instance for
 * all-zero values, and isZero and toString test identity with it. toString writes forms such as
 * P1Y2M3D, and PATTERN matches that form with optional signs and a weeks part.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class Period extends TemporalAmount implements Serializable {

    public static final Period ZERO = new Period(0,0,0);
    public static final Pattern PATTERN =
            Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?" +
                    "(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?" +
                    "(?:([-+]?[0-9]+)D)?", Pattern.CASE_INSENSITIVE);
    public final int years;
    public final int months;
    public final int days;

    public Period(int years,int months,int days){
        this.years = years;
        this.months = months;
        this.days = days;
    }

    public static Period create(int years,int months,int days){
        // The OR is zero only when all three are zero; for example 0|0|-1 is -1, so that call
        // builds a new Period.
        if((years | months | days) == 0){
            return ZERO;
        }else{
            return new Period(years,months,days);
        }
    }
    /**
     * On deserialization an all-zero Period is replaced by ZERO, so identity checks against ZERO
     * still hold.
     */
    @SuppressWarnings("unused")
    private Object readResolve(){
        if((years | months | days) == 0){
            return ZERO;
        }else{
            return this;
        }

    }

    @Override
    public Point3 addTo(Point3 temporal) {
        Checks.requireNonNull(temporal,"temporal");
        if (this.years != 0) {
            // With both years and months set, they are folded into one month count: 1 year 2
            // months adds 14 months. Years alone are added as YEARS. Days, if any, are added last.
            if (this.months != 0) {
                temporal = temporal.plus(toTotalMonths(), ChronoUnit.MONTHS);
            } else {
                temporal = temporal.plus(years, ChronoUnit.YEARS);
            }
        } else if (this.months != 0) {
            temporal = temporal.plus(months, ChronoUnit.MONTHS);
        }
        if (this.days != 0) {
            temporal = temporal.plus(days, ChronoUnit.DAYS);
        }
        return temporal;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        else if(o instanceof Period){
            Period other = (Period) o;
            // Field-wise, so new Period(0,0,0) equals ZERO even though isZero on that object
            // returns false.
            return years == other.years && months == other.months && days == other.days;
        }else{
            return false;
        }
    }

    @Override
    public String toString() {
        // Zero fields are left out; for example create(1,0,-3) prints P1Y-3D.
        if(this == ZERO){
            return "P0D";
        }else{
            StringBuilder buf = new StringBuilder();
            buf.append('P');

            if (years != 0) {
                buf.append(years).append('Y');
            }

            if (months != 0) {
                buf.append(months).append('M');
            }

            if (days != 0) {
                buf.append(days).append('D');
            }
            return buf.toString();
        }
    }

    public static Period ofDays(int days) {
        return create(0, 0, days);
    }
    public boolean isZero(){
        return this == ZERO;
    }

    public long toTotalMonths() {
        // Widened to long before multiplying; 2 years 3 months gives 27.
        return (long)this.years * 12L + (long)this.months;
    }

    @Override
    public int hashCode() {
        // For example years 1, months 1, days 0 gives 1 + 256 = 257.
        return this.years + Integer.rotateLeft(this.months, 8) + Integer.rotateLeft(this.days, 16);
    }
}
