package unnamed;

/**
 * Loads the borehole of a field that has the given number, with its sensor tracks; the response
 * carries the BoreholeContainer, or null when the field has no borehole of that number.
 */
public class BoreholeGetTask extends BaseTask {
    public final long fieldId;
    public final Float boreholeNumber;
    public BoreholeContainer result;

    public BoreholeGetTask(AppContext context, ResultCallback callback, long fieldId, Float boreholeNumber) {
        super(context, callback);
        this.fieldId = fieldId;
        this.boreholeNumber = boreholeNumber;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (boreholeNumber == null) {
            return null;
        }
        for (BoreholeContainer container : cache.getBoreholes(fieldId)) {
            if (container.getBorehole().getNumber() == boreholeNumber.intValue()) {
                result = container;
                break;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, result));
        }
        super.onPostExecute(unused);
    }
}
