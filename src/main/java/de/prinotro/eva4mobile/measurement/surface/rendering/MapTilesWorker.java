/*
 * Downloads a 5 by 5 block of zoom-17 map tiles around a field's zero point as a background job,
 * and reports how many of those tiles are stored on disk. The constructor reads the coordinates
 * and token from the worker input data. doWork checks them, builds a URL template and runs
 * downloadTiles, with at most one extra pass. downloadTiles fans out over the 25 tile positions in
 * parallel, and each downloadTile either counts an existing file or saves the response as x_y.png,
 * bumping the shared atomic counter. getOfflineTileState checks the same window offline by
 * counting matching file names in the tile directory.
 */
package de.prinotro.eva4mobile.measurement.surface.rendering;

import android.content.Context;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import java8.util.stream.IntStreams;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.FileUtils;
import unnamed.GeoPosition;
import unnamed.EventCategory;
import unnamed.Logger2;
import unnamed.AppStorage2;
import unnamed.StringRes;

public class MapTilesWorker extends Worker {

        public final long projectId;
        public final long fieldId;
        public final double zeroLat;
        public final double zeroLon;
        public final String apiToken;

        /**
         * Written from the parallel tile downloads, so it must be atomic. downloadTiles resets it
         * to zero at the start of every pass, so after a pass it holds that pass's count of tiles
         * present on disk.
         */
        public final AtomicInteger downloadedCount = new AtomicInteger(0);

