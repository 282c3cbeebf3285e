package unnamed;

import java.util.Locale;

/**
 * Where a probe sits on the carrier system, with its default height above ground in centimetres:
 * measuring probes near the ground, the compass on the body, the GNSS antenna on the mast. Also
 * holds the names shared by the sensor configuration (the XML namespace of Sensors.xml and the
 * names of the sensors it ships) and the GGA fix kinds of a GNSS position.
 */
public enum Placement {
    GROUND(0),
    BODY(50),
    MAST(200);

    /** Sensors.xml uses no namespace. */
    public static final String NAMESPACE = null;

    /** The sensors that Sensors.xml ships; only these are shown. */
    public static final String[] sensorNames = {"VSM", "VMD", "EMI", "Compass", "GPS"};

    /** GGA fix quality of a GNSS position, by its number in the sentence. */
    public enum Kind {
        INVALID(0),
        GPS(1),
        DGPS(2),
        PPS(3),
        RTK(4),
        FLOAT_RTK(5),
        ESTIMATED(6),
        MANUAL(7),
        SIMULATION(8);

        public final int id;

        Kind(int id) {
            this.id = id;
        }

        /** The kind with this number; unknown numbers give INVALID. */
        public Kind fromId(int id) {
            for (Kind kind : values()) {
                if (kind.id == id) return kind;
            }
            return INVALID;
        }
    }

    public final int zOffset;

    Placement(int zOffset) {
        this.zOffset = zOffset;
    }

    public static Placement forSensorType(SensorType type) {
        if (type == SensorType.GPS) return MAST;
        if (type == SensorType.COMPASS || type == SensorType.OTHER) return BODY;
        return GROUND;
    }

    /** The placement named by a sensor configuration; a missing or unknown key gives GROUND. */
    public static Placement of(String key) {
        if (key != null) {
            for (Placement placement : values()) {
                if (placement.name().equals(key.trim().toUpperCase(Locale.ROOT))) return placement;
            }
        }
        return GROUND;
    }

    /** A height in metres (as in Sensors.xml) as a probe z position in centimetres. */
    public static int fromHeight(float heightMetres) {
        return Math.round(heightMetres * 100f);
    }

    public static int getDefaultZOffset(SensorType type) {
        return forSensorType(type).zOffset;
    }
}
