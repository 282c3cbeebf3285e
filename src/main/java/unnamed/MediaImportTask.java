package unnamed;

import android.os.AsyncTask;

import de.prinotro.eva4mobile.common.PrinotroApp;

import org.apache.commons.io.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static unnamed.TargetsImportTask.cell;

/**
 * Imports the media.csv of a legacy (E4X1) project: one media item per row, its file copied from
 * the project's media folder into the project's media directory. The first row names the columns
 * (file or filename, remark, uuid, latitude, longitude); they are found by name, in any order. The
 * separator is the one of ';', ',' and tab that the header row holds. A file that is missing or
 * would land outside the media directory is logged and the item is stored without it. The callback
 * gets the number of items imported.
 */
public class MediaImportTask extends AsyncTask<Void, Integer, Void> {
    public final AppContext context;
    public final ResultCallback callback;
    public final long projectId;
    public final String projectUuid;
    public final File mediaCsv;
    public final File sourceDirectory;
    public int importedCount;

    public MediaImportTask(AppContext context, ResultCallback callback, long projectId, String projectUuid, File mediaCsv,
                           File sourceDirectory) {
        this.context = context;
        this.callback = callback;
        this.projectId = projectId;
        this.projectUuid = projectUuid;
        this.mediaCsv = mediaCsv;
        this.sourceDirectory = sourceDirectory;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mediaCsv), StandardCharsets.UTF_8))) {
            Map<String, Integer> columns = new HashMap<>();
            List<String[]> rows = TargetsImportTask.readCsv(reader, columns);
            if (rows == null) {
                return null;
            }
            RecordDao dao = PrinotroApp.getInstance().getDatabase().getRecordDao();
            File mediaDirectory = AppStorage2.getProjectSubDirectory(projectUuid, "media");
            for (int r = 1; r < rows.size(); r++) {
                String[] row = rows.get(r);
                String uuid = cell(row, columns, "uuid");
                MediaEntity media = new MediaEntity(projectId, projectUuid, new Date(), cell(row, columns, "remark"),
                        uuid != null ? uuid : UUID.randomUUID().toString());
                String fileName = cell(row, columns, "filename") != null ? cell(row, columns, "filename") : cell(row, columns, "file");
                if (fileName != null) {
                    File source = new File(sourceDirectory, fileName);
                    File target = new File(mediaDirectory, fileName);
                    if (source.isFile() && target.getCanonicalPath().startsWith(mediaDirectory.getCanonicalPath() + File.separator)) {
                        FileUtils.copyFile(source, target);
                        media.setFileName(fileName);
                        media.setPath(target.getAbsolutePath());
                    } else {
                        Logger2.logError("Import: media file %s missing or outside of the media directory", fileName);
                    }
                }
                String latitude = cell(row, columns, "latitude");
                String longitude = cell(row, columns, "longitude");
                if (latitude != null && longitude != null) {
                    try {
                        media.setLocation(GeoPosition.of(Double.parseDouble(latitude.replace(',', '.')),
                                Double.parseDouble(longitude.replace(',', '.')), 0));
                    } catch (NumberFormatException e) {
                        Logger2.logError("Import: unreadable media location %s %s", latitude, longitude);
                    }
                }
                long id = dao.insert(media);
                media.setId(id);
                dao.applyChange(new MediaUpdateEvent(id, media.getTimestamp()));
                importedCount++;
            }
        } catch (Exception e) {
            Logger2.logException(e, "media.csv could not be imported");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, importedCount));
        }
    }
}
