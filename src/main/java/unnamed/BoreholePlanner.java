/*
 * Turns grids of measurement points into numbered borehole lists. A grid is a list of rows. It may
 * be passed in directly, cut from one flat list by row length, or generated as evenly spaced
 * points that cover an extent. The square plan keeps every point, while the shifted and
 * inverse-shifted plans keep alternate points in a checkerboard with opposite starting parity. The
 * basemap type sets the numbering path, either snaking back and forth or always running one way,
 * by rows or by columns. buildPlans ties these together, optionally labels each borehole, and
 * sorts by number; selectIndices applies a similar parity rule to a flat list using coordinates.
 */
package unnamed;

import android.graphics.RectF;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

/**
 * Focused helper for planning borehole layouts from ranked measurement grids.
 */
public final class BoreholePlanner {

    /**
     * Builds board plans from one or more measurement chunks and sorts them by number.
     */
    public static List<BoreholeEntity> buildPlans(
            final long boardId,
            final BoreholeFieldInfoEntity fieldInfo,
            final List<List<RankedMeasurement>> measurements,
            final int startNumber,
            final String extraNumberTag
    ) {
        // Stays null when the plan type is none of the three handled here, and the method then
        // returns null. Each builder always returns a list, which is empty if the basemap type
        // matches none of its branches.
        List<BoreholeEntity> boreholes = null;
        if (fieldInfo.getPlantype() == ImportStatus.SHIFTED) {
            boreholes = createShiftedPlan(boardId, startNumber, measurements, fieldInfo.getBasemapType());
        } else if (fieldInfo.getPlantype() == ImportStatus.SQUARE) {
            boreholes = createSquarePlan(boardId, startNumber, measurements, fieldInfo.getBasemapType());
        } else if (fieldInfo.getPlantype() == ImportStatus.INV_SHIFTED) {
            boreholes = createInvShiftedPlan(boardId, startNumber, measurements, fieldInfo.getBasemapType());
        }

        // Labels are attached after the builders have assigned numbers, so each VersionNumber
        // carries the borehole's final number.
        if (boreholes != null && extraNumberTag != null) {
            StreamSupport.stream(boreholes).forEach(borehole -> attachLabel(extraNumberTag, borehole));
        }

        if (boreholes != null) {
            // The shifted and inverse-shifted builders append a reversed row or column in build
            // order while numbering it backwards, so their output is not ascending; this sort
            // restores number order. For example, a reversed row holding points numbered 4 then 3
            // ends up as 3, 4.
            Collections.sort(boreholes, (first, second) -> compareHoles(first, second));
        }

        return boreholes;
    }

    /**
     * Splits one long measurement list into grid-sized chunks and builds board plans.
     */
    public static List<BoreholeEntity> buildChunkedPlans(
            final long boardId,
            final BoreholeFieldInfoEntity fieldInfo,
            final List<RankedMeasurement> input,
            final int startNumber,
            final String extraNumberTag
    ) {
        // DEFAULT and INFINITE plans and an empty input give an empty list rather than null.
        if (fieldInfo.getPlantype() == ImportStatus.DEFAULT
                || fieldInfo.getPlantype() == ImportStatus.INFINITE
                || input.size() == 0) {
            return new ArrayList<>();
        }

        final List<List<RankedMeasurement>> measurements = new ArrayList<>();
        final int width = fieldInfo.getCurrGridRowLength();
        // Integer division drops any incomplete last row: 10 inputs with row length 4 give two
        // rows, inputs 0-3 and 4-7, and inputs 8 and 9 are ignored. A row length of zero throws
        // ArithmeticException here. Fewer inputs than one row length give no rows, and the
        // builders then throw IndexOutOfBoundsException on measurements.get(0).
        final int numberOfBoreholeGrids = input.size() / width;
        for (int i = 0; i < numberOfBoreholeGrids; i++) {
            final List<RankedMeasurement> measurement = new ArrayList<>();
            for (int j = 0; j < width; j++) {
                measurement.add(input.get(i * width + j));
            }
            measurements.add(measurement);
        }

        return buildPlans(boardId, fieldInfo, measurements, startNumber, extraNumberTag);
    }

