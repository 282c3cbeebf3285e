package unnamed;

import android.os.AsyncTask;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvException;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Imports the targets.csv of a legacy (E4X1) project into the project: one target per row. The
 * first row names the columns (as the target CSV export writes them: id, name, sourcefield,
 * latitude, longitude, x, y, depth, phi, theta, sensor, extremumMag, extremumEmi, magneticMoment,
 * state, remark); columns are found by name, in any order, and missing ones stay unset. The
 * separator is the one of ';', ',' and tab that the header row holds. The stream is closed at the
 * end; the callback gets the number of targets imported.
 */
public class TargetsImportTask extends AsyncTask<Void, Integer, Void> {
    public final AppContext context;
    public final ResultCallback callback;
    public final long projectId;
    public final InputStream input;
    public int importedCount;

    public TargetsImportTask(AppContext context, ResultCallback callback, long projectId, InputStream input) {
        this.context = context;
        this.callback = callback;
        this.projectId = projectId;
        this.input = input;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            Map<String, Integer> columns = new HashMap<>();
            List<String[]> rows = readCsv(reader, columns);
            if (rows == null) {
                return null;
            }
            List<Target2> targets = new ArrayList<>();
            for (int r = 1; r < rows.size(); r++) {
                Target2 target = toTarget(rows.get(r), columns);
                if (target != null) {
                    targets.add(target);
                }
            }
            PrinotroApp.getInstance().getDatabase().getTargetDao().insertAll(targets);
            importedCount = targets.size();
        } catch (Exception e) {
            Logger2.logException(e, "targets.csv could not be imported");
        }
        return null;
    }

    /**
     * The rows of a CSV file, the header row first; the header's column names (trimmed, lower case) go
     * into columns. Null for an empty file.
     */
    static List<String[]> readCsv(BufferedReader reader, Map<String, Integer> columns) throws IOException, CsvException {
        reader.mark(64 * 1024);
        String headerLine = reader.readLine();
        if (headerLine == null) {
            return null;
        }
        reader.reset();
        char separator = headerLine.indexOf(';') >= 0 ? ';' : headerLine.indexOf('\t') >= 0 ? '\t' : ',';
        CSVReader csv = new CSVReaderBuilder(reader)
                .withCSVParser(new CSVParserBuilder().withSeparator(separator).build()).build();
        List<String[]> rows = csv.readAll();
        String[] header = rows.get(0);
        for (int i = 0; i < header.length; i++) {
            columns.put(header[i].trim().toLowerCase(), i);
        }
        return rows;
    }

    /** A row without a name and without an id gives no target; an unreadable number stays 0. */
    private Target2 toTarget(String[] row, Map<String, Integer> columns) {
        String name = cell(row, columns, "name");
        String id = cell(row, columns, "id");
        if (name == null && id == null) {
            return null;
        }
        String state = cell(row, columns, "state");
        TargetState targetState = TargetState.NEW;
        for (TargetState value : TargetState.values()) {
            if (value.name().equalsIgnoreCase(state)) {
                targetState = value;
            }
        }
        Target2 target = new Target2(projectId, targetState);
        target.setName(name != null ? name : id);
        target.setUuid(UUID.randomUUID().toString());
        target.setFieldName(cell(row, columns, "sourcefield"));
        target.setSensorName(cell(row, columns, "sensor"));
        target.setRemark(cell(row, columns, "remark"));
        target.setDepth((float) number(row, columns, "depth"));
        target.setPhi((float) number(row, columns, "phi"));
        target.setTheta((float) number(row, columns, "theta"));
        target.setExtremumMag(number(row, columns, "extremummag"));
        target.setExtremumMd(number(row, columns, "extremumemi"));
        target.setMagneticMoment(number(row, columns, "magneticmoment"));
        if (cell(row, columns, "x") != null && cell(row, columns, "y") != null) {
            target.setPosition(Coordinate.of((float) number(row, columns, "x"), (float) number(row, columns, "y")));
        }
        if (cell(row, columns, "latitude") != null && cell(row, columns, "longitude") != null) {
            target.setGeoPosition(GeoPosition.of(number(row, columns, "latitude"), number(row, columns, "longitude"), 0));
        }
        return target;
    }

    static String cell(String[] row, Map<String, Integer> columns, String name) {
        Integer index = columns.get(name);
        if (index == null || index >= row.length || row[index].trim().isEmpty()) {
            return null;
        }
        return row[index].trim();
    }

    /** A decimal comma is read as a point. */
    private static double number(String[] row, Map<String, Integer> columns, String name) {
        String value = cell(row, columns, name);
        try {
            return value == null ? 0 : Double.parseDouble(value.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, importedCount));
        }
    }
}
