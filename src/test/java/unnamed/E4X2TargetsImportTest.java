/*
 * Parses a targets JSON file with a Gson configured like the import's and checks the parsed
 * TargetsFileE4X2 and its TargetE4X2 entries. The checks cover the enum state, the timestamp, the
 * numeric fields, the kept unknown keys and null array entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.prinotro.eva4mobile.common.gson.AdditionalPropertiesTypeAdapterFactory;
import de.prinotro.eva4mobile.common.gson.ByteArrayToBase64TypeAdapter;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetStateE4X2;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetsFileE4X2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.Instant;

/** targets.json of an E4X2 project, read with the Gson adapters of the E4X2 import. */
@RunWith(RobolectricTestRunner.class)
public class E4X2TargetsImportTest {

    /**
     * Both tests parse with this one shared instance, so any change to these registrations changes
     * what each test checks.
     */
    private static final Gson IMPORT_GSON = new GsonBuilder()
            .registerTypeAdapter(Instant.class, new TimestampTypeAdapter())
            .registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
            .registerTypeAdapterFactory(AdditionalPropertiesTypeAdapterFactory.getInstance())
            .create();

    @Test
    public void targetsFileKeepsStateTimeAndUnknownProperties() {
        TargetsFileE4X2 file = IMPORT_GSON.fromJson("{\"JsonFileVersion\":2,\"Targets\":[{\"Id\":\"T1\",\"Name\":\"Pipe\","
                + "\"TargetState\":2,\"X\":1.5,\"Y\":-2.0,\"Depth\":0.8,\"Guid\":\"g-1\","
                + "\"LastModifiedAt\":\"2023-05-04T10:15:30+02:00\",\"VendorNote\":\"keep me\"}]}", TargetsFileE4X2.class);

        TargetE4X2 target = file.getTargets().get(0);
        // The file version is read as a boxed Integer, so it is compared with Integer.valueOf
        // rather than a primitive 2.
        assertEquals(Integer.valueOf(2), file.getJsonFileVersion());
        assertEquals(TargetStateE4X2.Cleared, target.getTargetState());
        // The offset is applied on reading: 10:15:30 at +02:00 becomes the zone-free Instant
        // 08:15:30 UTC.
        assertEquals(Instant.parse("2023-05-04T08:15:30Z"), target.getLastModifiedAt());
        // A delta of 0 demands that the parsed double equals 0.8 exactly.
        assertEquals(0.8, target.getDepth(), 0);
        // a property the format does not map is kept for the next export, the mapped ones are not
        assertTrue(target.getAdditionalFieldsFromImport().has("VendorNote"));
        assertFalse(target.getAdditionalFieldsFromImport().has("Name"));
    }

    @Test
    public void nullEntryStaysNull() {
        // The null in the Targets array stays a null slot instead of being dropped or replaced by
        // an empty target. This keeps the second entry at index 1.
        TargetsFileE4X2 file = IMPORT_GSON.fromJson("{\"Targets\":[null,{\"Guid\":\"g-2\"}]}", TargetsFileE4X2.class);
        assertNull(file.getTargets().get(0));
        // An entry that holds only a Guid still parses, with its other properties simply absent.
        assertEquals("g-2", file.getTargets().get(1).getGuid());
    }
}
