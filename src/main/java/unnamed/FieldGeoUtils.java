package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Shared helpers of the field screens: screen sizes in pixels, geometry, number and coordinate formats. */
public final class FieldGeoUtils {

    private FieldGeoUtils() {
    }

    /** Pixels of n density-independent pixels on this device. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static final int DP_1 = dpToPx(1), DP_2 = dpToPx(2), DP_3 = dpToPx(3), DP_4 = dpToPx(4), DP_5 = dpToPx(5),
            DP_6 = dpToPx(6), DP_8 = dpToPx(8), DP_10 = dpToPx(10), DP_12 = dpToPx(12), DP_16 = dpToPx(16),
            DP_18 = dpToPx(18), DP_20 = dpToPx(20), DP_24 = dpToPx(24), DP_25 = dpToPx(25), DP_32 = dpToPx(32),
            DP_36 = dpToPx(36), DP_40 = dpToPx(40), DP_48 = dpToPx(48), DP_50 = dpToPx(50), DP_64 = dpToPx(64),
            DP_120 = dpToPx(120), DP_170 = dpToPx(170), DP_256 = dpToPx(256), DP_280 = dpToPx(280);
    /** Pixels per metre on the field views. */
    public static final int DP_16_ALIAS = dpToPx(16);
    public static final int DP_16_SECOND_ALIAS = dpToPx(16);
    public static final int DP_96_SECOND_ALIAS = dpToPx(96);
    public static final float SP_1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, Resources.getSystem().getDisplayMetrics());
    public static final int PIXEL_SCALE = dpToPx(32);
    public static final float SCALE_FACTOR = dp(16);
    public static final float LINE_WIDTH = dp(2), STROKE_WIDTH = dp(2), POINT_STROKE_WIDTH = dp(1), lineStrokeWidth = dp(2);
    public static final int LABEL_SPACING = dpToPx(4), LABEL_TEXT_SIZE = dpToPx(14), LABEL_TOUCH_SIZE = dpToPx(48);
    public static final int VIEW_PADDING = dpToPx(8), horizontalPadding = dpToPx(16), verticalPadding = dpToPx(8);
    public static final int labelPadding = dpToPx(4);
    public static final float tickAxisInset = dp(8), tickLineHalfLength = dp(4);
    public static final float labelTextSize = 12 * SP_1, smallTextSize = 10;
    public static final int DEVIATION_OVERLAY_WIDTH = dpToPx(48), DEVIATION_OVERLAY_HEIGHT = dpToPx(160);
    public static final int DISTANCE_OVERLAY_WIDTH = dpToPx(160), DISTANCE_OVERLAY_HEIGHT = dpToPx(48);

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);
    public static final DecimalFormat FULL_DECIMAL_FORMAT = new DecimalFormat("0.00000000", SYMBOLS);
    public static final DecimalFormat DEGREES_FORMAT = new DecimalFormat("0", SYMBOLS);
    public static final DecimalFormat MINUTES_FORMAT = new DecimalFormat("0.000000", SYMBOLS);
    public static final DecimalFormat SECONDS_FORMAT = new DecimalFormat("0.0000", SYMBOLS);
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    // ---- comparisons

    public static boolean isWithin(double value, double target, double tolerance) {
        return Math.abs(value - target) <= tolerance;
    }

    public static boolean approxEquals(double a, double b, double tolerance) {
        return isWithin(a, b, tolerance);
    }

    public static boolean nearlyEquals(double a, double b, double tolerance) {
        return isWithin(a, b, tolerance);
    }

    public static boolean isAlmostEqual(double a, double b, double tolerance) {
        return isWithin(a, b, tolerance);
    }

    // ---- device

    public static boolean hasHardwareKeyboard(Resources resources) {
        return resources.getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;
    }

    public static boolean isKeyboardAvailable(Resources resources) {
        return hasHardwareKeyboard(resources);
    }

    public static boolean isTablet(Resources resources) {
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk") || "robolectric".equals(Build.FINGERPRINT);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap getDrawableBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The red, green and blue channels of a color. */
    public static int[] toRgb(int color) {
        return new int[] { Color.red(color), Color.green(color), Color.blue(color) };
    }

    // ---- geometry

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /** The bearing of the line from (x1, y1) to (x2, y2) in degrees: 0 towards -y (up), 90 towards +x. */
    public static double getAngleDegrees(float x1, float y1, float x2, float y2) {
        return Math.toDegrees(Math.atan2(x2 - x1, y1 - y2));
    }

    /** The angle in degrees from the direction a1-a2 to the direction b1-b2. */
    public static double angleBetween(PointF a1, PointF a2, PointF b1, PointF b2) {
        double a = Math.atan2(a2.y - a1.y, a2.x - a1.x);
        double b = Math.atan2(b2.y - b1.y, b2.x - b1.x);
        return Math.toDegrees(b - a);
    }

    /** The angle in radians of the line from one point ({x, y}) to another. */
    public static float angleOf(float[] from, float[] to) {
        return (float) Math.atan2(to[1] - from[1], to[0] - from[0]);
    }

    /** Rotates point ({x, y}) in place around center by the angle in radians. */
    public static void rotateAround(float[] center, float[] point, float angle) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        float dx = point[0] - center[0];
        float dy = point[1] - center[1];
        point[0] = (float) (center[0] + dx * cos - dy * sin);
        point[1] = (float) (center[1] + dx * sin + dy * cos);
    }

    /** An angle in degrees brought into -180..180. */
    public static double normalizeAngle(double angle) {
        double a = angle % 360;
        if (a > 180) {
            a -= 360;
        } else if (a < -180) {
            a += 360;
        }
        return a;
    }

    /** An angle in degrees as a compass bearing 0..360. */
    public static double toCompassBearing(double angle) {
        double a = angle % 360;
        return a < 0 ? a + 360 : a;
    }

    public static PointF scalePoint(float x, float y, float scale) {
        return new PointF(x * scale, y * scale);
    }

    public static float scaleOffset(float offset, float scale) {
        return offset * scale;
    }

    public static float meterToPixel(double meter, float minGridDistance) {
        return (float) (meter * PIXEL_SCALE / minGridDistance);
    }

    public static float meterToPixel(float meter, float minGridDistance) {
        return meterToPixel((double) meter, minGridDistance);
    }

    public static PointF convertMeterToBoreholePixel(double meterX, double meterY, float minGridDistance) {
        return new PointF(meterToPixel(meterX, minGridDistance), meterToPixel(meterY, minGridDistance));
    }

    public static PointF convertMeterToBoreholePixel(float meterX, float meterY, float minGridDistance) {
        return convertMeterToBoreholePixel((double) meterX, (double) meterY, minGridDistance);
    }

    /** The field meters of a canvas pixel: the inverse of meterToPixel, with y turned to point north. */
    public static FieldPoint toPoint(float pixelX, float pixelY, float minGridDistance) {
        return FieldPoint.of2d(pixelX * minGridDistance / PIXEL_SCALE, -pixelY * minGridDistance / PIXEL_SCALE);
    }

    /** Meters east (index 0) and north (index 1) from one geo position to another, along the great circle. */
    private static double[] northDirectedOffset(GeoPosition from, GeoPosition to) {
        return GeoMath.getOffset(from, to);
    }

    /** East and north meters turned into the axes of a field rotated by orientation degrees. */
    private static FieldPoint toFieldAxes(double east, double north, float orientation) {
        double rad = Math.toRadians(orientation);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return FieldPoint.of2d((float) (east * cos - north * sin), (float) (east * sin + north * cos));
    }

    /**
     * Field meters from field zero to the grid start (the borehole): from the geo positions when
     * both are known, else the borehole's field position, else zero.
     */
    public static FieldPoint getBhFieldZeroToGridOffset(GeoPosition fieldZero, GeoPosition boreholeGeoPosition,
            FieldPoint boreholePosition, float fieldOrientation) {
        if (fieldZero != null && boreholeGeoPosition != null) {
            double[] offset = northDirectedOffset(fieldZero, boreholeGeoPosition);
            return toFieldAxes(offset[0], offset[1], fieldOrientation);
        }
        if (boreholePosition != null) {
            return FieldPoint.of2d(boreholePosition.x, boreholePosition.y);
        }
        return FieldPoint.of2d(0f, 0f);
    }

    /**
     * Field meters from the project reference to field zero: from the geo positions when both are
     * known, else from the north-directed offset of field zero, else zero.
     */
    public static FieldPoint getProjectRefToFieldZeroOffset(GeoPosition projectRef, GeoPosition fieldZero,
            Coordinate northDirOffset, float fieldOrientation) {
        if (projectRef != null && fieldZero != null) {
            double[] offset = northDirectedOffset(projectRef, fieldZero);
            return toFieldAxes(offset[0], offset[1], fieldOrientation);
        }
        if (northDirOffset != null) {
            return toFieldAxes(northDirOffset.getX(), northDirOffset.getY(), fieldOrientation);
        }
        return FieldPoint.of2d(0f, 0f);
    }

    /**
     * East and north meters from the grid start (the borehole) to the project reference. Without
     * geo positions field zero stands for the reference, so the borehole's field position is
     * turned back.
     */
    public static Coordinate getNorthDirGridStartToProjRefOffset(GeoPosition projectRef, GeoPosition boreholeGeoPosition,
            FieldPoint boreholePosition) {
        if (projectRef != null && boreholeGeoPosition != null) {
            double[] offset = northDirectedOffset(boreholeGeoPosition, projectRef);
            return Coordinate.of((float) offset[0], (float) offset[1]);
        }
        if (boreholePosition != null) {
            return Coordinate.of(-boreholePosition.x, -boreholePosition.y);
        }
        return Coordinate.of(0f, 0f);
    }

    /** The rectangle in field meters that holds all measurements; top is the largest y. */
    public static RectF getTotalFieldDimension(List<RankedMeasurement> measurements) {
        RectF rect = new RectF();
        boolean first = true;
        for (RankedMeasurement item : measurements) {
            FieldPoint p = item.getMeasurement();
            if (first) {
                rect.set(p.x, p.y, p.x, p.y);
                first = false;
                continue;
            }
            rect.left = Math.min(rect.left, p.x);
            rect.right = Math.max(rect.right, p.x);
            rect.top = Math.max(rect.top, p.y);
            rect.bottom = Math.min(rect.bottom, p.y);
        }
        return rect;
    }

    public static RectF toFieldPoints(List<RankedMeasurement> measurements) {
        return getTotalFieldDimension(measurements);
    }

    public static RectF toRectF(Rect rect) {
        return new RectF(rect);
    }

    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** The x and y translation and the x scale of a matrix. */
    public static float[] getXYAndScaleValueFromMatrix(Matrix matrix) {
        float[] values = getMatrixValues(matrix);
        return new float[] { values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], values[Matrix.MSCALE_X] };
    }

    /** The number of whole steps of the given distance in a length. */
    public static int countSteps(float length, float step) {
        return step <= 0 ? 0 : (int) Math.floor(length / step);
    }

    public static float offsetForIndex(int index, float distance) {
        return index * distance;
    }

    public static int indexOfClosest(List<? extends Number> values, double target) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < values.size(); i++) {
            double d = Math.abs(values.get(i).doubleValue() - target);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /** The value that occurs most often (the first of them on a tie); 0 for none. */
    public static double findMostCommonValue(List<? extends Number> values) {
        Map<Double, Integer> counts = new HashMap<>();
        double best = 0;
        int bestCount = 0;
        for (Number n : values) {
            double v = n.doubleValue();
            int c = counts.containsKey(v) ? counts.get(v) + 1 : 1;
            counts.put(v, c);
            if (c > bestCount) {
                bestCount = c;
                best = v;
            }
        }
        return best;
    }

    // ---- text

    /** "a" -> 1, "z" -> 26, "aa" -> 27 (case ignored); the inverse of indexToLetters. */
    public static int letterToIndex(String letters) {
        int index = 0;
        for (char c : letters.toLowerCase(Locale.ROOT).toCharArray()) {
            index = index * 26 + (c - 'a' + 1);
        }
        return index;
    }

    /** 1 -> "a", 26 -> "z", 27 -> "aa". */
    public static String indexToLetters(int index) {
        StringBuilder sb = new StringBuilder();
        int n = index;
        while (n > 0) {
            n--;
            sb.insert(0, (char) ('a' + n % 26));
            n /= 26;
        }
        return sb.toString();
    }

    public static double parseDoubleFromView(TextView view, double fallback) {
        try {
            return Double.parseDouble(view.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isInteger(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The name dialogs' check of an entered name against the name it replaces: false for an empty
     * entry, and (the folder exists) when the entry differs from it in case alone, which names the
     * same folder on case-insensitive storage.
     */
    public static boolean containsExcludedTerm(String excludedTerm, String text) {
        return text != null && !text.isEmpty() && (excludedTerm == null || text.equals(excludedTerm) || !text.equalsIgnoreCase(excludedTerm));
    }

    public static String formatLatitude(double latitude) {
        return FULL_DECIMAL_FORMAT.format(latitude);
    }

    public static String formatLongitude(double longitude) {
        return FULL_DECIMAL_FORMAT.format(longitude);
    }

    public static String formatDateTime(Date date) {
        return date == null ? "" : DATE_TIME_FORMAT.format(date);
    }

    /** A duration in milliseconds as H:mm:ss. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /** Degrees and decimal minutes of decimal degrees. */
    public static double[] toDegreesMinutes(double decimal) {
        double degrees = Math.copySign((int) decimal, decimal);
        return new double[] { degrees, Math.abs(decimal - degrees) * 60 };
    }

    /** Degrees, whole minutes and decimal seconds of decimal degrees. */
    public static double[] toDegreesMinutesSeconds(double decimal) {
        double[] dm = toDegreesMinutes(decimal);
        double minutes = Math.floor(dm[1]);
        return new double[] { dm[0], minutes, (dm[1] - minutes) * 60 };
    }

    public static double toDecimalDegreesMinutes(double degrees, double minutes) {
        double sign = degrees < 0 || (degrees == 0 && 1 / degrees < 0) ? -1 : 1;
        return sign * (Math.abs(degrees) + minutes / 60);
    }

    public static double toDecimalDegreesDms(double degrees, double minutes, double seconds) {
        return toDecimalDegreesMinutes(degrees, minutes + seconds / 60);
    }

    // ---- arrays

    public static double[] toDoubleArray(List<? extends Number> values) {
        double[] a = new double[values.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = values.get(i).doubleValue();
        }
        return a;
    }

    public static float[] toFloatArray(List<? extends Number> values) {
        float[] a = new float[values.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = values.get(i).floatValue();
        }
        return a;
    }

    public static long[] toLongArray(List<? extends Number> values) {
        long[] a = new long[values.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = values.get(i).longValue();
        }
        return a;
    }

    /** The bytes of a number, most significant first. */
    public static byte[] toBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    // ---- files

    /** All rows of a CSV stream; the rows read so far when it can not be read further. */
    public static List<String[]> readCsv(InputStream inputStream, char separator, char quote) {
        List<String[]> rows = new ArrayList<>();
        CSVReader reader = new CSVReaderBuilder(new InputStreamReader(inputStream, StandardCharsets.UTF_8))
                .withCSVParser(new CSVParserBuilder().withSeparator(separator).withQuoteChar(quote).build()).build();
        try {
            String[] row;
            while ((row = reader.readNext()) != null) {
                rows.add(row);
            }
        } catch (IOException | com.opencsv.exceptions.CsvValidationException e) {
            Logger2.e(e, "Could not read CSV");
        }
        return rows;
    }

    /** Copies a file to a content uri; false when it could not be copied. */
    public static boolean copyFile(Context context, File source, Uri destination) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(destination)) {
            if (out == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            Logger2.e(e, "Could not copy %s", source);
            return false;
        }
    }

    /** The text of a copy-protection state (CPService's state codes 0 to 8). */
    public static int getSymbolForCode(int code) {
        switch (code) {
            case 1: return R.string.cp_state_scanning;
            case 2: return R.string.cp_state_connecting;
            case 3: return R.string.cp_state_connected;
            case 4: return R.string.cp_state_error;
            case 5: return R.string.cp_state_success;
            case 6: return R.string.cp_state_licensed;
            case 7: return R.string.cp_state_not_responding;
            case 8: return R.string.cp_state_blocked;
            default: return R.string.cp_state_none;
        }
    }

    /** The drawers can be opened (by swipe or button) only where their button shows. */
    public static void setDrawerButtonsVisible(androidx.drawerlayout.widget.DrawerLayout drawerLayout, boolean left, boolean right) {
        drawerLayout.setDrawerLockMode(left ? androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED
                : androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED, android.view.Gravity.START);
        drawerLayout.setDrawerLockMode(right ? androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED
                : androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED, android.view.Gravity.END);
    }
    /** Posts the drawer lock modes of setDrawerButtonsVisible, so they apply after the current layout pass. */
    public static void postTouchAreas(androidx.drawerlayout.widget.DrawerLayout drawerLayout, boolean left, boolean right) {
        drawerLayout.post(() -> setDrawerButtonsVisible(drawerLayout, left, right));
    }

    /** Distance in metres between two field points in the plane. */
    public static float distanceOffsets(FieldPoint from, FieldPoint to) {
        return distance(from.getX(), from.getY(), to.getX(), to.getY());
    }

    /** Distance in metres on the earth between two track points. */
    public static double trackLength(TrackPoint from, TrackPoint to) {
        return GeoMath3.distance(new GeoPoint(from.getLatitude(), from.getLongitude()), new GeoPoint(to.getLatitude(), to.getLongitude()));
    }

    /** The probe's label, or its 1-based data position when it has none. */
    public static String getLabelOrDefault(Probe2 probe) {
        String label = probe.getLabel();
        return (label == null || label.isEmpty()) ? String.valueOf(probe.getDataPos() + 1) : label;
    }

    /**
     * Names the probes of each group by the group's letter and the probe's 1-based place in it
     * ("A1", "A2", "B1", ...). Without overwrite, probes that already have a label keep it.
     */
    public static void assignSensorNames(List<Device> groups, boolean overwrite) {
        for (int g = 0; g < groups.size(); g++) {
            List<Probe2> probes = groups.get(g).getProbes();
            for (int p = 0; p < probes.size(); p++) {
                Probe2 probe = probes.get(p);
                if (overwrite || probe.getLabel() == null || probe.getLabel().isEmpty()) {
                    probe.setLabel(indexToLetters(g + 1).toUpperCase(Locale.ROOT) + (p + 1));
                }
            }
        }
    }

    public static float distanceOffset(FieldPoint from, FieldPoint to) {
        return distanceOffsets(from, to);
    }

    public static double distanceBetweenPoints(TrackPoint from, TrackPoint to) {
        return trackLength(from, to);
    }

    /** Length in metres of the polyline through the points, in their order. */
    public static float totalDistance(List<FieldPoint> points) {
        float total = 0f;
        for (int i = 1; i < points.size(); i++) {
            total += distanceOffsets(points.get(i - 1), points.get(i));
        }
        return total;
    }

    /** Length in metres of a field path, from its start to its end. */
    public static double getLineLength(ProbeResult path) {
        return distanceOffsets(path.getStart(), path.getEnd());
    }

    /** Bearing in degrees of the line from one field point to another (see getAngleDegrees). */
    public static float angleBetweenOffsets(FieldPoint from, FieldPoint to) {
        return (float) getAngleDegrees(from.getX(), from.getY(), to.getX(), to.getY());
    }

    public static float bearing(FieldPoint from, FieldPoint to) {
        return angleBetweenOffsets(from, to);
    }

    // needed by CarrierManager
    /** The label a new probe is drawn with: its configuration's name and its number ("VSM 1"). */
    public static String createShape(Probe2 probe) {
        SensorConfig config = probe.getSensorConfig();
        String name = config != null ? config.getName() : null;
        return (name == null || name.isEmpty()) ? String.valueOf(probe.getNumber()) : name + " " + probe.getNumber();
    }

    // needed by OscilloscopeView
    /** The oscilloscope plot is centred in its view, as surfaceChanged sets it. */
    public static final int centerOffset = 0;
    /** Room above the oscilloscope plot, where its overlay writes the scale text. */
    public static final int plotTopOffset = dpToPx(32);

    // needed by MeterMapFragment
    /**
     * The y of the first point, 0 for none: the field's zero point, which Contour.rotatePoints puts
     * first. A contour drawn from it lies north of its pivot (the field's offset), as field y runs
     * north and targets are drawn.
     */
    public static float getMaxOffset(List<FieldPoint> points) {
        return points.isEmpty() ? 0f : points.get(0).getY();
    }

    // needed by MeterMapFragment
    /** Distance in metres between two points in the same metre frame (east and north). */
    public static float distanceGeo(Coordinate a, Coordinate b) {
        return (float) Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }

    /** Width (index 0) and length (index 1) in metres that the measurements cover. */
    public static float[] getSize(List<RankedMeasurement> measurements) {
        RectF rect = getTotalFieldDimension(measurements);
        return new float[] {rect.right - rect.left, rect.top - rect.bottom};
    }

    /**
     * Rows (index 0) and columns (index 1) of a borehole grid: its stored size, else the extent of
     * its measurements, divided by the grid distances.
     */
    public static int[] computeGridSize(BoreholeFieldInfoEntity fieldInfo, List<RankedMeasurement> measurements) {
        float[] size = getSize(measurements);
        float width = fieldInfo.getUiOnlyFieldWidth() != null ? fieldInfo.getUiOnlyFieldWidth() : size[0];
        float length = fieldInfo.getUiOnlyFieldHeight() != null ? fieldInfo.getUiOnlyFieldHeight() : size[1];
        return new int[] {(int) (length / fieldInfo.getGridDistY()) + 1, (int) (width / fieldInfo.getGridDistX()) + 1};
    }

    /** Field metres of a position from the field's zero point (see getBhFieldZeroToGridOffset). */
    public static FieldPoint getRelativePosition(GeoPosition fieldZero, GeoPosition geoPosition, FieldPoint position, Float orientation) {
        return getBhFieldZeroToGridOffset(fieldZero, geoPosition, position, orientation != null ? orientation : 0f);
    }

    /** Field metres from the project reference to field zero (see getProjectRefToFieldZeroOffset). */
    public static FieldPoint getOffsetOrFallback(GeoPosition projectRef, GeoPosition fieldZero, Coordinate northDirOffset, Float orientation) {
        return getProjectRefToFieldZeroOffset(projectRef, fieldZero, northDirOffset, orientation != null ? orientation : 0f);
    }

    /** The label of a measurement type; empty for a type without one. */
    public static String getTypeName(MeasurementType type, Context context) {
        return type == null || type.getLabelRes() == -1 ? "" : context.getString(type.getLabelRes());
    }

    /** Distance in metres on the earth between two geo positions. */
    public static double distance(GeoPosition from, GeoPosition to) {
        return GeoMath3.distance(from.getPoint(), to.getPoint());
    }
}
