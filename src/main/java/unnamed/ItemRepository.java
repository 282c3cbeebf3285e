/*
 * An interface over entries built from FieldPoint values: counting, matching lists by positions,
 * converting, creating and removing.
 */
package unnamed;

import java.util.List;

public interface ItemRepository {

    int count();

    boolean matches(List<RankedMeasurement> list, List<Integer> positionList);

    List<RankedMeasurement> convert(List<FieldPoint> list);

    BoreholeEntity create(int i, FieldPoint fieldPoint);

    void remove(int x, FieldPoint fieldPoint);
}
