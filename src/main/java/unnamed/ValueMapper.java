/*
 * Converts Integer values to BasemapType and back, mapping a null BasemapType to null.
 */
package unnamed;

public class ValueMapper {
    public BasemapType wrapValue(Integer value) {
        return BasemapType.fromValue(value);
    }

    public Integer unwrapValue(BasemapType basemapType) {
        return basemapType == null ? null : basemapType.toValue();
    }
}