        public MapTilesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
                super(context, workerParams);
                // NaN is the marker for a missing coordinate, and doWork fails the job when it
                // sees it.
                zeroLat = workerParams.getInputData().getDouble("fieldzerolat", Double.NaN);
                zeroLon = workerParams.getInputData().getDouble("fieldzerolon", Double.NaN);
                projectId = workerParams.getInputData().getLong("PROJECT_ID", -1L);
                fieldId = workerParams.getInputData().getLong("FIELD_ID", -1L);
                apiToken = workerParams.getInputData().getString("API_TOKEN");
        }

        /**
         * Result of getOfflineTileState. INPUT_INVALID is only returned when tiles exist but no
         * position was given.
         */
        public enum TileDataState {
                /**
                 * Provided initial set of arguments is not valid
                 */
                INPUT_INVALID,
                /**
                 * No download has started or no tiles has been downloaded
                 */
                NO_DATA,
                /**
                 * Download is in progress or images are not downloaded
                 */
                INCOMPLETE_DATA,
                /**
                 * Download finished and we have all images needed
                 */
                COMPLETED
        }

        /**
         * Counts PNG files named x_y whose tile lies within two tiles of the position's zoom-17
         * tile in both axes. The directory check comes before the null check, so a null position
         * with no tiles gives NO_DATA rather than INPUT_INVALID.
         */
        public static TileDataState getOfflineTileState(final GeoPosition geoPosition) {
                Logger2.d("Download Tiles Get Ofline Data State");
                final File tileDirectory = AppStorage2.getTileDirectory();
                File[] tiles = tileDirectory.exists() ?
                        tileDirectory.listFiles(MapTilesWorker::isPngFile) :
                        new File[0];
                // listFiles returns null on an I/O error, and that case is treated like an empty
                // directory.
                if (tiles == null || tiles.length == 0) {
                        return TileDataState.NO_DATA;
                }
                if (geoPosition == null) {
                        return TileDataState.INPUT_INVALID;
                }
                final Point tileCoord = toTileCoord(geoPosition.getLatitude(), geoPosition.getLongitude());
                int foundTiles = 0;

                for (final File f : tiles) {
                        // "70000_42000.png" becomes ["70000", "42000"]; names with a different
                        // number of underscore parts are skipped below.
                        final String[] coordinates = f.getName().replace(".png", "")
                                                     .split("_");
                        int x, y;
                        // we always save with a name of <x>_<y>
                        if (coordinates.length != 2) {
                                continue;
                        }
                        try {
                                x = Integer.parseInt(coordinates[0]);
                                y = Integer.parseInt(coordinates[1]);
                        } catch (NumberFormatException e) {
                                Logger2.e("could not parse tile %s", f.getName());
                                continue;
                        }

                        // if out of required range, skip
                        if (x < tileCoord.x - 2 || x > tileCoord.x + 2
                                || y < tileCoord.y - 2 || y > tileCoord.y + 2) {
                                continue;
                        }
                        // The window spans five values per axis, e.g. a centre of (70000, 42000)
                        // accepts x 69998..70002 and y 41998..42002, which gives the 25 positions
                        // that are checked next.
                        foundTiles++;
                }

                if (foundTiles == 0) {
                        return TileDataState.NO_DATA;
                }
                // we have max 25 tiles
                if (foundTiles < 25) {
                        return TileDataState.INCOMPLETE_DATA;
                }
                return TileDataState.COMPLETED;
        }

        /**
         * Used as the file filter for the tile directory. The suffix match is case-sensitive.
         */
        public static boolean isPngFile(File f)
        {
                return f.getName().endsWith(".png");
        }

        @Override
        public ListenableWorker.Result doWork()
        {
                // Both a missing coordinate and a missing token fail the job without any network
                // access.
                if (Double.isNaN(this.zeroLat) || Double.isNaN(this.zeroLon)) {
                        return ListenableWorker.Result.failure();
                }
                if (this.apiToken == null) {
                        return ListenableWorker.Result.failure();
                }


                // A non-empty style from the survey settings wins; otherwise the style string
                // resource is used.
                final String style = (PrinotroApp.getInstance().getSurveySettings().getMapStyle() != null && !PrinotroApp.getInstance().getSurveySettings().getMapStyle().isEmpty() ? PrinotroApp.getInstance().getSurveySettings().getMapStyle() : this.getApplicationContext().getString(StringRes.mapbox_style));
                // %1$s and %2$s receive the tile x and y in downloadTile. The zoom of 17 in the
                // path matches toTileCoord, so the saved file names line up with what
                // getOfflineTileState looks for.
                final String urlTemplate = PrinotroApp.getInstance().getSettings().getMapTileServer() + "/styles/v1/" + style + "/tiles/" + 512 + "/" + 17 + "/%1$s/%2$s/?access_token=" + this.apiToken;

                int failedCount;
                Logger2.d("Download Tiles Started");

                // first download
                downloadTiles(urlTemplate);
                // Example: 20 tiles present after the first pass gives 5 failed.
                failedCount = 25 - downloadedCount.get();

                // A retry reruns all 25 positions. Tiles saved in the first pass are counted again
                // through the file-exists shortcut, so only the missing ones hit the network.
                if (failedCount != 0 && failedCount != downloadedCount.get()) {
                        // one try to download all tiles
                        Logger2.e("RETRY DOWNLOADING ONCE");
                        downloadTiles(urlTemplate);
                        failedCount = 25 - downloadedCount.get();
                        Logger2.e("FAILED COUNT AFTER RETRY: [%s]", failedCount);
                }
                // The job reports success whenever the inputs were valid, even if every tile
                // failed; callers must read the "success" and "fail" counts.
                Data.Builder outputData = new Data.Builder()
                                 .putInt("success", downloadedCount.get())
                                 .putInt("fail", failedCount);

                return ListenableWorker.Result.success(outputData.build());
        }

        /**
         * range's upper bound is exclusive, so the +1 yields five columns and five rows. Both
         * streams run in parallel, so downloadTile can run on several threads at once.
         */
        public final void downloadTiles(String urlTemplate)
        {
                Logger2.log("Download Tiles for Lat [%s] Long [%s]", this.zeroLat, this.zeroLon);
                final Point tileCoordinate = toTileCoord(this.zeroLat, this.zeroLon);
                // Without this reset, a second pass would add its counts on top of the first pass
                // and exceed 25.
                downloadedCount.getAndSet(0);

                // download 5x5 pictures
                IntStreams
                        .range(tileCoordinate.x - 2, tileCoordinate.x + 2 + 1)
                        .parallel()
                        .forEach(x ->
                                IntStreams.range(tileCoordinate.y - 2, tileCoordinate.y + 2 + 1)
                                          .parallel()
                                          .forEach(y -> this.downloadTile(x, urlTemplate, y))
                        );
        }

        /**
         * Counts the tile only if it already exists or its body was fully written; network errors,
         * non-2xx codes, a null body and write errors leave the counter unchanged.
         */
        private void downloadTile(int x, String urlTemplate, int y)
        {
                final File tileDirectory = AppStorage2.getTileDirectory();
                final File tile = new File(tileDirectory, x + "_" + y + ".png");

                // Any existing file with this name counts as downloaded; its content is not
                // checked.
                if (tile.exists()) {
                        Logger2.d("Tile already exists: %s", tile.getName());
                        downloadedCount.incrementAndGet();
                        return;
                }
                final String url = String.format(urlTemplate, x, y);

                Response response = null;
                // A new client is built for every tile request.
                final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                final Request tileRequest = new Request.Builder().url(url).build();
                try {
                        // execute blocks this thread until the response arrives. On an
                        // IOException, response stays null and neither branch below runs.
                        response = clientBuilder.build().newCall(tileRequest).execute();
                } catch (IOException e) {
                        Logger2.e("Error downloading image for tileCoord: %1d,%2d - %3s", x, y, e.getMessage());
                }

                if (response != null && response.isSuccessful()) {
                        final ResponseBody body = response.body();
                        if (body == null) {
                                return;
                        }
                        final InputStream inputStream = body.byteStream();
                        try {
                                // The body is closed in finally whether or not the copy succeeds.
                                FileUtils.copyStream(inputStream, tile);
                                downloadedCount.incrementAndGet();
                        } catch (IOException e) {

                                Logger2.e("Error writing map tile to file");
                        } finally {
                                body.close();
                        }
                }
                else if (response != null) {
                        // The error body is closed as well, after logging the HTTP code and
                        // message.
                        Logger2.tag("DownloadMapTilesWorker" + EventCategory.EVENT.getSuffix())
                                .w("Loading tile - response not successful: " + response.code() + " - " + response.message());
                        final ResponseBody errorBody = response.body();
                        if (errorBody != null) {
                                errorBody.close();
                        }
                }
        }

        /**
         * Web Mercator tile indices at zoom 17, which has 131072 tiles per axis. Example: lat 0,
         * lng 0 gives x = 180/360 * 131072 = 65536, and y = (1 - ln(0 + 1)/pi)/2 * 131072 = 65536.
         */
        public static Point toTileCoord(double lat, double lng) {
                int zoom = 17;

                int xtile = (int) Math.floor((lng + 180) / 360 * (1 << zoom));
                int ytile = (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(lat)) + 1 / Math.cos(Math.toRadians(lat))) / Math.PI) / 2 * (1 << zoom));
                // Clamps to 0..131071, so longitudes outside -180..180 and latitudes beyond the
                // Mercator limit of about 85.05 degrees map onto the edge tiles.
                if (xtile < 0) {
                        xtile = 0;
                }
                if (xtile >= (1 << zoom)) {
                        xtile = ((1 << zoom) - 1);
                }
                if (ytile < 0) {
                        ytile = 0;
                }
                if (ytile >= (1 << zoom)) {
                        ytile = ((1 << zoom) - 1);
                }
                return new Point(xtile, ytile);
        }

}
