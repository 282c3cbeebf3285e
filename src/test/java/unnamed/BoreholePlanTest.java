package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Borehole plan setup (SETUP tab): a field of 4 m by 3 m with grid distances 2 m (X) and 3 m (Y)
 * gives 2 rows of 3 points, and a square plan numbered left to right runs back on the second row.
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
}
