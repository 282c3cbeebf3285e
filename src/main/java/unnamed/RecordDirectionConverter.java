/*
 * Maps a nullable integer to a ScrollDirection and back; unwrap returns null for a null direction.
 */
package unnamed;

public class RecordDirectionConverter {
    public ScrollDirection wrap(Integer object) {
        return ScrollDirection.fromValue(object);
    }

    public Integer unwrap(ScrollDirection object) {
        if (object == null) {
            return null;
        }
        return object.getValue();
    }
}
