/*
 * Writes pieces of a field export into an open Gson JsonWriter. Most methods emit a property name
 * followed by a value built as a transfer DTO and serialized through one Gson, so they must be
 * called inside an open JSON object. writePosition instead writes a bare object and needs its name
 * written first. The constructor pulls three DAOs from the application database singleton; the
 * user DAO backs writeFieldDescription, and the others are exposed through getters. Null positions
 * and points fall back to zeros instead of failing.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AngleE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemInfoE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldDescriptionE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.GeodeticReferencePointE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FieldExportJsonWriter {

    public final VehicleDao preferences;
    public final ContourPointDao coordinateFormatter;
    public final ExportNotifier context;
    public final NamedEntryDao descriptionFactory;

    public final float[] positionBuffer = new float[3];

    /**
     * Kotlin lazy holder: GsonFactory builds the Gson on the first getGson call, and later calls
     * reuse it. Kotlin's default lazy initialization is synchronized.
     */
    private final Lazy gson;

    public FieldExportJsonWriter(final ExportNotifier context) {
        this.context = context;
        // Requires the application instance and its database to be ready when the writer is
        // created.
        descriptionFactory = PrinotroApp.Companion.getInstance().getDatabase().getUserDao();
        coordinateFormatter = PrinotroApp.Companion.getInstance().getDatabase().getContourPointDao();
        preferences = PrinotroApp.Companion.getInstance().getDatabase().getVehicleDao();

        gson = LazyKt.lazy(GsonFactory.INSTANCE);
    }

    public final ExportNotifier getContext() {
        return context;
    }

    public final VehicleDao getPreferences() {
        return preferences;
    }

    public final ContourPointDao getCoordinateFormatter() {
        return coordinateFormatter;
    }

    public final Gson getGson() {
        return (Gson) gson.getValue();
    }

    /**
     * additionalJsonFields is a file path. The members of the JSON object stored in that file are
     * copied into the object currently open in jsonWriter; for example, a file holding
     * {"a":1,"b":[2]} adds "a":1 and "b":[2]. A null path, an unreadable file, blank content or
     * non-object JSON writes nothing.
     */
    public final void writeAdditionalFields(final JsonWriter jsonWriter, final String additionalJsonFields) throws IOException {
        String content;

        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");

        if (additionalJsonFields == null) { return; }

        try {
            content = FileUtils.readText(new File(additionalJsonFields), Charsets.UTF_8);
        } catch (final IOException e) {
            Logger2.DEFAULT.logException(e, "Could not read additionalJsonFields file for field from " + additionalJsonFields);
            return;
        }

        // Null or whitespace-only content ends the call.
        if (content != null && !kotlin.text.StringsKt.isBlank(content)) {
        } else { return; }
        JsonObject jsonObject = null;
        try {
            final JsonElement parsed = JsonParser.parseString(content);
            // Valid JSON that is not an object makes getAsJsonObject throw IllegalStateException;
            // that exception and syntax errors are caught below, leaving jsonObject null.
            if (parsed != null) { jsonObject = parsed.getAsJsonObject(); }
        } catch (final JsonParseException | IllegalStateException e) {
            // das jsonobject bleibt null
        }

        if (jsonObject == null) { return; }
        final Iterable<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        if (entrySet != null) {
            for (final Map.Entry<String, JsonElement> jsonNode : entrySet) {
                jsonWriter.name(jsonNode.getKey());
                // Each value is written through Gson, so nested objects and arrays are copied
                // whole.
                getGson().toJson((JsonElement) jsonNode.getValue(), (JsonWriter) jsonWriter);
            }
        }
    }

    public final void writeAngle(final JsonWriter jsonWriter, final String elementName,
                                 final double angle) throws IOException {

        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(elementName, "elementName");

        jsonWriter.name(elementName);
        // The DTO carries the raw angle and its bearing from FieldGeoUtils.toCompassBearing.
        final AngleE4X2 angleDto = new AngleE4X2(angle, FieldGeoUtils.toCompassBearing(angle));
        getGson().toJson(angleDto, AngleE4X2.class, jsonWriter);
    }

    public final void writeCarrierSystem(final JsonWriter jsonWriter, final String carrierSystemGuid,
                                         final String carrierTrackGuid, final String probeGuid) throws IOException {
        // All three GUIDs are required; a null one fails the parameter check before anything is
        // written.
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(carrierSystemGuid, "carrierSystemGuid");
        Intrinsics.checkNotNullParameter(carrierTrackGuid, "carrierTrackGuid");
        Intrinsics.checkNotNullParameter(probeGuid, "probeGuid");
        final CarrierSystemInfoE4X2 carrierSystemInfo = new CarrierSystemInfoE4X2(carrierSystemGuid, carrierTrackGuid,
                probeGuid);

        jsonWriter.name("CarrierSystemInformation");
        getGson().toJson(carrierSystemInfo, CarrierSystemInfoE4X2.class, jsonWriter);
    }

    public final void writeContour(final JsonWriter jsonWriter, final Contour fieldContour,
                                   final Coordinate fieldZeroPointMeter, final float gridNorthToGeographicNorthDeg) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(fieldContour, "fieldContour");
        Intrinsics.checkNotNullParameter(fieldZeroPointMeter, "fieldZeroPointMeter");

        final List<Point3DE4X2> contour = new ArrayList();
        // Rotated points are requested with the flag set only for a CONTOUR-type contour with
        // nonzero rotation.
        final Iterable<FieldPoint> realCoordinates = fieldContour.getRotatedPoints(
                ContourType.CONTOUR == fieldContour.getContourType() && 0 != fieldContour.getRotation());

        // Fails if the points come back null.
        Intrinsics.checkNotNullExpressionValue(realCoordinates, "fieldContour.getRealCoor\u2026s(moveStartPointToOrigin)");
        for (final FieldPoint fieldCoordinate : realCoordinates) {
            // Each point is shifted by the field's zero point and turned by the grid-to-geographic
            // north angle; a null result becomes the origin (0,0,0).
            Coordinate point3d = fieldCoordinate.translate(fieldZeroPointMeter, gridNorthToGeographicNorthDeg);
            if (point3d == null) {
                point3d = Coordinate.create(0.0F, 0.0F, 0.0F);
            }
            contour.add(new Point3DE4X2(point3d.getX(), point3d.getY(), point3d.getZ()));
        }

        jsonWriter.name("Contour");
        // Written as a JSON array of point DTOs under Contour; an empty contour gives an empty
        // array.
        getGson().toJson(contour, List.class, jsonWriter);
    }

    public final void writeFieldDescription(final JsonWriter jsonWriter,
                                            final FieldWithChildren fieldExportDTO) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(fieldExportDTO, "fieldExportDTO");
        jsonWriter.name("FieldDescription");

        // The field's user must exist, since its name is read without a null check.
        final CurrentUser namedEntry = descriptionFactory.findById(fieldExportDTO.getField().getUserId());
        Date date;
        // Only the name, date, comment and user name are filled; the remaining string slots are
        // empty strings. A null date stays null; otherwise it becomes an Instant, serialized by
        // the adapter GsonFactory registers.
        final FieldDescriptionE4X2 description = new FieldDescriptionE4X2(
                fieldExportDTO.getField().getName(),
                (date = fieldExportDTO.getField().getDate()) != null ? DateConversionsKt.toInstant(date) : null,
                "", fieldExportDTO.getField().getComment(), "", "", namedEntry.getName(), "", "", "");

        getGson().toJson(description, FieldDescriptionE4X2.class, jsonWriter);
    }

    public final void writeGeodeticReferencePoint(final JsonWriter jsonWriter, final String elementName,
                                                  final GeoPosition geoReferenceCoordinate) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(elementName, "elementName");
        jsonWriter.name(elementName);
        // A null position writes longitude, latitude and altitude as 0.
        final GeodeticReferencePointE4X2 referencePoint = new GeodeticReferencePointE4X2(
                geoReferenceCoordinate != null ? geoReferenceCoordinate.getLongitude() : 0.0D,
                geoReferenceCoordinate != null ? geoReferenceCoordinate.getLatitude() : 0.0D,
                geoReferenceCoordinate != null ? geoReferenceCoordinate.getAltitude() : 0.0D);

        getGson().toJson(referencePoint, GeodeticReferencePointE4X2.class, jsonWriter);
    }

    public final void writePoint3D(final JsonWriter jsonWriter, final String elementName, final Coordinate point) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(elementName, "elementName");
        jsonWriter.name(elementName);
        // A null point writes (0,0,0).
        final Point3DE4X2 point3D = new Point3DE4X2(point != null ? point.getX() : 0.0D, point != null ? point.getY() : 0.0D,
                point != null ? point.getZ() : 0.0D);

        getGson().toJson(point3D, Point3DE4X2.class, jsonWriter);
    }

    /**
     * Writes an unnamed object with X, Y and Z. pos needs at least two entries, and Z is 0 when it
     * has fewer than three: {1.5, 2} gives X 1.5, Y 2, Z 0.
     */
    public final void writePosition(final JsonWriter jsonWriter, final float[] pos) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "jsonWriter");
        Intrinsics.checkNotNullParameter(pos, "pos");
        ProjectExporter exporter = ProjectExporter.INSTANCE;
        jsonWriter.beginObject();
        // A non-lenient JsonWriter rejects NaN or infinite coordinates.
        jsonWriter.name("X").value(pos[0]);
        jsonWriter.name("Y").value(pos[1]);
        jsonWriter.name("Z").value(pos.length > 2 ? pos[2] : 0f);
        jsonWriter.endObject();
    }
}
