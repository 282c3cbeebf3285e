package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.host.AppDriver;
import de.prinotro.eva4mobile.measurement.borehole.plan.BoreholePlanView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 25: borehole plan setup (SETUP tab): a field of 4 m by 3 m with grid distances 2 m (X) and 3 m (Y)
 * gives 2 rows of 3 points, and a square plan numbered left to right runs back on the second row;
 * a .bma plan file (tab separated X, Y, number) picked from another folder replaces the boreholes, and a
 * plan file without a borehole row is refused; an infinite grid shows each row's marker in its own place, kept
 * when the plan is panned.
 */
@RunWith(RobolectricTestRunner.class)
public class BoreholePlanTest {

    @Test
    public void squarePlanNumbersTheGridAsASerpentine() {
        BoreholeFieldInfoEntity info = new BoreholeFieldInfoEntity(7L, 3f, 0f, 0f, 0f, 2f, 3f, 3,
                ImportStatus.SQUARE, BasemapType.LEFT_TO_RIGHT.toValue(), 100, 80);

        List<List<RankedMeasurement>> grid = BoreholePlanner.buildGridPlans(7L, info, 4f, 3f);
        assertEquals(2, grid.size());
        assertEquals(3, grid.get(0).size());

        List<BoreholeEntity> plan = BoreholePlanner.buildPlans(7L, info, grid, 1, null);
        assertEquals(6, plan.size());
        assertEquals(1, plan.get(0).getNumber());
        assertEquals(0f, plan.get(0).getPosition().getX(), 1e-6f);
        // the fourth borehole starts the second row from its right end
        assertEquals(4, plan.get(3).getNumber());
        assertEquals(4f, plan.get(3).getPosition().getX(), 1e-6f);
        assertEquals(3f, plan.get(3).getPosition().getY(), 1e-6f);
    }

    @Test
    public void bmaPlanFileImportsTheBoreholesAndAFileWithoutRowsIsRefused() throws Exception {
        File plan = File.createTempFile("plan", ".bma");
        Files.write(plan.toPath(), "0\t0\t1\n2,5\t0\t2\n2,5\t3\t3\n".getBytes());
        File noRows = File.createTempFile("empty", ".bma");
        Files.write(noRows.toPath(), "X\tY\tNumber\n".getBytes());
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        app.menu("New field");
        app.tap("Create");
        app.tap("Borehole");
        app.tap("Close");
        app.tap("Import plan");
        app.tap("Other folder");
        app.pick(plan);
        app.run("wait 1000");
        assertEquals(3, boreholes().size());
        assertEquals(2.5f, boreholes().get(2).getPosition().getX(), 1e-6f);
        assertEquals(3f, boreholes().get(2).getPosition().getY(), 1e-6f);

        // a plan file without a borehole row is refused and the plan stays as it was
        app.tap("Import plan");
        app.tap("Other folder");
        app.pick(noRows);
        app.run("wait 1000");
        assertTrue(app.texts().contains("No boreholes could be imported from the file."));
        assertEquals(3, boreholes().size());
    }

    @Test
    public void infiniteGridMarkersKeepTheirBoreholesPlacesWhenThePlanIsPanned() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject(null);
        app.menu("New field");
        app.tap("Create");
        app.tap("Borehole");
        app.tap("Close");
        app.tap("@id/btn_infinite");
        app.tap("Record");
        app.run("wait 3000");
        BoreholePlanView plan = boreholeFragment(((FragmentActivity) app.activity()).getSupportFragmentManager()).getPlanView();
        RectF everywhere = new RectF(-1e9f, -1e9f, 1e9f, 1e9f);
        List<PointF> before = plan.getBoreholeViewsIn(everywhere).stream().map(m -> new PointF(m.x, m.y)).collect(Collectors.toList());
        app.run("drag @id/content_container 0.5 0.5 0.5 0.7");
        app.run("wait 1000");

        // each row of the grid has its own place, one below the other; panning adds rows and moves none of them
        assertTrue(before.size() > 1);
        assertEquals(before.size(), before.stream().map(p -> p.y).distinct().count());
        assertEquals(before, plan.getBoreholeViewsIn(everywhere).stream().map(m -> new PointF(m.x, m.y)).collect(Collectors.toList()).subList(0, before.size()));
    }

    private static BoreholeFragment boreholeFragment(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            BoreholeFragment found = fragment instanceof BoreholeFragment ? (BoreholeFragment) fragment : boreholeFragment(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    private static List<BoreholeEntity> boreholes() throws Exception {
        long fieldId = FieldSelection.getInstance().getCurrent().getFieldId();
        return Executors.newSingleThreadExecutor().submit(() ->
                PrinotroApp.getInstance().getDatabase().getBoreholeDao().getBoreholeEntities(fieldId)).get();
    }
}
