/*
 * Refreshes a remaining count and reports it. doInBackground recomputes remainingCount from
 * DeviceInfoProvider only when isCountStale reports the current count as stale for the timeout.
 * onPostExecute then hands the response type and that count to the callback, if there is one,
 * before the base class's own handling.
 */
package unnamed;

public final class PollingTask extends BaseTask2 {
   public final long timeout;
   public int remainingCount;

   public PollingTask(AppContext responseType, long timeout, int remainingCount, ResultCallback callback) {
      super(responseType, callback);
      this.timeout = timeout;
      this.remainingCount = remainingCount;
   }

   @Override
   public void onPostExecute(Void result) {
      ResultCallback callback = this.callback;
      if (callback != null) {
         callback.onResult(new DbResponse<>(this.responseType, this.remainingCount));
      }

      super.onPostExecute(result);
   }

   @Override
   public Void doInBackground(Void... params) {
      if (DeviceInfoProvider.isCountStale(this.timeout, this.remainingCount)) {
         // The long result is narrowed with a cast, so values beyond int range wrap.
         this.remainingCount = (int) DeviceInfoProvider.countFor(this.timeout);
      }

      return null;
   }
}
