package unnamed;

/**
 * Checks a borehole number within its field: the response carries the number when no other borehole
 * of the field has it, else the next free number after the highest one.
 */
public class CheckNumberTask extends BaseTask {
    public final long fieldId;
    public final int number;
    public int result;

    public CheckNumberTask(AppContext context, long fieldId, int number, ResultCallback callback) {
        super(context, callback);
        this.fieldId = fieldId;
        this.number = number;
    }

    @Override
    public Void doInBackground(Void... voids) {
        boolean taken = false;
        int highest = 0;
        for (BoreholeEntity borehole : boreholeDao.getBoreholeEntities(fieldId)) {
            taken |= borehole.getNumber() == number;
            highest = Math.max(highest, borehole.getNumber());
        }
        result = taken ? highest + 1 : number;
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
