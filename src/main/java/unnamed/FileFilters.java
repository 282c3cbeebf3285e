package unnamed;

/**
 * Kinds of the text sentences the devices and receivers send, and the GGA fix qualities.
 */
public class FileFilters {

    /** Sentence kinds; NmeaSentenceParser.splitFields lays out the fields by this kind. */
    public enum SentenceType {
        CTRL,
        FLMES,
        MDMES,
        COMPASS,
        XXGGA,
        FLCUC,
        FLCUS,
        FLCUV
    }

    /** GGA fix quality; description() is the quality indicator written into a GGA sentence. */
    public enum FixQuality {
        FLOAT_RTK("5");

        private final String description;

        FixQuality(String description) {
            this.description = description;
        }

        public String description() {
            return description;
        }
    }
}
