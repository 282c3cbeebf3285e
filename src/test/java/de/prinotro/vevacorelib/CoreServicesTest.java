/*
 * Exercises the core services from ServiceFactory end to end under Robolectric: geo conversions, a
 * UTM-to-local transform, and evaluation runs over small field exports written into a temporary
 * folder. The services answer through callbacks, so each test bridges them to CompletableFutures
 * and waits at most 10 seconds in get. until100 turns a progress listener into a future holding
 * null on success or the reported CoreError. exportField builds one synthetic magnetometer field
 * that the grid test and the surface-target test both read. Expected values follow from that data;
 * for example, a reading of 60 over a background of 10 gives 50.
 */
package de.prinotro.vevacorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid;
import de.prinotro.vevacoreinterface.ICoreGeoService;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.ComputeReadingsGridParameters;
import de.prinotro.vevacoreinterface.model.CoreError;
import de.prinotro.vevacoreinterface.model.CoreExportFormat;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacoreinterface.model.CoreSensorType;
import de.prinotro.vevacoreinterface.model.CoreTarget;
import de.prinotro.vevacoreinterface.model.ProjectionMeta;
import de.prinotro.vevacoreinterface.model.SearchBoreholeTargetParameters;
import de.prinotro.vevacoreinterface.model.SearchSurfaceTargetsParameters;
import de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters;
import de.prinotro.vevacoreinterface.model.TransformGeometryParameters;
import de.prinotro.vevacoreinterface.model.TransformedGeometry;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core services that ServiceFactory creates, as the app's repositories and evaluation call them. */
@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so exportField and the
     * borehole test can reuse fixed names such as "export" without clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Listener that completes with the error, or with null once progress reaches 100. */
    private static CoreProgressListener until100(CompletableFuture<CoreError> done) {
        return new CoreProgressListener() {
            @Override
            public void onProgressUpdate(int percentageDone) {
                // Only exactly 100 completes the future; smaller percentages are ignored. A
                // CompletableFuture keeps its first value, so a later error after 100 would not
                // replace the null.
                if (percentageDone == 100) done.complete(null);
            }

            @Override
            public void onError(CoreError error, String message) {
                // Completes with the error, so a test waiting on this future sees the failure as a
                // value rather than a timeout.
                done.complete(error);
            }
        };
    }

    @Test
    public void projectPointToGeoAndMgrs() {
        ICoreGeoService geo = ServiceFactory.createCoreGeoService();
        CoreGeoPoint origin = new CoreGeoPoint(50.0, 10.0, 200.0);
        // Moves 100 m east and 1.5 m up from the origin. Latitude should stay 50 and height become
        // 200 + 1.5 = 201.5.
        CoreGeoPoint east = geo.convertProjectToGeo(new CorePoint3D(100.0, 0.0, 1.5), origin);
        assertEquals(50.0, east.getLatitude(), 1e-6);
        // One degree of longitude at 50°N spans about 111320 × cos 50° ≈ 71556 m, so 100 m east
        // adds about 0.0013975°.
        assertEquals(10.0 + 100.0 / (111320.0 * Math.cos(Math.toRadians(50))), east.getLongitude(), 1e-5);
        assertEquals(201.5, east.getHeightAboveEllipsoid(), 1e-9);
        // 10°E lies in UTM zone 32 (6°E to 12°E) and 50°N in latitude band U, so the MGRS string
        // starts with 32U.
        assertEquals("32UNA", geo.convertGeoToMGRS(origin).substring(0, 5));
    }

    @Test
    public void geodesyListsAndOverlayTransform() throws Exception {
        ICoreGeoService geo = ServiceFactory.createCoreGeoService();
        assertTrue(geo.getGeodesyMetaData().getCoordinateSystems().stream().anyMatch(cs -> cs.getEpsgCode() == 25832));
        // 9°E 50°N lies on the central meridian of UTM zone 32: easting 500000 m
        CoreGeoPoint reference = new CoreGeoPoint(50.0, 9.0, 0.0);
        // 30 m east of the central-meridian easting. The northing is paired with the reference
        // latitude, and the test expects a local y near 0 within 2 m.
        CorePoint3D utm = new CorePoint3D(500000.0 + 30.0, 5538630.70, 0.0);
        CompletableFuture<TransformedGeometry> result = new CompletableFuture<>();
        CompletableFuture<CoreError> error = new CompletableFuture<>();
        geo.transformGeometry(new TransformGeometryParameters(new ProjectionMeta(6326, "WGS 84", 32632, "UTM 32N"),
                        Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                        Collections.singletonList(new CorePoint(7, utm)), reference),
                until100(error), result::complete);
        // Only the result future is awaited here. The error future is filled by until100 but never
        // read.
        CorePoint3D local = result.get(10, TimeUnit.SECONDS).getPoints().get(0).getPosition();
        // 30 m of easting times the UTM central-meridian scale factor 0.9996 is 29.988 m, checked
        // to within 0.05 m.
        assertEquals(30.0 * 0.9996, local.getX(), 0.05);
        assertEquals(0.0, local.getY(), 2.0);
    }

    /** An exported field: one magnetometer track along x at y = 0 and one at y = 1, with a 50 nT anomaly at (2, 0). */
    private File exportField() throws Exception {
        // The field files sit in a fields folder beside project.json, and the services receive the
        // path of project.json.
        File export = tmp.newFolder("export");
        Files.write(new File(export, "project.json").toPath(), "{}".getBytes());
        File fields = new File(export, "fields");
        fields.mkdirs();
        StringBuilder tracks = new StringBuilder();
        for (int t = 0; t < 2; t++) {
            StringBuilder points = new StringBuilder();
            StringBuilder readings = new StringBuilder();
            // Indices 0 to 40 give 41 points per track, with x running from 0 to 4 m in steps of
            // 0.1. For i = 20, x is exactly 2.0.
            for (int i = 0; i <= 40; i++) {
                double x = i * 0.1;
                // Only track 0 (y = 0) at i = 20 reads 60; every other reading is 10, which makes
                // 10 each track's median.
                double value = 10 + (t == 0 && i == 20 ? 50 : 0);
                points.append(i > 0 ? "," : "").append("{\"X\":").append(x).append(",\"Y\":").append(t).append(",\"Z\":0}");
                readings.append(i > 0 ? "," : "").append("[").append(value).append("]");
            }
            tracks.append(t > 0 ? "," : "").append("{\"Id\":\"").append(t).append("\",\"TrackPoints\":[").append(points)
                    .append("],\"Readings\":[").append(readings).append("]}");
        }
        try (FileWriter w = new FileWriter(new File(fields, "F1.json"))) {
            // The contour is the 4 m by 1 m rectangle that the tracks span. The orientation of 15
            // is read back from the grid file in the test below.
            w.write("{\"JsonFileVersion\":1,\"Contour\":[{\"X\":0,\"Y\":0,\"Z\":0},{\"X\":4,\"Y\":0,\"Z\":0},{\"X\":4,\"Y\":1,\"Z\":0},{\"X\":0,\"Y\":1,\"Z\":0}],"
                    + "\"OrientationInProject\":15.0,\"SensorFields\":[{\"SensorName\":\"VSM\",\"SensorTracks\":[" + tracks + "]}]}");
        }
        return new File(export, "project.json");
    }

    @Test
    public void readingsGridIsWrittenAsTheGridFile() throws Exception {
        File project = exportField();
        File gridFile = new File(tmp.getRoot(), "field_MG_comp.grid");
        CompletableFuture<CoreError> done = new CompletableFuture<>();
        ServiceFactory.createCoreEvalService().computeReadingsGrid(new ComputeReadingsGridParameters(1, "uuid", "P", 2, "F1",
                CoreSensorType.Magnetometer, 0.5, true, project.getAbsolutePath(), gridFile.getAbsolutePath()), until100(done));
        // Null means progress reached 100 with no onError call before it.
        assertEquals(null, done.get(10, TimeUnit.SECONDS));

        ComputedReadingsGrid.Data grid;
        try (FileInputStream in = new FileInputStream(gridFile)) {
            grid = ComputedReadingsGrid.Data.parseFrom(in);
        }
        // 41 columns cover x from 0 to 4 m and 11 rows cover y from 0 to 1 m, both at 0.1 m. So
        // the flattened grid has 41 × 11 = 451 values.
        assertEquals(41, grid.getNumberOfColumns());
        assertEquals(11, grid.getNumberOfRows());
        assertEquals(41 * 11, grid.getGridInOneDimensionCount());
        assertEquals(4, grid.getContourPointsCount());
        assertEquals(15f, grid.getFieldOrientation(), 0);
        // row 10 is y = 0; the anomaly less the track's median of 10
        assertEquals(50.0, grid.getGridInOneDimension(10 * 41 + 20), 1e-9);
    }

    @Test
    public void surfaceTargetSearchFindsTheAnomaly() throws Exception {
        File project = exportField();
        CompletableFuture<List<CoreTarget>> result = new CompletableFuture<>();
        CompletableFuture<CoreError> error = new CompletableFuture<>();
        // The final callback gets the target list; the lambda before it ignores the time-estimate
        // updates.
        CoreTask task = ServiceFactory.createCoreEvalService().searchSurfaceFieldTargets(new SearchSurfaceTargetsParameters("P", 2, "F1",
                0.5, CoreSensorType.Magnetometer, 20.0, null, false, project.getAbsolutePath()), until100(error), eta -> { }, result::complete);
        assertNotNull(task);
        List<CoreTarget> targets = result.get(10, TimeUnit.SECONDS);
        // Only one target is expected: the single raised reading at (2, 0), with strength 60 − 10
        // = 50. Every other reading sits at the background.
        assertEquals(1, targets.size());
        assertEquals(2.0, targets.get(0).getLocation().getX(), 1e-9);
        assertEquals(0.0, targets.get(0).getLocation().getY(), 1e-9);
        assertEquals(50.0, targets.get(0).getExtremumMag(), 1e-9);
    }

    @Test
    public void boreholeTargetIsTheStrongestReadingInTheDepthRange() throws Exception {
        File export = tmp.newFolder("bh");
        Files.write(new File(export, "project.json").toPath(), "{}".getBytes());
        new File(export, "fields").mkdirs();
        StringBuilder points = new StringBuilder();
        StringBuilder readings = new StringBuilder();
        for (int i = 0; i <= 50; i++) {
            // 51 points straight down at x = 1, y = 2, with z from 0 to −5 m in steps of 0.1 m. So
            // i = 30 is 3 m deep.
            points.append(i > 0 ? "," : "").append("{\"X\":1,\"Y\":2,\"Z\":").append(-i * 0.1).append("}");
            // strongest at 0.5 m, outside the range; the target at 3 m
            readings.append(i > 0 ? "," : "").append("[").append(i == 5 ? 200 : i == 30 ? 80 : 10).append(",0,0,0]");
        }
        // The track's Guid "bh1" is the id passed in the search parameters below.
        Files.write(new File(export, "fields/B1.json").toPath(), ("{\"SensorFields\":[{\"SensorName\":\"VMD\",\"SensorTracks\":[{\"Guid\":\"bh1\","
                + "\"TrackPoints\":[" + points + "],\"Readings\":[" + readings + "]}]}]}").getBytes());
        CompletableFuture<List<CoreTarget>> result = new CompletableFuture<>();
        // The depth range 1.0 to 4.0 m leaves out the 200 reading at 0.5 m, so the 80 reading at 3
        // m wins.
        ServiceFactory.createCoreEvalService().searchBoreholeTarget(new SearchBoreholeTargetParameters("P", 3, "B1",
                Collections.singletonList("bh1"), 1.0, 4.0, true, new File(export, "project.json").getAbsolutePath()),
                until100(new CompletableFuture<>()), result::complete);
        CoreTarget target = result.get(10, TimeUnit.SECONDS).get(0);
        assertEquals(-3.0, target.getLocation().getZ(), 1e-6); // z is the negative depth, as the app reads it
        // The expected 70 equals 80 less the 10 that nearly all readings carry.
        assertEquals(70.0, target.getExtremumMag(), 1e-9);
    }

    @Test
    public void legacyExportAnswersWithCoreError() throws Exception {
        CompletableFuture<CoreError> error = new CompletableFuture<>();
        ServiceFactory.createCoreDataTransferService().transformE4XToLegacyFormat(new TransformE4XToLegacyParameters("P",
                Collections.singletonList("F1"), CoreExportFormat.UXO, "app", "1", 0.5, Collections.singletonList(1.0),
                "in", "out", ".", ";", null), until100(error));
        // The paths "in" and "out" name no prepared export. The failure is expected through
        // onError as InvalidInput, not as a thrown exception.
        assertEquals(CoreError.InvalidInput, error.get(10, TimeUnit.SECONDS));
    }
}
