/*
 * Immutable record of a label: its kind, a name, a value and an Instant held in the field named
 * unit.
 */
package unnamed;

import org.threeten.bp.Instant;

public class LabelInfo {
    public final Kind kind;

    public enum Kind {
        Project,
        Field,
        Track,
        Target,
        MediaItem,
        Name;

        Kind() {

        }

        /**
         * Builds a new array on each call, in declaration order, with the same entries values()
         * returns.
         */
        public static Kind[] allValues() {
            return new Kind[]{
                    Project,
                    Field,
                    Track,
                    Target,
                    MediaItem,
                    Name
            };
        }
    }
    public final String name;
    public final String value;
    public final Instant unit;

    public LabelInfo(Kind kind, String name, String value, Instant unit) {
        this.kind = kind;
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public Kind getKind() {
        return kind;
    }


}
