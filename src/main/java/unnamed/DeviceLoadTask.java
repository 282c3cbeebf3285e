/*
 * doInBackground writes the given contour points through contourPointDao and marks processed;
 * onPostExecute reports a DbResponse holding the event type and that flag to the callback, if any.
 */
package unnamed;

import java.util.List;

public class DeviceLoadTask extends BaseTask2 {
    public boolean processed;
    public List<ContourPoint> devices;

    public DeviceLoadTask(final AppContext type, final ResultCallback resultListener, final List<ContourPoint> devices) {
        super(type, resultListener);
        this.devices = devices;
    }

    @Override
    public void onPostExecute(final Void aVoid) {
        ResultCallback listener = this.resultListener;
        if (listener != null) {
            listener.onResult(new DbResponse<>(this.eventType, this.processed));
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(final Void... array) {
        List<ContourPoint> devices = this.devices;
        // A null or empty list skips the insert, so processed stays false.
        if (devices != null && devices.size() > 0) {
            contourPointDao.insertContourPoints(this.devices);
            this.processed = true;
        }
        return null;
    }
}
