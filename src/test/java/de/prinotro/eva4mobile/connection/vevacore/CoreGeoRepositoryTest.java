/*
 * Drives CoreGeoRepository's two conversions and collects each returned Flow into a list of
 * (state, value) pairs. The test checks that the first state is Loading and the last is Success
 * with the converted value. collect connects Java to Kotlin coroutines by running toList inside
 * runBlocking on the test thread.
 */
package de.prinotro.eva4mobile.connection.vevacore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Coordinate;
import unnamed.GeoPosition;

/** Job 36: a target's project position becomes a geo position (and its MGRS) through the core library. */
@RunWith(RobolectricTestRunner.class)
public class CoreGeoRepositoryTest {
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> List<T> collect(Flow<T> flow) throws InterruptedException {
        // The Java lambda is the suspending block, receiving scope and continuation; the
        // continuation goes to toList so runBlocking can resume it, and the raw casts get around
        // the Kotlin generic signatures.
        return (List<T>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.toList((Flow) flow, new ArrayList(), (Continuation) continuation));
    }

    @Test
    public void projectPositionToGeoAndMgrs() throws Exception {
        CoreGeoRepository repository = new CoreGeoRepository();
        GeoPosition reference = new GeoPosition(50.0, 8.0, 100.0);

        List<Pair<CoreRequestState, GeoPosition>> states =
                collect(repository.convertProjectToGeo(new Coordinate(0f, 111.2f, 2f), reference));
        assertTrue(states.get(0).getFirst() instanceof CoreRequestState.Loading);
        Pair<CoreRequestState, GeoPosition> last = states.get(states.size() - 1);
        assertEquals(CoreRequestState.Success.INSTANCE, last.getFirst());
        // The looser 1e-4 tolerance allows for 111.2 m being only about a thousandth of a degree.
        assertEquals(50.001, last.getSecond().getLatitude(), 1e-4);
        assertEquals(8.0, last.getSecond().getLongitude(), 1e-6);
        assertEquals(102.0, last.getSecond().getHeightAbvEllipsoid(), 1e-6);

        List<Pair<CoreRequestState, String>> mgrs = collect(repository.convertGeoPointToMGRS(reference));
        assertEquals(CoreRequestState.Success.INSTANCE, mgrs.get(mgrs.size() - 1).getFirst());
        // 8°E lies in UTM zone 32 and 50°N in latitude band U, so the MGRS string starts with
        // "32U".
        assertTrue(mgrs.get(mgrs.size() - 1).getSecond().startsWith("32U"));
    }
}
