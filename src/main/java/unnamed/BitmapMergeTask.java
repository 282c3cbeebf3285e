/*
 * Saves two shared sets of per-record bitmaps to files on a background thread, then hands one set
 * back on the main thread. doInBackground writes each first-map bitmap under its record's
 * measurement-layer file name and each second-map bitmap under the compensated-layer name,
 * emptying both bitmap maps and both canvas maps. Before a map is cleared, a copy is kept in
 * merged if the mode selects it, and onPostExecute passes that copy to the callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.webkit.ValueCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapMergeTask extends AsyncTask<Void, Void, Void> {


    public final ConcurrentHashMap<MediaRecord, Bitmap> firstBitmaps, secondBitmaps;
    public final ConcurrentHashMap<Bitmap, Canvas> firstCanvases, secondCanvases;
    public final RenderLayer mode;
    public final ValueCallback<Map<MediaRecord, Bitmap>> callback;
    public final SensorType source;
    /**
     * Set only for MEASUREMENT, FILL or COMPENSATED; for any other mode it keeps its previous
     * value, null unless assigned elsewhere.
     */
    public ConcurrentHashMap<MediaRecord, Bitmap> merged;

    public BitmapMergeTask(ConcurrentHashMap<MediaRecord, Bitmap> firstBitmaps, ConcurrentHashMap<MediaRecord, Bitmap> secondBitmaps, ConcurrentHashMap<Bitmap, Canvas> firstCanvases, ConcurrentHashMap<Bitmap, Canvas> secondCanvases, SensorType source, RenderLayer mode, ValueCallback<Map<MediaRecord, Bitmap>> callback) {
        this.firstBitmaps = firstBitmaps;
        this.secondBitmaps = secondBitmaps;
        this.firstCanvases = firstCanvases;
        this.secondCanvases = secondCanvases;
        this.source = source;
        this.mode = mode;
        this.callback = callback;
    }


    @Override
    public Void doInBackground(Void... voids) {
        if(mode == RenderLayer.MEASUREMENT || mode == RenderLayer.FILL) {
            // The copy must be taken before the clear() below; it holds the same Bitmap objects,
            // not duplicates.
            merged = new ConcurrentHashMap<>(firstBitmaps);
        }
        for (Map.Entry<MediaRecord, Bitmap> entry : firstBitmaps.entrySet()) {
            RouteRenderer.saveBitmap(entry.getValue(), entry.getKey().buildFileName(source, RenderLayer.MEASUREMENT));
        }
        // This also empties the caller's maps, since they are shared by reference.
        firstBitmaps.clear();
        firstCanvases.clear();
        if (mode == RenderLayer.COMPENSATED) {
            this.merged = new ConcurrentHashMap<>(secondBitmaps);
        }
        for (Map.Entry<MediaRecord, Bitmap> entry : secondBitmaps.entrySet()) {
            RouteRenderer.saveBitmap(entry.getValue(), entry.getKey().buildFileName(source, RenderLayer.COMPENSATED));
        }
        secondBitmaps.clear();
        secondCanvases.clear();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        callback.onReceiveValue(merged);
    }

}