    /**
     * Builds a grid of measurements large enough to cover the given extent.
     */
    public static List<List<RankedMeasurement>> buildGridPlans(
            final long entityId,
            final BoreholeFieldInfoEntity fieldInfo,
            final float topLeftX,
            final float topLeftY
    ) {
        // gridDistX pairs with topLeftX for the column count, and gridDistY pairs with topLeftY
        // for the row count; gridSize[0] is rows and gridSize[1] is columns.
        final int[] gridSize =
                computeGridSize(
                        fieldInfo.getGridDistX(),
                        fieldInfo.getGridDistY(),
                        topLeftX,
                        topLeftY
                );
        return createGrid(entityId, fieldInfo, gridSize[0], gridSize[1]);
    }

    /**
     * Generates a rows by cols grid of points that all share the given id, with one inner list per
     * row; a zero or negative count gives no rows or empty rows.
     */
    public static List<List<RankedMeasurement>> createGrid(
            long id,
            final BoreholeFieldInfoEntity fieldInfo,
            final int rows,
            final int cols
    ) {
        final float gap = fieldInfo.getGridDistX();
        final float distance = fieldInfo.getGridDistY();
        final List<List<RankedMeasurement>> result = new ArrayList<>();

        for (int x = 0; x < rows; x++) {
            final List<RankedMeasurement> row = new ArrayList<>();
            for (int y = 0; y < cols; y++) {
                // x indexes rows and y indexes columns, so each point sits at (column * gridDistX,
                // row * gridDistY); with distances 2 and 3, row 1 column 2 lands at (4, 3).
                row.add(new RankedMeasurement(id, FieldPoint.of2d(y * gap, x * distance)));
            }
            result.add(row);
        }

        return result;
    }

