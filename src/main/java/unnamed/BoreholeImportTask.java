/*
 * Imports borehole points for one field from a tab-separated text stream. doInBackground reads
 * every row and keeps rows with at least three columns. It parses X and Y as decimals with a comma
 * separator and takes the third column as a label, dropping rows whose coordinates fail to parse.
 * If any point survives, the field's old boreholes and grid items are replaced by new boreholes
 * built from the field's defaults, and a post-processing worker is queued. onPostExecute then
 * reports how many boreholes were inserted.
 */
package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.postprocess.E4X2DataBoreholeProcessingWorker;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.UUID;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class BoreholeImportTask extends BaseTask {

    public final InputStream inputStream;
    public final long boreholeId;
    public final DecimalFormat numberFormat;
    /**
     * Written in doInBackground and read in onPostExecute; stays 0 when the import stops early or
     * no row yields a valid point.
     */
    public int importedCount;

    public BoreholeImportTask(AppContext context, long boreholeId, InputStream inputStream,
                              ResultCallback callback) {
        super(context, callback);
        this.inputStream = inputStream;
        this.boreholeId = boreholeId;

        // Starts from the default locale's number format and replaces only the decimal separator,
        // so "12,5" parses to 12.5 whatever the locale; the grouping separator is left as the
        // locale gives it.
        this.numberFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        DecimalFormatSymbols decimalFormatSymbols = this.numberFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        this.numberFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    public static boolean isValidRecord(String[] record) {
        // Rows with more than three columns are accepted; columns after the third are ignored.
        return (null != record && record.length >= 3);
    }

    public static boolean isValidPoint(ParsedPoint point) {
        return (null != point);
    }

    public static boolean isValidEntity(BoreholeEntity entity) {
        return (null != entity);
    }

    /**
     * Callers must pass a row with at least three entries, as isValidRecord checks. Returns null
     * when either coordinate parses to NaN, and isValidPoint then filters that out.
     */
    private ParsedPoint parseRecord(String[] record) {
        float x = this.parseFloat(record[0], "X");
        float y = this.parseFloat(record[1], "Y");
        if (Float.isNaN(x) || Float.isNaN(y)) {
            return null;
        }
        return new ParsedPoint(x, y, record[2]);
    }

    @Override
    public void onPostExecute(Void _void) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, importedCount));
        }
        super.onPostExecute(_void);
    }

    @Override
    public Void doInBackground(Void... params) {
        // A null stream means nothing to import, so importedCount stays 0.
        if (null == inputStream) {
            return null;
        }

        // tab separated values, quoted with '"'
        List<String[]> inData = FieldGeoUtils.readCsv(inputStream, '\t', '"');
        try {
            // The stream is closed once read, before any check below can return early; a failed
            // close is only printed.
            inputStream.close();
        } catch (IOException iE) {
            iE.printStackTrace();
        }

        // boreholeId is used as the field id here and in the deletions below.
        FeatureData featureData = FeatureData.load(PrinotroApp.getInstance().getDatabase(), boreholeId);
        if (featureData == null) {
            return null;
        }

        BoreholeFieldInfoEntity fieldInfo = featureData.getFieldInfo();
        if (fieldInfo == null) {
            return null;
        }
        // Keeps rows with three or more columns, parses them, and drops rows whose X or Y did not
        // parse; e.g. a row with columns "1,5", "abc", "7" is dropped because "abc" yields NaN for
        // Y.
        List<ParsedPoint> points = StreamSupport.stream(inData).filter(BoreholeImportTask::isValidRecord).map(rec -> parseRecord(rec)).filter(BoreholeImportTask::isValidPoint).collect(Collectors.toList());
        // With no valid point the stored data is left as it was, so an empty or unparseable file
        // never clears the field.
        if (points.size() > 0) {
            // Old boreholes and grid items are removed before the new set is inserted, so an
            // import replaces rather than appends.
            boreholeDao.deleteBoreholesByFieldId(boreholeId);
            PrinotroApp.getInstance().getDatabase().getGridItemDao().deleteByFieldId(boreholeId);

            // The field records the current user as editor, and its info is marked imported before
            // the new points are inserted.
            featureData.getField().setUserId(PrinotroApp.getInstance().getCurrentUser().getId());
            fieldDao.update(featureData.getField());
            fieldInfo.setPlantype(ImportStatus.IMPORTED);
            fieldDao.update(fieldInfo);

            List<BoreholeEntity> boreholes = StreamSupport.stream(points).map(rec -> toEntity(fieldInfo, rec))
                    .filter(BoreholeImportTask::isValidEntity).collect(Collectors.toList());
            boreholeDao.insertAll(boreholes);
            // Equals the number of valid points, since toEntity returns null only for a null point
            // and those were already filtered out.
            importedCount = boreholes.size();
            // Queues post-processing for this field with the feature's project id and the current
            // time in epoch milliseconds.
            E4X2DataBoreholeProcessingWorker.Companion.enqueue(boreholeId, featureData.getFeature().getProjectId(), LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }

        return null;
    }

    private BoreholeEntity toEntity(BoreholeFieldInfoEntity fieldInfo, ParsedPoint point) {
        if (null != point) {

            // A null label is parsed as the empty string; if parseInt yields null the point number
            // falls back to 0.
            Integer parsedNo = MeasurementFormatter.getInstance().parseInt(point.label == null ? "" : point.label);
            int pointNo = parsedNo != null ? parsedNo.intValue() : 0;
            return BoreholeImportTask.createEntity(FieldPoint.of2d(point.posX, point.posY), boreholeId,
                    pointNo, fieldInfo);
        }

        return null;
    }

    /**
     * Builds a borehole with a fresh random UUID string on each call. When fieldInfo is null,
     * length, angles and Z keep whatever the BoreholeEntity constructor sets.
     */
    public static BoreholeEntity createEntity(FieldPoint point, long boreholeId, int pointNo,
                                        BoreholeFieldInfoEntity fieldInfo) {
        BoreholeEntity borehole = new BoreholeEntity(boreholeId, UUID.randomUUID().toString(), pointNo, point);
        if (fieldInfo != null) {
            // the field's default length, angles and z offset
            borehole.setLength(fieldInfo.getDefaultBoreholeLength());
            borehole.setInclination(fieldInfo.getDefaultInclinationAngle());
            borehole.setPlaneAngle(fieldInfo.getDefaultPlaneAngle());
            // Z is set through the position object the entity holds.
            borehole.getPosition().setZ(fieldInfo.getDefaultZoffset());
        }
        return borehole;
    }

    /**
     * Returns NaN instead of throwing when the text has no leading number, e.g. "" or "abc"; field
     * only labels the log entry. DecimalFormat.parse stops at trailing text, so "3,5m" gives 3.5.
     */
    public final float parseFloat(String val, String field) {
        try {
            return numberFormat.parse(val).floatValue();
        } catch (NumberFormatException | ParseException iE) {
            Logger2.error("Parsing Float: %1s, %2s", iE.getMessage(), field);
            return Float.NaN;
        }
    }

    /**
     * Immutable result of parsing one row: X, Y and the raw third column as label.
     */
    public static class ParsedPoint {
        public final float posX;
        public final float posY;
        public final String label;

        public ParsedPoint(float posX, float posY, String label) {
            this.posX = posX;
            this.posY = posY;
            this.label = label;
        }
    }
}
