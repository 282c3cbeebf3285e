/*
 * Models a carrier system as a list of devices that each hold probes, and derives its geometry
 * from the probes' offsets, which are stored in centimetres and returned in metres. getAllSensors
 * flattens the devices into one fresh list, and nearly every query filters that list by type,
 * enabled flag and position. The edge, top, bottom, centre and left-edge points, the effect width
 * and the sensor counts are kept in transient fields and computed lazily on first use; the centre
 * needs the edge and top points first. setGroups and setFieldInfo leave these cached values
 * untouched, and clearCache resets them. toConfigString writes the setup as sectioned key=value
 * text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * This class is the representation of a vehicle and holds all its probes.
 *
 * !!!!!!
 *  Take care: getAllSensors() also contains disabled probes and probes without a position.
 * !!!!!!
 */
public class Vehicle implements Serializable {

    /**
     * Assigned directly by setGroups, which also sorts it by timestamp, or created empty by
     * getGroups. findGroupOf reads it without that fallback.
     */
    public List<Device> groups;
    public VehicleEntity vehicle;

    /**
     * -1 marks the two widths and the two counts as not computed. These fields are transient, so
     * Java deserialization leaves them at 0 or null rather than -1. The lazy getters then treat 0
     * as an already computed value until clearCache runs.
     */
    public transient double halfEffectWidth = -1;
    public transient double effectWidth = -1;
    public transient PointF centerPoint;
    public transient PointF minPoint;
    public transient PointF maxPoint;
    public transient PointF topPoint;
    public transient PointF bottomPoint;
    public transient PointF leftEdgePoint;
    public transient int magnetometerCount = -1;
    public transient int metalDetectorCount = -1;
    /**
     * Needed for the effect width of a single magnetometer and by getAdjustedWidth with a margin.
     * Both throw IllegalStateException when it is null there.
     */
    public ContourEntity fieldInfo = null;

    public Vehicle() {
    }

    /**
     * getAllSensors never returns null, so this always returns the filtered sensors sorted left to
     * right by offsetX.
     */
    public List<Probe2> getSortedSensors() {
        if (getAllSensors() != null) {
            SensorPositionComparator comparator = new SensorPositionComparator();
            List<Probe2> list = getFilteredSensors();
            Collections.sort(list, comparator);
            return list;
        }
        return null;
    }

    /**
     * Gets the enabled sensors that are neither GPS, compass nor other sensors.
     *
     * @return list of sensors
     */
    public List<Probe2> getFilteredSensors() {
        // Collects into a new list on each call, so sorting the result, as getSortedSensors does,
        // leaves the groups' own probe order as it was.
        return StreamSupport.stream(getAllSensors()).filter(Vehicle::isNonPositionSensor).collect(Collectors.toList());
    }

    public static boolean isNonPositionSensor(Probe2 s) {
        return s.isEnabled()
                && s.getType() != SensorType.GPS
                && s.getType() != SensorType.COMPASS
                && s.getType() != SensorType.OTHER;
    }

    public static class SensorPositionComparator implements Comparator<Probe2> {
        @Override public int compare(Probe2 lhs, Probe2 rhs) {
            // Null probes or offsets compare as equal to anything. Otherwise the order is
            // ascending offsetX, for example -50 before 0 before 50.
            if (lhs != null && rhs != null && lhs.getOffsetX() != null && rhs.getOffsetX() != null) {
                return Long.compare(lhs.getOffsetX(), rhs.getOffsetX());
            } else {
                return 0;
            }
        }
    }

    /**
     * Matches the group info's id with the sensor's device id. Returns null when sensor is null or no group matches.
     * It reads the field directly, so groups must already be set.
     */
    public Device findGroupOf(Probe2 sensor) {
        for (Device serialSensorConfig : groups) {
            if (serialSensorConfig.getInfo() != null && sensor != null && serialSensorConfig.getInfo().getId() == sensor.getDeviceId()) {
                return serialSensorConfig;
            }
        }
        return null;
    }

