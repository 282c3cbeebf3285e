/*
 * Saves measurement records of a field on a background thread, then hands the reloaded list to the
 * callback.
 */
package unnamed;

import java.util.List;

public class RecordsSaveTask extends BaseTask2 {
	public List<RankedMeasurement> records;
	public BoreholeFieldInfoEntity parentField;

	public RecordsSaveTask(AppContext context, ResultCallback callback, List<RankedMeasurement> records, BoreholeFieldInfoEntity parentField) {
		super(context, callback);
		this.records = records;
		this.parentField = parentField;
	}

	@Override
	public void onPostExecute(Void aVoid) {
		if (callback != null) {
			callback.onResult(new DbResponse<>(context, records));
		}
		super.onPostExecute(aVoid);
	}

	@Override
	public Void doInBackground(Void... unused) {
		// Updates the parent field, attaches the records to the formatter for its id and replaces
		// them with what load returns. With null records nothing is written and the callback
		// receives null.
		if (records != null) {
			long fieldId = parentField.getFieldId();

			fieldDao.update(parentField);

			formatter.setFieldId(fieldId);
			formatter.attach(records);
			records = formatter.load(fieldId);
		}
		return null;

	}
}
