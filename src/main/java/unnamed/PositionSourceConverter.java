/*
 * Converts PositionSource to and from a nullable Integer code; null passes through unchanged in
 * both directions.
 */
package unnamed;

public class PositionSourceConverter {
    public PositionSource toPositionSource(Integer value) {
        return (value == null) ? null : PositionSource.fromCode(value);
    }

    public Integer toInteger(PositionSource value) {
        return (value == null) ? null : value.getCode();
    }
}
