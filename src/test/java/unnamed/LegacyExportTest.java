package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 53: export a surveyed field in a legacy or third-party format through the core library: CSV (in the
 * map projection chosen) and KML are written to the export folder; EFL answers with the core library's error, and
 * KML of a project without a geographic reference point with that reason, on the project's and the field's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyExportTest {

    /** Project "Full" with field F2: one carrier system with one VSM probe and one measured track of 3 readings. */
    static File surveyedProjectZip() throws Exception {
        return surveyedProjectZip(",'GeodeticReferencePoint':{'Latitude':51.0,'Longitude':7.0,'HeightAboveEllipsoid':0}");
    }

    private static File surveyedProjectZip(String referencePoint) throws Exception {
        return E4X2ProjectImportTest.zip("full.e4x", "project.json", "{'JsonFileVersion':0,'Name':'Full','Guid':'guid-2'" + referencePoint + "}",
                "fields/F2.json", "{'JsonFileVersion':0,'FieldDescription':{'Name':'F2'},'FieldType':1,'Guid':'f-2',"
                + "'FieldInformation':{'RecordingType':2,'CarrierSystems':[{'Name':'MAG x 1','Guid':'cs-1','SignalConfig':{'SignalType':0,'Distance':-1},"
                + "'Devices':[{'name':'dev','connectionType':0,'probes':[{'Guid':'pr-1','DataPos':1,'Position':{'X':0,'Y':0,'Z':0},'SensorName':'VSM'}]}]}],"
                + "'StartEndPosOfTracks':[{'StartPos':{'X':0,'Y':0,'Z':0},'EndPos':{'X':0,'Y':5,'Z':0},'CarrierTrackGuid':'ct-1'}]},"
                + "'SensorFields':[{'SensorName':'VSM','Guid':'sf-1','SensorTracks':[{'Id':'1','Guid':'tr-1',"
                + "'CarrierSystemInformation':{'CarrierSystemGuid':'cs-1','CarrierTrackGuid':'ct-1','ProbeGuid':'pr-1'},"
                + "'TrackPoints':[{'X':0,'Y':0,'Z':0},{'X':0,'Y':5,'Z':0}],'Readings':[[1.0],[2.0],[3.0]],'SampleCount':3}]}]}");
    }

    private static void exportField(AppDriver app, String format) {
        app.select("@id/data_transfer_format", format);
        app.tap("Full");
        app.tap("F2");
        app.tap("OK");
        app.tap("Export");
    }

    private static String exported(String name) throws Exception {
        return new String(Files.readAllBytes(new File(AppStorage2.exportRoot, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void csvAndKmlAreWritten() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(surveyedProjectZip());
        exportField(app, "CSV");
        // the projection question is the top window (texts: top window last), over the export's progress
        assertEquals(app.texts().toString(), "Select", app.texts().get(app.texts().size() - 1));
        app.tap("WGS 84 / UTM zone 32N");
        app.tap("Select");
        app.tap("Save on this device");
        assertTrue(exported("F2.csv"), exported("F2.csv").startsWith("Track;X;Y;Z;Sensor;Value\n1A1;0.000;0.000;0.000;VSM;1.000\n1A1;0.000;5.000;0.000;VSM;2.000"));
        app.tap("OK");
        exportField(app, "KML");
        app.tap("Save on this device");
        assertTrue(exported("F2.kml"), exported("F2.kml").contains("<coordinates>7.00000000,51.00000000,0.00 7.00000000,51.00004492,0.00 </coordinates>"));
        app.tap("OK");
        exportField(app, "KML");
        app.tap("Save on this device");
        assertTrue(new File(AppStorage2.exportRoot, "F2 (1).kml").exists());
    }

    @Test
    public void eflAnswersWithTheCoreLibrarysError() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(surveyedProjectZip());
        exportField(app, "EFL");
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Export finished", "Full", "The conversion reported an error.", "F2")));
    }

    @Test
    public void kmlOfAProjectWithoutReferencePointNamesTheReason() throws Exception {
        AppDriver app = E4X2ProjectImportTest.withImported(surveyedProjectZip(""));
        exportField(app, "KML");
        String reason = "The geographic reference of this project is missing.";
        assertEquals(app.texts().toString(), 2, app.texts().stream().filter(reason::equals).count());
    }
}