    /**
     * Numbers every other grid point, starting one position later than the shifted plan.
     */
    public static List<BoreholeEntity> createInvShiftedPlan(
            long desiredId,
            int idProgression,
            final List<List<RankedMeasurement>> measurements,
            final BasemapType basemapType
    ) {
        List<BoreholeEntity> plan = new ArrayList<>();
        int built = 0;

        Logger2.d("createInvShiftedBoreholePlan");
        // Requires a non-empty list; every row is taken to be as long as the first, whose size
        // sets the column count.
        final int cols = measurements.get(0).size();
        final int rows = measurements.size();
        int offset;
        final boolean div1;
        final boolean div2;

        // ceil and floor of half the row count
        div1 = rows % 2 != 0;
        offset = (int) (rows / 2f);
        if (div1) offset += 1;

        // For example, 5 rows give rowsSize1 3 and rowsSize2 2, while 4 rows give 2 and 2; the
        // cast truncates toward zero, which is the floor for these non-negative counts.
        int rowsSize1 = offset;
        int rowsSize2 = offset;
        if (div1) rowsSize2 = rowsSize2 - 1;

        // ceil and floor of half the column count
        div2 = cols % 2 != 0;
        offset = (int) (cols / 2f);
        if (div2) offset += 1;

        // Same for columns: 5 columns give colsSize1 3 and colsSize2 2.
        int colsSize1 = offset;
        int colsSize2 = offset;
        if (div2) colsSize2 = colsSize2 - 1;

        // Snake by rows: even rows take the odd columns 1, 3, ... (colsSize2 of them) and odd rows
        // take the even columns 0, 2, ... (colsSize1 of them), the reverse of the shifted plan. On
        // a 3 by 3 grid this keeps (0,1), (1,0), (1,2) and (2,1).
        if (basemapType == BasemapType.LEFT_TO_RIGHT || basemapType == BasemapType.RIGHT_TO_LEFT) {
            SparseArray<List<BoreholeEntity>> colList = new SparseArray<>();

            for (int x = 0; x < rows; x++) {
                if (plan.size() >= 20000) break;

                boolean even = x % 2f == 0;
                final int maxCounter = even ? colsSize2 : colsSize1;
                final List<BoreholeEntity> boreholes = new ArrayList<>();

                for (int y = 0; y < maxCounter; y++) {
                    // built counts boreholes across all rows. Once it reaches 20000, each later
                    // row receives an empty list, so the plan holds at most 20000 entries.
                    if (built >= 20000) break;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(x).get(even ? y * 2 + 1 : y * 2).getMeasurement());
                    // The number starts at 0 and is set in the second pass, because numbering
                    // order can run against build order.
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                }

                // Every row is stored even when empty, so colList.get(i) in the next loop returns
                // a list.
                colList.put(x, boreholes);
            }

            for (int i = 0; i < rows; i++) {
                final List<BoreholeEntity> boreholes = colList.get(i);
                final boolean even = i % 2f == 0;
                // Even rows count up the column order for LEFT_TO_RIGHT, and odd rows do so for
                // RIGHT_TO_LEFT; the other rows count down, giving a back-and-forth path.
                // idProgression carries on from row to row.
                if ((even && basemapType == BasemapType.LEFT_TO_RIGHT)
                        || (!even && basemapType == BasemapType.RIGHT_TO_LEFT)) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }

                // Reversed rows are appended in build order, so their numbers run downward within
                // plan until buildPlans sorts it.
                plan.addAll(boreholes);
            }

        } else if (basemapType == BasemapType.TOP_TO_BOTTOM || basemapType == BasemapType.BOTTOM_TO_TOP) {
            // Snake by columns: even columns take the odd rows (rowsSize2 of them) and odd columns
            // take the even rows (rowsSize1 of them); col always equals y here.
            SparseArray<List<BoreholeEntity>> colList = new SparseArray<>();
            int col = 0; // col counter
            for (int y = 0; y < cols; y++) {
                if (plan.size() >= 20000) break;
                boolean even = col % 2f == 0;
                final int counterMax = even ? rowsSize2 : rowsSize1;
                int x = 0; // row counter
                final List<BoreholeEntity> boreholes = new ArrayList<>();
                while (x < counterMax) {
                    if (built >= 20000) break;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(even ? x * 2 + 1 : x * 2).get(y).getMeasurement());
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                    x++;
                }
                col++;
                colList.put(y, boreholes);
            }
            col = 0;
            for (int i = 0; i < cols; i++) {
                final List<BoreholeEntity> boreholes = colList.get(i);
                final boolean even = col % 2f == 0;
                // Even columns count up the row index for BOTTOM_TO_TOP, and odd columns do so for
                // TOP_TO_BOTTOM; the others count down.
                if ((even && basemapType == BasemapType.BOTTOM_TO_TOP)
                        || (!even && basemapType == BasemapType.TOP_TO_BOTTOM)) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }
                col++;
                plan.addAll(boreholes);
            }

        } else if (basemapType == BasemapType.ALWAYS_LEFT_TO_RIGHT || basemapType == BasemapType.ALWAYS_RIGHT_TO_LEFT) {
            // Same point selection as the row snake, but every row is numbered the same way: up
            // the column order for ALWAYS_LEFT_TO_RIGHT and down it for ALWAYS_RIGHT_TO_LEFT.
            SparseArray<List<BoreholeEntity>> rowList = new SparseArray<>();

            for (int x = 0; x < rows; x++) {
                if (plan.size() >= 20000) break;
                boolean even = x % 2f == 0;
                final int maxCounter = even ? colsSize2 : colsSize1;
                final List<BoreholeEntity> boreholes = new ArrayList<>();
                for (int y = 0; y < maxCounter; y++) {
                    if (built >= 20000) break;
                    final int idx = even ? y * 2 + 1 : y * 2;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(x).get(idx).getMeasurement());
                    final BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                }

                rowList.put(x, boreholes);
            }

            for (int i = 0; i < rows; i++) {
                final List<BoreholeEntity> boreholes = rowList.get(i);
                if (basemapType == BasemapType.ALWAYS_LEFT_TO_RIGHT) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }

                plan.addAll(boreholes);
            }
        } else if (basemapType == BasemapType.ALWAYS_TOP_TO_BOTTOM || basemapType == BasemapType.ALWAYS_BOTTOM_TO_TOP) {
            // Same point selection as the column snake, with every column numbered in rising row
            // index for ALWAYS_BOTTOM_TO_TOP and in falling row index for ALWAYS_TOP_TO_BOTTOM.
            SparseArray<List<BoreholeEntity>> boreholeList = new SparseArray<>();

            int x = 0; // row counter
            int y = 0; // col counter
            while (y < cols) {
                if (plan.size() >= 20000) break;
                boolean even = y % 2f == 0;
                final int maxCounter = even ? rowsSize2 : rowsSize1;
                final List<BoreholeEntity> boreholes = new ArrayList<>();
                while (x < maxCounter) {
                    if (built >= 20000) break;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(even ? x * 2 + 1 : x * 2).get(y).getMeasurement());
                    final BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                    x++;
                }
                // x is shared across columns, so it must be reset before the next column starts.
                x = 0;
                y++;
                // y was advanced just above, so y - 1 is the column just filled.
                boreholeList.put(y - 1, boreholes);
            }

            for (int i = 0; i < cols; i++) {
                final List<BoreholeEntity> boreholes = boreholeList.get(i);
                if (basemapType == BasemapType.ALWAYS_BOTTOM_TO_TOP) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }

                plan.addAll(boreholes);
            }

        }

        Logger2.d("Returning %s items", plan.size());
        return plan;
    }

    /**
     * Numbers every other grid point, with the start alternating from line to line.
     */
    public static List<BoreholeEntity> createShiftedPlan(
            long desiredId,
            int idProgression,
            final List<List<RankedMeasurement>> measurements,
            final BasemapType basemapType
    ) {
        List<BoreholeEntity> plan = new ArrayList<>();
        int built = 0;

        Logger2.d("createShiftedBoreholePlan");
        final int rows = measurements.size();
        // Requires a non-empty list; the first row's size sets the column count for every row.
        final int cols = measurements.get(0).size();
        int offset;
        final boolean div1;
        final boolean div2;

        // ceil and floor of half the row count
        div1 = rows % 2 != 0;
        offset = (int) (rows / 2f);
        if (div1) offset += 1;

        int rowsSize1 = offset;
        int rowsSize2 = offset;
        if (div1) rowsSize2 = rowsSize2 - 1;

        // ceil and floor of half the column count
        div2 = cols % 2 != 0;
        offset = (int) (cols / 2f);
        if (div2) offset += 1;

        int colsSize1 = offset;
        int colsSize2 = offset;
        if (div2) colsSize2 = colsSize2 - 1;

        // Snake by rows: even rows take even columns 0, 2, ... (colsSize1 of them) and odd rows
        // take odd columns (colsSize2 of them), so row 0 starts at column 0. For example, starting
        // from 1 on 3 rows by 4 columns with LEFT_TO_RIGHT, row 0 columns 0 and 2 get 1 and 2, row
        // 1 columns 3 and 1 get 3 and 4, and row 2 columns 0 and 2 get 5 and 6.
        if (basemapType == BasemapType.LEFT_TO_RIGHT || basemapType == BasemapType.RIGHT_TO_LEFT) {
            SparseArray<List<BoreholeEntity>> colList = new SparseArray<>();

            for (int x = 0; x < rows; x++) {
                if (plan.size() >= 20000) break;

                // store even / uneven to determine which value to take
                boolean even = x % 2f == 0;
                // With an odd column count the even rows hold one more point: 5 columns give 3
                // points on even rows (0, 2, 4) and 2 on odd rows (1, 3).
                final int maxCounter = even ? colsSize1 : colsSize2;
                final List<BoreholeEntity> boreholes = new ArrayList<>();

                for (int y = 0; y < maxCounter; y++) {
                    // As in the inverse plan, built caps the total at 20000 and leaves later rows
                    // empty.
                    if (built >= 20000) break;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(x).get(even ? y * 2 : y * 2 + 1).getMeasurement());
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                }

                colList.put(x, boreholes);
            }

            for (int i = 0; i < rows; i++) {
                final List<BoreholeEntity> boreholes = colList.get(i);
                final boolean even = i % 2f == 0;
                if ((even && basemapType == BasemapType.LEFT_TO_RIGHT)
                        || (!even && basemapType == BasemapType.RIGHT_TO_LEFT)) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }

                plan.addAll(boreholes);
            }
        } else if (basemapType == BasemapType.TOP_TO_BOTTOM || basemapType == BasemapType.BOTTOM_TO_TOP) {
            int x = 0; // row counter
            int y = 0; // col counter

            SparseArray<List<BoreholeEntity>> boreholeList = new SparseArray<>();

            // Snake by columns: even columns take even rows (rowsSize1 of them) and odd columns
            // take odd rows (rowsSize2 of them). Numbering runs up the row index on even columns
            // for BOTTOM_TO_TOP and on odd columns for TOP_TO_BOTTOM.
            while (y < cols) {
                if (plan.size() >= 20000) break;
                boolean even = y % 2f == 0;
                final int maxCounter = even ? rowsSize1 : rowsSize2;
                final List<BoreholeEntity> boreholes = new ArrayList<>();

                while (x < maxCounter) {
                    if (built >= 20000) break;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(even ? x * 2 : x * 2 + 1).get(y).getMeasurement());
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                    x++;
                }
                // x is reset for each column, and y - 1 below names the column just filled.
                x = 0;
                y++;
                boreholeList.put(y - 1, boreholes);
            }

            for (int i = 0; i < cols; i++) {
                final List<BoreholeEntity> boreholes = boreholeList.get(i);
                final boolean even = i % 2f == 0;
                if ((even && basemapType == BasemapType.BOTTOM_TO_TOP)
                        || (!even && basemapType == BasemapType.TOP_TO_BOTTOM)) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }
                plan.addAll(boreholes);
            }
        } else if (basemapType == BasemapType.ALWAYS_LEFT_TO_RIGHT || basemapType == BasemapType.ALWAYS_RIGHT_TO_LEFT) {
            // Same row selection as the row snake above, with every row numbered up the column
            // order for ALWAYS_LEFT_TO_RIGHT and down it otherwise.
            SparseArray<List<BoreholeEntity>> rowList = new SparseArray<>();

            for (int x = 0; x < rows; x++) {
                if (plan.size() >= 20000) break;

                // store even / uneven to determine which value to take
                boolean even = x % 2f == 0;
                final int maxCounter = even ? colsSize1 : colsSize2;
                final List<BoreholeEntity> boreholes = new ArrayList<>();

                for (int y = 0; y < maxCounter; y++) {
                    if (built >= 20000) break;
                    final int idx = even ? y * 2 : y * 2 + 1;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(x).get(idx).getMeasurement());
                    final BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                }

                rowList.put(x, boreholes);
            }

            for (int i = 0; i < rows; i++) {
                final List<BoreholeEntity> boreholes = rowList.get(i);
                if (basemapType == BasemapType.ALWAYS_LEFT_TO_RIGHT) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }

                plan.addAll(boreholes);
            }
        } else if (basemapType == BasemapType.ALWAYS_TOP_TO_BOTTOM || basemapType == BasemapType.ALWAYS_BOTTOM_TO_TOP) {
            // Same column selection as the column snake, with rising row index for
            // ALWAYS_BOTTOM_TO_TOP and falling row index for ALWAYS_TOP_TO_BOTTOM.
            int x = 0; // row counter
            int y = 0; // col counter

            SparseArray<List<BoreholeEntity>> boreholeList = new SparseArray<>();

            while (y < cols) {
                if (plan.size() >= 20000) break;
                boolean even = y % 2f == 0;
                final int maxCounter = even ? rowsSize1 : rowsSize2;
                final List<BoreholeEntity> boreholes = new ArrayList<>();
                while (x < maxCounter) {
                    if (built >= 20000) break;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(even ? x * 2 : x * 2 + 1).get(y).getMeasurement());
                    final BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), 0, ppx);
                    boreholes.add(e);
                    built++;
                    x++;
                }
                x = 0;
                y++;
                boreholeList.put(y - 1, boreholes);
            }

            for (int i = 0; i < cols; i++) {
                final List<BoreholeEntity> boreholes = boreholeList.get(i);
                if (basemapType == BasemapType.ALWAYS_BOTTOM_TO_TOP) {
                    for (int j = 0; j < boreholes.size(); j++) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                } else {
                    for (int j = boreholes.size() - 1; j >= 0; j--) {
                        boreholes.get(j).setNumber(idProgression);
                        idProgression++;
                    }
                }

                plan.addAll(boreholes);
            }
        }

        Logger2.d("Returning %s items", plan.size());
        return plan;
    }

    /**
     * Numbers every grid point.
     */
    public static List<BoreholeEntity> createSquarePlan(
            long desiredId,
            int idProgression,
            final List<List<RankedMeasurement>> measurements,
            final BasemapType basemapType
    ) {
        List<BoreholeEntity> plan = new ArrayList<>();
        Logger2.d("createSquareBoreholePlan");
        // x holds the row count and y the column count here. Numbers are given at construction
        // because points are visited in numbering order, and plan.size() caps the total at 20000.
        final int x = measurements.size();
        final int y = measurements.get(0).size();

        if (basemapType == BasemapType.LEFT_TO_RIGHT || basemapType == BasemapType.RIGHT_TO_LEFT) {
            for (int i = 0; i < x; i++) {
                if (plan.size() >= 20000) break;

                // store even / uneven to determine which value to take
                boolean even = i % 2f == 0;

                for (int j = 0; j < y; j++) {
                    if (plan.size() >= 20000) break;
                    // The column index snakes: LEFT_TO_RIGHT reads even rows forward and odd rows
                    // backward, and RIGHT_TO_LEFT does the reverse. Starting from 1 on 2 rows by 3
                    // columns with LEFT_TO_RIGHT, row 0 columns 0, 1, 2 get 1, 2, 3 and row 1
                    // columns 2, 1, 0 get 4, 5, 6.
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(i).get(
                            basemapType == BasemapType.LEFT_TO_RIGHT ? (even ? j : y - 1 - j) : (even ? y - 1 - j : j)
                    ).getMeasurement());
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), idProgression, ppx);
                    idProgression++;
                    plan.add(e);
                }
            }
        } else if (basemapType == BasemapType.TOP_TO_BOTTOM || basemapType == BasemapType.BOTTOM_TO_TOP) {
            for (int j = 0; j < y; j++) {
                if (plan.size() >= 20000) break;
                boolean even = j % 2f == 0;

                for (int i = 0; i < x; i++) {
                    if (plan.size() >= 20000) break;
                    // Column by column, BOTTOM_TO_TOP reads even columns in rising row index and
                    // odd columns in falling row index; TOP_TO_BOTTOM does the opposite.
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(
                            basemapType == BasemapType.BOTTOM_TO_TOP ? (even ? i : x - 1 - i) : (even ? x - 1 - i : i)
                    ).get(j).getMeasurement());
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), idProgression, ppx);
                    idProgression++;
                    plan.add(e);
                }
            }
        } else if (basemapType == BasemapType.ALWAYS_LEFT_TO_RIGHT || basemapType == BasemapType.ALWAYS_RIGHT_TO_LEFT) {
            for (int i = 0; i < x; i++) {
                if (plan.size() >= 20000) break;

                for (int j = 0; j < y; j++) {
                    if (plan.size() >= 20000) break;
                    // Every row runs the same way: forward for ALWAYS_LEFT_TO_RIGHT and backward
                    // otherwise.
                    final int idx = basemapType == BasemapType.ALWAYS_LEFT_TO_RIGHT ? j : y - 1 - j;
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(i).get(idx).getMeasurement());
                    final BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), idProgression, ppx);
                    idProgression++;
                    plan.add(e);
                }
            }
        } else if (basemapType == BasemapType.ALWAYS_TOP_TO_BOTTOM || basemapType == BasemapType.ALWAYS_BOTTOM_TO_TOP) {
            for (int i = 0; i < y; i++) {
                if (plan.size() >= 20000) break;

                for (int j = 0; j < x; j++) {
                    if (plan.size() >= 20000) break;
                    // Every column runs in rising row index for ALWAYS_BOTTOM_TO_TOP and in
                    // falling row index otherwise.
                    final FieldPoint ppx = FieldPoint.copyOf(measurements.get(basemapType == BasemapType.ALWAYS_BOTTOM_TO_TOP ? j : x - 1 - j).get(i).getMeasurement());
                    BoreholeEntity e = new BoreholeEntity(desiredId, UUID.randomUUID().toString(), idProgression, ppx);
                    idProgression++;
                    plan.add(e);
                }
            }
        }

        Logger2.d("Returning %s items", plan.size());
        return plan;
    }

    /**
     * Adds index to selectedIds when the parity of the list position, flipped if the point's
     * coordinate bucket is odd, equals a target parity. Horizontal mode buckets the y coordinate
     * and uses isLeftToRight XOR isEven as the target; otherwise the x coordinate is bucketed and
     * the target is parity2 XOR isLeftToRight.
     */
    public static void addIfParityMatches(
            List<RankedMeasurement> measurements,
            boolean isHorizontal,
            float distanceGap,
            boolean isLeftToRight,
            boolean isEven,
            List<Integer> selectedIds,
            boolean parity2,
            int index
    ) {
        final RankedMeasurement e = measurements.get(index);
        final int currentBucket;

        if (isHorizontal) {
            // For example, y 4.2 with gap 2 rounds to bucket 2, which is even. With isLeftToRight
            // false and isEven true the target is 1, so an odd index such as 3 is added and an
            // even one is not.
            currentBucket = Math.round(e.getMeasurement().getY() / distanceGap);
            final int heightBucket = index % 2;

            // A negative odd bucket leaves remainder -1, which the != 0 test below still treats as
            // odd.
            if ((heightBucket == ((isLeftToRight ^ isEven) ? 1 : 0)) && currentBucket % 2 == 0) {
                selectedIds.add(Integer.valueOf(index));
            } else if ((heightBucket == (((isLeftToRight ^ isEven) ? 1 : 0) ^ 1)) && currentBucket % 2 != 0) {
                selectedIds.add(Integer.valueOf(index));
            }
        } else {
            // Vertical mode applies the same rule to the x coordinate, with the target taken from
            // parity2 XOR isLeftToRight.
            currentBucket = Math.round(e.getMeasurement().getX() / distanceGap);
            final int widthBucket = index % 2;

            if ((widthBucket == ((parity2 ^ isLeftToRight) ? 1 : 0)) && currentBucket % 2 == 0) {
                selectedIds.add(Integer.valueOf(index));
            } else if ((widthBucket == (((parity2 ^ isLeftToRight) ? 1 : 0) ^ 1)) && currentBucket % 2 != 0) {
                selectedIds.add(Integer.valueOf(index));
            }
        }
    }

    /**
     * Returns the list positions to keep. For shifted plans these are the positions that pass the
     * parity test, keyed by where the boundary's left and bottom edges fall on the grid. For the
     * other listed statuses, each position is handed to an IntCollector.
     */
    public static List<Integer> selectIndices(
            List<RankedMeasurement> measurements,
            boolean isHorizontal,
            RectF boundary,
            ImportStatus importStatus,
            float gapWidth,
            float gapHeight
    ) {
        // vertical layouts use the width gap for both axes
        if (!isHorizontal) {
            gapHeight = gapWidth;
        }

        // Both edges are bucketed by gapHeight. For example, left 6 with gap 2 gives colBucket 3,
        // which is odd, so isEvenRow is true; bottom 4 gives rowBucket 2, so isEvenCol is false.
        final int colBucket = Math.round(boundary.left / gapHeight);
        final int rowBucket = Math.round(boundary.bottom / gapHeight);
        final boolean isEvenRow = colBucket % 2 != 0;
        final boolean isEvenCol = rowBucket % 2 != 0;

        final List<Integer> selectedIds = new ArrayList<>();
        final float distanceGap = gapHeight;
        boolean isLeftToRight;

        // A null importStatus throws NullPointerException at this switch, and any status not
        // listed leaves selectedIds empty.
        switch (importStatus) {
            case SHIFTED:
            case INV_SHIFTED:
                // INV_SHIFTED sets isLeftToRight, which flips the target parity relative to
                // SHIFTED; the lambda may capture it because it is assigned only once.
                isLeftToRight = importStatus == ImportStatus.INV_SHIFTED;
                IntStreams.range(0, measurements.size()).forEach(i ->
                        addIfParityMatches(
                                measurements,
                                isHorizontal,
                                distanceGap,
                                isLeftToRight,
                                isEvenRow,
                                selectedIds,
                                isEvenCol,
                                i
                        )
                );
                break;
            case INFINITE:
            case DEFAULT:
            case IMPORTED:
            case SQUARE:
                IntStreams.range(0, measurements.size()).forEach(new IntCollector(selectedIds));
                break;
        }

        return selectedIds;
    }

    /**
     * Counts grid lines needed to reach an extent from zero, fence-post style: extent 7 with
     * spacing 3 gives (int) 2.33 + 1 = 3 lines, at 0, 3 and 6. A spacing of zero or below gives a
     * count of 0 instead of dividing. Returns {rows, cols}, with rows from boundaryRound over
     * rounds and cols from boundaryFactor over precisionFactor.
     */
    public static int[] computeGridSize(
            float precisionFactor,
            float rounds,
            float boundaryFactor,
            float boundaryRound
    ) {
        int rows = 0;
        if (rounds > 0) {
            rows = (int) (boundaryRound / rounds) + 1;
        }

        int cols = 0;
        if (precisionFactor > 0) {
            cols = (int) (boundaryFactor / precisionFactor) + 1;
        }

        return new int[]{rows, cols};
    }

    public static void attachLabel(String extraNumberTag, BoreholeEntity borehole) {
        // Reads the number as it stands, so it belongs after numbering.
        borehole.setVersionNumber(new VersionNumber(borehole.getNumber(), extraNumberTag));
    }

    public static int compareHoles(BoreholeEntity o1, BoreholeEntity o2) {
        // Integer.compare orders by ascending number without the overflow that subtracting extreme
        // values could cause.
        return Integer.compare(o1.getNumber(), o2.getNumber());
    }
}
