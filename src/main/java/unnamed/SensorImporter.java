/*
 * Builds a SensorDataSet from CSV files stored under a job directory named by the job id.
 * Top-level CSV files are parsed by a parser chosen from the file-name prefix. The class of the
 * first record decides whether a file's records become the data set's fm records or its an
 * records. Each filtered sensor of the vehicle then has its own subdirectory, named by sensor id.
 * The CSV records found there are tagged with the sensor's name and id and added under that
 * sensor.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class SensorImporter {
    /**
     * Changes and returns the same record object; any record that is not a LabelPoint fails with
     * ClassCastException.
     */
    public static LabelPoint withSensorInfo(Probe2 probe, DataPoint record) {
        LabelPoint labelPoint = (LabelPoint) record;
        labelPoint.setName(probe.getName());
        labelPoint.setId(probe.getId());
        return labelPoint;
    }

    public static List<DataPoint> parseFile(File entry) {
        // the file name prefix (before any '_') selects the parser
        String filename = entry.getName().toUpperCase();
        // For "sepos_01.csv", upper case gives SEPOS_01.CSV, removing .CSV gives SEPOS_01, and
        // cutting at the underscore gives SEPOS.
        if (filename.contains(".CSV")) {
            filename = filename.replace(".CSV", "");
        }
        if (filename.contains("_")) {
            filename = filename.substring(0, filename.indexOf("_"));
        }
        RecordParser parser = null;
        switch (filename) {
            case "GPGGA":
                parser = new GpggaParser();
                break;
            case "SEPOS":
                parser = new SeposCsvParser();
                break;
            case "MDMES":
                parser = new MdmesCsvParser();
                break;
            case "FLMES":
                parser = new FlmesParser();
                break;
        }
        List<DataPoint> records = null;
        if (parser != null) {
            records = parser.parse(entry);
        }
        // An unknown prefix and a parser that returns null both yield an empty ArrayList, so
        // callers need no null check.
        return records == null ? new ArrayList<>() : records;
    }

    public static void importSensorDirectory(Probe2 sensor, File rootDirectory, SensorDataSet dataSet) {
        File sensorDirectory = new File(rootDirectory, String.valueOf(sensor.getId()));
        // A missing sensor directory is logged and the method returns, leaving the data set
        // unchanged for that sensor.
        if (!sensorDirectory.exists() || !sensorDirectory.isDirectory()) {
            final Logger2.Entry logger = Logger2.forTag(EventCategory.SYSTEM.getLabel() + "-import");
            logger.error("Error - directory for sensortrack not found " + sensorDirectory.getAbsolutePath());
            return;
        }
        File[] files = sensorDirectory.listFiles(SensorImporter::isCsvFile);
        for (File csvFile : files) {
            List<LabelPoint> records = StreamSupport.stream(parseFile(csvFile))
                    .map(record -> withSensorInfo(sensor, record))
                    .collect(Collectors.toList());
            // Called once per CSV file, so a sensor with several files passes several lists.
            dataSet.addProbeData(sensor, records);
        }
    }

    public static SensorDataSet loadSensorData(long jobId, File rootPath, Vehicle vehicle) {
        File untracked = new File(rootPath, String.valueOf(jobId));
        SensorDataSet dataSet = new SensorDataSet();
        if (untracked.exists() && untracked.isDirectory()) {
            File[] files = untracked.listFiles(SensorImporter::isCsvFileEntry);
            for (File csvFile : files) {
                List<DataPoint> records = parseFile(csvFile);
                // Only the first record's type is checked and the rest are cast the same way;
                // lists of any other record type are ignored.
                if (records.size() > 0 && records.get(0) instanceof TrackPoint) {
                    dataSet.setFmRecords(
                            StreamSupport.stream(records)
                                    .map(SensorImporter::asFmRecord)
                                    .collect(Collectors.toList()));
                } else if (records.size() > 0 && records.get(0) instanceof LinkNode) {
                    dataSet.setAnRecords(
                            StreamSupport.stream(records)
                                    .map(SensorImporter::asAnRecord)
                                    .collect(Collectors.toList()));
                }
            }
            // Sensor directories sit inside the job directory, and the CSV filter above skips them
            // unless a directory's name ends in .csv.
            for (Probe2 sensor : vehicle.getFilteredSensors()) {
                importSensorDirectory(sensor, untracked, dataSet);
            }
        }
        return dataSet;
    }

    public static boolean isCsvFile(File file) {
        return file.getName().toLowerCase().endsWith(".csv");
    }

    public static boolean isCsvFileEntry(File entry) {
        return entry.getName().toLowerCase().endsWith(".csv");
    }

    public static TrackPoint asFmRecord(DataPoint record) {
        return (TrackPoint) record;
    }

    public static LinkNode asAnRecord(DataPoint record) {
        return (LinkNode) record;
    }
}