    public List<Device> getGroups() {
        // Creating the list lazily means getAllSensors and the other queries work on a fresh
        // Vehicle and return empty results.
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public void setVehicle(VehicleEntity vehicle) {
        this.vehicle = vehicle;
    }

    public VehicleEntity getVehicle() {
        return vehicle;
    }

    /**
     * The bounds depend on the enabled, positioned magnetometers and metal detectors.
     *
     * @return the outer bounds in m
     */
    public RectF getBounds() {
        RectF rect = new RectF();

        // The limits start inverted, so the first qualifying probe sets all four of them.
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;

        boolean valid = false;
        List<Probe2> sensors = null;
        if(getAllSensors() != null)
            sensors = getAllSensors();
        if(sensors != null) {
            for (int i = 0; i < getAllSensors().size(); i++) {
                Probe2 sensor = getAllSensors().get(i);
                SensorType type = sensor.getConfig().getType();

                if (sensor.isEnabled()) {
                    if (sensor.hasPosition()) {
                        // Magnetometers are widened by half the effect width and metal detectors
                        // by their own radius, both scaled by 100 to match the offsets. Example:
                        // magnetometers at x -50 and 50 with halfEffectWidth 0.5 give r 50, so x
                        // runs from -100 to 100 cm, which is -1 to 1 m.
                        if (type == SensorType.MAGNETOMETER || type == SensorType.METAL_DETECTOR) {
                            double r;
                            if (type == SensorType.MAGNETOMETER) {
                                r = getHalfEffectWidth() * 100;
                            } else {
                                r = sensor.getConfig().getRadius() * 100;
                            }
                            double xLeft = sensor.getOffsetX() - r;
                            double yLower = sensor.getOffsetY() - r;
                            double xRight = sensor.getOffsetX() + r;
                            double yUpper = sensor.getOffsetY() + r;

                            xMin = Math.min(xMin, xLeft);
                            yMin = Math.min(yMin, yLower);
                            xMax = Math.max(xMax, xRight);
                            yMax = Math.max(yMax, yUpper);
                            valid = true;
                        }
                    }
                }
            }
        }

        // Without any qualifying probe the bounds fall back to a tiny box around the origin, which
        // the minimum-size checks below then widen to 0.1 m.
        if (!valid) {
            xMin = -0.05;
            yMin = -0.05;
            xMax = 0.05;
            yMax = 0.05;
        }

        // top receives the larger y, so RectF.height(), which is bottom minus top, is negative
        // here. That is why the height check and getLongerSide take its absolute value.
        rect.left = (float) xMin / 100;
        rect.bottom = (float) yMin / 100;
        rect.right = (float) xMax / 100;
        rect.top = (float) yMax / 100;

        // Any extent under 0.1 m is replaced by a 0.1 m extent centred on the origin, not on the
        // probes.
        if (rect.width() < 0.1f) {
            rect.left = -0.05f;
            rect.right = 0.05f;
        }

        if (Math.abs(rect.height()) < 0.1f) {
            rect.bottom = -0.05f;
            rect.top = 0.05f;
        }

        return rect;
    }

    public float getHalfWidth() {
        // Includes the outer probes' radii, so bounds from -1 to 1 m give 1.0.
        RectF rect = getBounds();
        return rect.width() / 2;
    }

    public List<Probe2> getAllSensors() {
        // Concatenates the probes of each device in group order, which is timestamp order after
        // setGroups. Every call builds a new list, and it includes disabled probes and probes
        // without a position.
        List<Probe2> allSensors = new ArrayList<>();
        for (Device group : getGroups()) {
            allSensors.addAll(group.getProbes());
        }
        return allSensors;
    }

    /** The enabled probes that have no position on the carrier system yet. */
    public List<Probe2> getProbesWithoutPosition() {
        return StreamSupport.stream(getAllSensors()).filter(s -> s.isEnabled() && !s.hasPosition()).collect(Collectors.toList());
    }

    public Probe2 findGpsSensor() {
        // Takes the first GPS probe in group order, whether or not it is enabled or positioned.
        return StreamSupport.stream(getAllSensors()).filter(Vehicle::isGps).findFirst().orElse(null);
    }

    public PointF getGpsPoint() {
        Probe2 sensor = findGpsSensor();
        if (sensor != null) {
            // A GPS probe whose offsets FieldGeoUtils.isWithin accepts against 0 (with 0.09 for x
            // and 0.009 for y) is reported as no point at all, the same as a missing GPS probe.
            // Otherwise its offsets are converted from cm to m.
            if (FieldGeoUtils.isWithin(sensor.getOffsetX(), 0.0f, 0.09f) &&
                    FieldGeoUtils.isWithin(sensor.getOffsetY(), 0.0f, 0.009f)) {
                return null;
            } else {
                return new PointF(sensor.getOffsetX() / 100.0f,
                        sensor.getOffsetY() / 100.0f);
            }
        } else {
            return null;
        }
    }

    public static boolean isGps(Probe2 s) {
        // Tolerates a probe without a config, unlike isActiveMagnetometer and the other type
        // checks, which dereference it.
        return s.getConfig() != null && s.getConfig().getType() == SensorType.GPS;
    }

    public static boolean matchesType(SensorType type, Probe2 s) {
        return s.getType() == type && s.isEnabled();
    }

    public boolean isCompassPresent() {
        return hasSensorOfType(SensorType.COMPASS);
    }

    public boolean hasSensorOfType(SensorType type) {
        // Only enabled probes of the given type count, whether they are positioned or not.
        return StreamSupport.stream(getAllSensors()).anyMatch(s -> matchesType(type, s));
    }

    /**
     * @return returns the coordinates (x,y) of the left edge point.
     */
    public PointF getLeftEdgePoint() {
        // Needs the edge and centre points and computes whichever of them is missing first.
        // Because the width is the span between the outer sensors, the x is the centre minus half
        // that span: a centre of 0 and a span of 1.0 m give x -0.5.
        if (leftEdgePoint == null) {
            if (minPoint == null  || maxPoint == null)
                computeEdgePoints();

            if (centerPoint == null)
                getCenterPoint();

            float width = maxPoint.x - minPoint.x;
            leftEdgePoint = new PointF(centerPoint.x - (width / 2.0f), centerPoint.y);
        }
        return leftEdgePoint;
    }

    /**
     * x lies midway between the outer sensors, y is the y of the top point.
     * @return returns the coordinates (x,y) of the center point.
     */
    public PointF getCenterPoint() {
        if (centerPoint == null) {
            // The order matters: the x needs both edge points and the y needs the top point, so
            // any missing ones are computed first.
            if (minPoint == null  || maxPoint == null)
                computeEdgePoints();
            if (topPoint == null)
                computeTopPoint();

            float x = minPoint.x + (maxPoint.x - minPoint.x) / 2;
            float y = topPoint.y;

            // Values that FieldGeoUtils.isWithin accepts against 0 with tolerance 0.010 are set to
            // exactly 0. Example: edge points at -0.5 and 0.5 m give x 0.
            if (FieldGeoUtils.isWithin(x, 0.0f, 0.010f)) {
                x = 0.0f;
            }
            if (FieldGeoUtils.isWithin(y, 0.0f, 0.010f)) {
                y = 0.0f;
            }

            centerPoint = new PointF(x,y);
        }
        return centerPoint;
    }

    /**
     * Gets the position of the sensor with the highest offset y-value.
     * @return the top point.
     */
    public PointF getTopPoint() {
        if (topPoint == null)
            computeTopPoint();
        return topPoint;
    }

    /**
     * Gets the position of the sensor with the lowest offset y-value.
     * @return the bottom point.
     */
    public PointF getBottomPoint() {
        if (bottomPoint == null)
            computeBottomPoint();
        return bottomPoint;
    }

    public float getWidth() {
        // Includes each outer probe's radius or half effect width, unlike getSpan, which measures
        // only between the outer probe positions. Probes at -0.5 and 0.5 m with a half width of
        // 0.5 give a width of 2.0 but a span of 1.0.
        return getBounds().width();
    }

    public float getSpan() {
        if (minPoint == null  || maxPoint == null)
            computeEdgePoints();
        return (float) (maxPoint.x - minPoint.x);
    }

    public int getMagnetometerCount() {
        // Either count getter runs countSensors, which fills both counts at once.
        if (magnetometerCount < 0) {
            countSensors();
        }
        return magnetometerCount;
    }

    public int getMetalDetectorCount() {
        if (metalDetectorCount < 0) {
            countSensors();
        }
        return metalDetectorCount;
    }

    /**
     * @return the lowest casing height of the positioned filtered sensors, or -1 if there is none
     */
    public int getLowestCasingHeight() {
        // Groups the positioned filtered probes by casing height and keeps the entry with the
        // smallest key. Example: heights 30, 20 and 20 give 20. With no positioned probe the map
        // is empty and -1 is returned.
        List<Probe2> sensors = getFilteredSensors();
        if (sensors != null && !sensors.isEmpty()) {
            Integer lowest = null;
            Map.Entry<Integer, Long> lowestEntry = null;
            for (Map.Entry<Integer, Long> entry : StreamSupport.stream(sensors).filter(Probe2::hasPosition)
                    .collect(Collectors.groupingBy(Probe2::getCasingHeight, Collectors.counting())).entrySet()) {
                if (lowestEntry != null && entry.getKey().compareTo(lowestEntry.getKey()) >= 0) {
                    continue;
                }
                lowestEntry = entry;
            }
            if (lowestEntry != null) {
                lowest = lowestEntry.getKey();
            }
            if (lowest != null) {
                return lowest;
            }
        }
        return -1;
    }

    public void setGroups(List<Device> groups) {
        // groups must not be null here, because sortGroups sorts it directly. The cached geometry
        // is not cleared.
        this.groups = groups;
        sortGroups();
    }

    public final void sortGroups() {
        Collections.sort(groups, (sc1, sc2) -> {
            return compareByTime(sc1, sc2);
        });
    }

    /**
     * Orders devices by ascending info timestamp. When either side lacks a device, info or
     * timestamp, the pair counts as equal.
     */
    public static int compareByTime(Device sc1, Device sc2) {
        if (sc1 != null && sc1.getInfo() != null && sc1.getInfo().getTimestamp() != null &&
                sc2 != null && sc2.getInfo() != null && sc2.getInfo().getTimestamp() != null) {
            return sc1.getInfo().getTimestamp().compareTo(sc2.getInfo().getTimestamp());
        }
        return 0;
    }

    public void setFieldInfo(ContourEntity fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public ContourEntity getFieldInfo() {
        return fieldInfo;
    }

    public boolean hasSimulatedGroup() {
        // getGroups never returns null here. isSimulatedGroup requires every device it reaches to
        // have info.
        return ((getGroups() != null) && StreamSupport.stream(getGroups()).filter(Vehicle::isSimulatedGroup).findFirst().isPresent());

    }

    public static boolean isSimulatedGroup(Device g) {
        return g.getInfo().getTransport() == Transport.SIMULATED;
    }

    public float getAdjustedWidth(boolean useContourMargin) {
        float width = getWidth();

        if (useContourMargin) {
            if (fieldInfo == null) {
                throw new IllegalStateException("ERROR -- NO FIELDINFO SET IN CarrierSystem");
            }
            // Example: a width of 2.0 and a margin of 0.5 give 1.5. A margin of 3 would give a
            // negative width, so the result is raised to 0.1.
            width = Math.max(0.1f, width - fieldInfo.getMargin());
        }
        return width;
    }

    public String toConfigString(Context context, boolean calibrationModeNoGps) {
        // Writes CRLF-terminated section headers in square brackets followed by key=value lines.
        // The output has a VERSION section, one section per device named after its first probe's
        // type, and a closing DC section. Every device needs at least one probe, because its first
        // probe supplies the section name and the type key.
        StringBuilder sb = new StringBuilder();

        List<Device> groups = getGroups();

        appendSection(sb, "VERSION");
        appendInt(sb, "fileversion", 1);
        sb.append("\r\n");

        // Starts as NONE. It becomes GPS when an enabled, positioned GPS probe is seen, unless
        // calibrationModeNoGps is set or SEPOS was already chosen. It becomes SEPOS when a
        // measuring probe is written while the vehicle has a sensor position other than NO_SEPOS,
        // so SEPOS overrides GPS but not the other way round.
        String coordinateDetermination = "NONE";
        for (Device group : groups) {
            SensorConfig config = group.getProbes().get(0).getConfig();
            appendSection(sb, config.getType().getName(context));
            appendKeyValue(sb, "type", config.getTypeKey());
            appendKeyValue(sb, "name", group.getInfo().getName());
            for (Probe2 probe : group.getProbes()) {
                // Only enabled, positioned probes are written. Offsets and casing heights go from
                // centimetres to metres, so an offset of 150 is written as 1.5.
                if (probe.isEnabled() && probe.hasPosition()) {
                    SensorType type = probe.getConfig().getType();
                    if (type == SensorType.GPS) {
                        double offsetX = ((double) probe.getOffsetX()) / 100.0;
                        double offsetY = ((double) probe.getOffsetY()) / 100.0;
                        double sensorCasingHeightAboveGround = ((double) probe.getCasingHeight()) / 100.0;
                        // GPS offsets are written without a coil prefix.
                        appendKeyValue(sb, "offset_x", String.valueOf(offsetX));
                        appendKeyValue(sb, "offset_y", String.valueOf(offsetY));
                        appendKeyValue(sb, "sensor_casing_height_above_ground", String.valueOf(sensorCasingHeightAboveGround));
                        coordinateDetermination = (coordinateDetermination.equals("SEPOS") || calibrationModeNoGps) ? coordinateDetermination : "GPS";
                        continue;
                    } else if (type == SensorType.COMPASS) {
                        // Compass probes add nothing beyond the section header and the type and
                        // name keys already written.
                        continue;
                    }
                    // vehicle must be set here. sepos_marker_gap is written again for each
                    // measuring probe written while this condition holds.
                    if (vehicle.getPosition().getSensorPosition() != null &&
                            vehicle.getPosition().getSensorPosition() != SeposDistance.NO_SEPOS) {
                        appendKeyValue(sb, "sepos_marker_gap", String.valueOf(vehicle.getPosition().getOffset()));
                        coordinateDetermination = "SEPOS";
                    }
                    double offsetX = ((double) probe.getOffsetX()) / 100.0;
                    double offsetY = ((double) probe.getOffsetY()) / 100.0;
                    double sensorCasingHeightAboveGround = ((double) probe.getCasingHeight()) / 100.0;
                    // Each measuring probe's keys carry its coil number, for example
                    // coil/2/offset_x=1.5.
                    appendKeyValue(sb, String.format("coil/%d/", probe.getCoilNumber()) + "offset_x", String.valueOf(offsetX));
                    appendKeyValue(sb, String.format("coil/%d/", probe.getCoilNumber()) + "offset_y", String.valueOf(offsetY));
                    appendKeyValue(sb, String.format("coil/%d/", probe.getCoilNumber()) + "sensor_casing_height_above_ground", String.valueOf(sensorCasingHeightAboveGround));
                }
            }
            sb.append("\r\n");
        }
        appendSection(sb, "DC");
        appendKeyValue(sb, "coordinate_determination", coordinateDetermination);
        appendKeyValue(sb, "vehicle_uuid", vehicle.getUuid());
        return sb.toString();
    }

    public final void appendInt(StringBuilder sb, String key, Integer value) {
        // A null value is written as 0.
        appendKeyValue(sb, key, String.valueOf(value != null ? value : 0));
    }

    public final void appendKeyValue(StringBuilder sb, String name, String value) {
        sb.append(name);
        sb.append('=');
        sb.append(value);
        sb.append("\r\n");
    }

    public final void appendSection(StringBuilder sb, String sectionName) {
        sb.append('[');
        sb.append(sectionName);
        sb.append(']');
        sb.append("\r\n");
    }

    public final void computeTopPoint() {
        // Stays (0, 0) when there are no filtered probes or the chosen probe has no position. The
        // scan starts at the first filtered probe. It moves to any positioned probe with a larger
        // offsetY, or to any positioned probe while the current choice has no offsetX.
        topPoint = new PointF(0.0f, 0.0f);
        List<Probe2> sortedList = getFilteredSensors();
        if (sortedList != null && sortedList.size() > 0) {
            Probe2 maxYSensor = sortedList.get(0);
            for (Probe2 probe : sortedList) {
                if (probe.hasPosition()) {
                    if (maxYSensor.getOffsetX() == null
                            || probe.getOffsetY() > maxYSensor.getOffsetY()) {
                        maxYSensor = probe;
                    }
                }
            }
            if (maxYSensor.hasPosition()) {
                topPoint.x = (float) maxYSensor.getOffsetX() / 100.0f;
                topPoint.y = (float) maxYSensor.getOffsetY() / 100.0f;
            }
        }
    }

    public final void computeBottomPoint() {
        // Mirrors computeTopPoint but picks the smallest offsetY, and stays (0, 0) without a
        // usable probe.
        bottomPoint = new PointF(0.0f, 0.0f);
        List<Probe2> sortedList = getFilteredSensors();
        if (sortedList != null && sortedList.size() > 0) {
            Probe2 minYSensor = sortedList.get(0);
            for (Probe2 probe : sortedList) {
                if (probe.hasPosition()) {
                    if (minYSensor.getOffsetX() == null
                            || probe.getOffsetY() < minYSensor.getOffsetY()) {
                        minYSensor = probe;
                    }
                }
            }
            if (minYSensor.hasPosition()) {
                bottomPoint.x = (float) minYSensor.getOffsetX() / 100.0f;
                bottomPoint.y = (float) minYSensor.getOffsetY() / 100.0f;
            }
        }
    }

    public final void countSensors() {
        // Setting both counts to 0 first replaces the -1 markers, so later getters skip this scan.
        // Only enabled, positioned probes are counted, by their config type.
        magnetometerCount = 0;
        metalDetectorCount = 0;

        if (getAllSensors() != null) {
            for (int i = 0; i < getAllSensors().size(); i++) {
                Probe2 sensor = getAllSensors().get(i);
                if (sensor.isEnabled() && sensor.hasPosition()) {
                    SensorType type = sensor.getConfig().getType();
                    if (type == SensorType.MAGNETOMETER) {
                        magnetometerCount++;
                    } else if (type == SensorType.METAL_DETECTOR) {
                        metalDetectorCount++;
                    }
                }
            }
        }
    }

    public final void computeEdgePoints() {
        // Both points start at (0, 0), so they are defined even without qualifying probes, and
        // getSpan then yields 0.
        minPoint = new PointF(0.0f, 0.0f);
        maxPoint = new PointF(0.0f, 0.0f);
        if (getAllSensors() != null) {
            SensorPositionComparator comparator = new SensorPositionComparator();
            List<Probe2> sortedList = new ArrayList<>();
            for (Probe2 probe : getAllSensors()) {
                if (probe != null && probe.isEnabled()
                        && (probe.getConfig().getType() == SensorType.METAL_DETECTOR
                        || probe.getConfig().getType() == SensorType.MAGNETOMETER)) {
                    if (probe.hasPosition()) {
                        sortedList.add(probe);
                    }
                }
            }
            // After sorting by offsetX, the first and last entries are the leftmost and rightmost
            // probes. Offsets -50 and 50 give minPoint.x -0.5 and maxPoint.x 0.5.
            Collections.sort(sortedList, comparator);
            if (sortedList.size() > 0) {
                Probe2 startSensor = sortedList.get(0);
                Probe2 lastSensor = sortedList.get(sortedList.size() - 1);
                minPoint.x = (float) startSensor.getOffsetX() / 100.0f;
                minPoint.y = (float) startSensor.getOffsetY() / 100.0f;
                maxPoint.x = (float) lastSensor.getOffsetX() / 100.0f;
                maxPoint.y = (float) lastSensor.getOffsetY() / 100.0f;
            }
        }
    }

    public Probe2 findMagnetometer() {
        // Each of these three finders returns the first match in group order, or null.
        return StreamSupport.stream(getAllSensors()).filter(Vehicle::isActiveMagnetometer).findFirst().orElse(null);
    }

    public Probe2 findMetalDetector() {
        return StreamSupport.stream(getAllSensors()).filter(Vehicle::isActiveMetalDetector).findFirst().orElse(null);
    }

    public Probe2 findAnySensor() {
        return StreamSupport.stream(getAllSensors()).filter(Vehicle::isActiveMagnetometerOrMetal).findFirst().orElse(null);
    }

    public static boolean isActiveMagnetometer(Probe2 s) {
        return s.getConfig().getType() == SensorType.MAGNETOMETER &&
                s.isEnabled() && s.hasPosition();
    }

    public static boolean isActiveMetalDetector(Probe2 s) {
        return s.getConfig().getType() == SensorType.METAL_DETECTOR &&
                s.isEnabled() && s.hasPosition();
    }

    public static boolean isActiveMagnetometerOrMetal(Probe2 s) {
        return (s.getType() == SensorType.MAGNETOMETER ||
            s.getType() == SensorType.METAL_DETECTOR)
                && s.isEnabled() && s.hasPosition();
    }

    public static boolean isMagnetometer(Probe2 s) {
        return s.hasPosition() && s.isEnabled() && s.getConfig().getType() == SensorType.MAGNETOMETER;
    }

    public double getHalfEffectWidth() {
        if (halfEffectWidth == -1) {
            computeEffectWidth();
        }
        return halfEffectWidth;
    }

    public double getEffectWidth() {
        if (effectWidth == -1) {
            computeEffectWidth();
        }
        return effectWidth;
    }

    /**
     * Gated on halfEffectWidth, so resetting that field, as clearCache does, makes the next
     * call recompute both values. With no magnetometer both stay -1 and the scan repeats on every
     * call.
     */
    public final void computeEffectWidth() {
        if (halfEffectWidth < 0) {
            double xMin = Double.MAX_VALUE;
            double xMax = -Double.MAX_VALUE;
            int count = 0;

            // Only enabled, positioned magnetometers count, and their count selects one of three
            // ways to derive the width.
            for (Probe2 sensor : getAllSensors()) {
                if (sensor.isEnabled() && sensor.hasPosition() && sensor.getConfig().getType() == SensorType.MAGNETOMETER) {
                    xMin = Math.min(sensor.getOffsetX(), xMin);
                    xMax = Math.max(sensor.getOffsetX(), xMax);
                    count++;
                }
            }
            if (count != 0) {
                // A single magnetometer has no neighbour to measure against, so the width comes
                // from fieldInfo, which must then be set.
                if (count == 1) {
                    if (fieldInfo != null) {
                        halfEffectWidth = fieldInfo.getWidth() / 2.0f;
                        effectWidth = fieldInfo.getWidth();
                    } else {
                        throw new IllegalStateException("ERROR -- NO ONE SENSOR EFFECT WIDTH SET!");
                    }
                } else if (count == 2) {
                    // effect width = (mWidth + w) / count, where mWidth = xMax - xMin and w = mWidth / (count - 1)
                    double mWidth =  (xMax - xMin);
                    // Example: magnetometers at -50 and 50 cm give mWidth 100, w 100 and
                    // effectWidth 100 cm, which is stored as 1.0 m with halfEffectWidth 0.5 m.
                    double w = mWidth / (count -  1);
                    effectWidth = (mWidth + w) / count;
                    halfEffectWidth = effectWidth/2.0f/100.0f;
                    effectWidth = effectWidth/100.0f;
                } else {
                    // Collects the distance for every ordered pair of magnetometers with different
                    // serials. Each pair is therefore counted twice, which doubles every count
                    // alike and leaves the ranking unchanged.
                    List<Probe2> sorted = StreamSupport.stream(getAllSensors()).filter(Vehicle::isMagnetometer).collect(Collectors.toList());
                    List<Integer> list = new ArrayList<>();
                    for (Probe2 sensorCurr : sorted) {
                        for (Probe2 sensorLast : sorted) {
                            if (!sensorCurr.getSerial().equals(sensorLast.getSerial())) {
                                list.add(Math.abs(sensorCurr.getOffsetX() - sensorLast.getOffsetX()));
                            }
                        }
                    }
                    // effectWidth = the most frequent distance between two magnetometers, the smaller one on ties
                    Map.Entry<Integer, Long> mostPopularElement = null;
                    for (Map.Entry<Integer, Long> element : StreamSupport.stream(list).collect(Collectors.groupingBy(Integer::valueOf, Collectors.counting())).entrySet()) {
                        // Example: magnetometers at 0, 50 and 100 cm yield the distance 50 four
                        // times and 100 twice, so effectWidth becomes 0.5 m and halfEffectWidth
                        // 0.25 m.
                        if (mostPopularElement == null || (mostPopularElement.getValue().compareTo(element.getValue()) == 0 && mostPopularElement.getKey() != null && mostPopularElement.getKey() > element.getKey()) || (mostPopularElement.getValue().compareTo(element.getValue()) < 0)) {
                            mostPopularElement = element;
                        }
                    }
                    if (mostPopularElement != null && mostPopularElement.getKey() != null) {
                        effectWidth = (double) mostPopularElement.getKey() / 100.0;
                        halfEffectWidth = effectWidth / 2;
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        Vehicle compatibleSystem = (Vehicle) obj;

        // Two vehicles are equal when their magnetometer and metal detector counts match and their
        // widths differ by at most 0.01 m. Devices, probes and ids are not compared.
        if (compatibleSystem.getMagnetometerCount() != getMagnetometerCount() ||
                compatibleSystem.getMetalDetectorCount() != getMetalDetectorCount()) {
            return false;
        }

        if (Math.abs(compatibleSystem.getWidth() - getWidth()) > 0.01f) {
            return false;
        }

        Logger2.d("Equal: CarrierSystem has same effect width");
        return true;
    }

    public void rotateOffset(FieldPoint fieldPoint, float rotateDeg) {
        PointF center = getCenterPoint();
        PointF sepos = getGpsPoint();
        if(sepos == null) {
            sepos = new PointF();
        }

        // Moves fieldPoint back by the centre's offset from the GPS point, rotated by rotateDeg
        // about the origin. Example: with a centre of (0, 0.5), no GPS point and rotateDeg 90,
        // Matrix.postRotate turns (0, 0.5) into (-0.5, 0). fieldPoint.x therefore grows by 0.5 and
        // its y is unchanged.
        float[] coordinates = new float[2];
        coordinates[0] = center.x - sepos.x;
        coordinates[1] = center.y - sepos.y;
        Matrix m = new Matrix();
        m.postRotate(rotateDeg);
        m.mapPoints(coordinates);

        fieldPoint.setX(fieldPoint.getX() - coordinates[0]);
        fieldPoint.setY(fieldPoint.getY() - coordinates[1]);
    }

    /** Moves the field point by the carrier's offset, as rotateOffset does. */
    public void setPosition(FieldPoint fieldPoint, float rotateDeg) {
        rotateOffset(fieldPoint, rotateDeg);
    }

    /** The offset of the centre from the GPS point (or the origin without one) in metres, unrotated. */
    public PointF getPosition() {
        PointF center = getCenterPoint();
        PointF sepos = getGpsPoint();
        return sepos == null ? new PointF(center.x, center.y) : new PointF(center.x - sepos.x, center.y - sepos.y);
    }

    /** The position of the leftmost enabled, positioned magnetometer or metal detector in metres. */
    public PointF getLeftSensorOffset() {
        if (minPoint == null || maxPoint == null)
            computeEdgePoints();
        return minPoint;
    }

    /** The position of the rightmost enabled, positioned magnetometer or metal detector in metres. */
    public PointF getRightSensorOffset() {
        if (minPoint == null || maxPoint == null)
            computeEdgePoints();
        return maxPoint;
    }

    /** The swath the carrier covers in one pass, in metres. */
    public float getCarrierWidth() {
        return getWidth();
    }

    /**
     * The most common distance between the magnetometer coils in centimetres (see computeEffectWidth),
     * -1 with fewer than two magnetometers.
     */
    public int getMostCommonCoil() {
        if (getMagnetometerCount() < 2) {
            return -1;
        }
        // Example: two magnetometers 100 cm apart give effectWidth 1.0, so this returns 100.
        return (int) Math.round(getEffectWidth() * 100);
    }

    /** The spacing of the magnetometer tracks in metres. */
    public double getSensorSpacing() {
        return getEffectWidth();
    }

    public ContourEntity getFieldConfig() {
        return fieldInfo;
    }

    public void setFieldConfig(ContourEntity fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public void applySettings(ContourEntity fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public VehicleEntity getDevice() {
        return vehicle;
    }

    public VehicleEntity getCarrierSystemEntity() {
        return vehicle;
    }

    public VehicleEntity getSetup() {
        return vehicle;
    }

    public VehicleEntity getConfiguration() {
        return vehicle;
    }

    public List<Probe2> getProbes() {
        return getAllSensors();
    }

    public List<Probe2> getAllProbes() {
        return getAllSensors();
    }

    /** The checked measuring probes: enabled and neither GPS, compass nor other sensors. */
    public List<Probe2> getCheckedSensorProbes() {
        return getFilteredSensors();
    }

    public List<Probe2> getSensorProbes() {
        return getFilteredSensors();
    }

    public List<Probe2> getSensors() {
        return getFilteredSensors();
    }

    /** The first enabled, positioned magnetometer or metal detector. */
    public Probe2 getMainSensor() {
        return findAnySensor();
    }

    /** The first probe of the first device, null without one. */
    public Probe2 getFirstProbe() {
        List<Probe2> probes = getAllSensors();
        return probes.isEmpty() ? null : probes.get(0);
    }

    public void clearCache() {
        // Resets every lazily computed value to its not-computed marker, so the next getter
        // recomputes it from the current groups and fieldInfo.
        halfEffectWidth = -1;
        effectWidth = -1;
        minPoint = null;
        maxPoint = null;
        topPoint = null;
        bottomPoint = null;
        centerPoint = null;
        leftEdgePoint = null;
        metalDetectorCount = -1;
        magnetometerCount = -1;
    }

    // needed by MeasurementMapView
    /** The longer side of the carrier system's bounds, in metres. */
    public double getLongerSide() {
        return Math.max(getBounds().width(), Math.abs(getBounds().height()));
    }

    // needed by BoreholeDrawer
    /** The open connection of the device with the GNSS receiver, null without one. */
    public ProbeDataSource getConnection() {
        // Follows the GPS probe to its device via findGroupOf, then looks up that device's
        // connection in CarrierManager by probe id. Returns null when there is no GPS probe or no
        // device matches.
        Probe2 gps = findGpsSensor();
        Device device = gps != null ? findGroupOf(gps) : null;
        return device != null ? CarrierManager.getInstance().getDeviceConnections().get(CarrierManager.getProbeId(device)) : null;
    }
}
