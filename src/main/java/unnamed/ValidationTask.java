/*
 * Background task that deletes the boreholes and grid items whose ids are listed in the input,
 * through their two DAOs, and reports true to the callback only when deletion ran. A null input,
 * or one with both id arrays empty, leaves the result false.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValidationTask extends BatchDbTask {
    public final BoreholeCreationData input;
    public boolean validated;

    public ValidationTask(AppContext appContext, ResultCallback resultCallback, BoreholeCreationData boreholeCreationData) {
        super(appContext, resultCallback);
        this.input = boreholeCreationData;
    }

    @Override
    public void onPostExecute(Void result) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(new DbResponse<>(this.appContext, this.validated));
        }
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void... voids) {
        Intrinsics.checkNotNullParameter(voids, "voids");
        BoreholeCreationData input = this.input;
        // Either non-empty array is enough, so both deletes run and one of them may receive an
        // empty array.
        if (input != null && (input.getBoreholeIds().length != 0 || this.input.getGridItemIds().length != 0)) {
            this.boreholeDao.deleteByIds(this.input.getBoreholeIds());
            this.gridItemDao.deleteByIds(this.input.getGridItemIds());
            // Set only after both deletes return; an exception in either leaves it false.
            this.validated = true;
        }
        return null;
    }
}
