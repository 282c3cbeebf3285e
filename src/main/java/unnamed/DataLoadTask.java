package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Ensures one task per plan: marks the plan as importing, stores boreholes built from the inputs,
 * then hands back everything stored for the plan.
 */
public class DataLoadTask extends BaseTask{
    public final int level;
    public final List<RankedMeasurement> inputs;
    public final BoreholeFieldInfoEntity settings;
    public final ImportStatus store;
    public List<BoreholeEntity> results = new ArrayList<>();

    public DataLoadTask(AppContext appContext, ResultCallback callback, List<RankedMeasurement> inputs, BoreholeFieldInfoEntity settings, ImportStatus store) {
        super(appContext, callback);
        this.inputs = inputs;
        this.settings = settings;
        this.store = store;
        if(settings != null){
            // With no plan there is no start number to read, so numbering starts at 1.
            level = settings.getStartNumber();
        }else{
            level = 1;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        // results stays an empty list when inputs is null, so the callback never receives null.
        if(callback != null){
            callback.onResult(new DbResponse<>(context, results));
        }
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void... voids) {
        if(inputs != null && settings != null){
            settings.setPlantype(store);
            long planId = settings.getFieldId();
            // The boreholes of the previous plan are removed before the new plan is built.
            boreholeDao.deleteBoreholesByFieldId(planId);

            // The most common row length of the inputs becomes the plan's count, and the plan is saved at once
            // only when that count changed.
            int count = (int)FieldGeoUtils.findMostCommonValue(rowLengths(inputs));
            if(settings.getCurrGridRowLength() != count){
                settings.setCurrGridRowLength(count);
                fieldDao.update(settings);
            }

            List<BoreholeEntity> newBoreholes = BoreholePlanner.buildChunkedPlans(planId, settings, inputs, level, settings.getSuffix());

            //copy the plan's default length and angles and its field id onto each new borehole
            if(newBoreholes != null){
                for(BoreholeEntity z : newBoreholes){
                        z.setLength(settings.getDefaultBoreholeLength());
                        z.setInclination(settings.getDefaultInclinationAngle());
                        z.setPlaneAngle(settings.getDefaultPlaneAngle());
                        z.setFieldId(settings.getFieldId());
                }
                boreholeDao.insertAll(newBoreholes);
            }
            // The plan is saved again even when no boreholes were built.
            fieldDao.update(settings);

            //reload everything stored for this plan
            results = boreholeDao.getBoreholeEntities(planId);
        }
        return null;
    }

    /** How many inputs share each y, that is the length of each row of the planned grid. */
    private static List<Integer> rowLengths(List<RankedMeasurement> inputs) {
        java.util.Map<Float, Integer> rows = new java.util.LinkedHashMap<>();
        for (RankedMeasurement input : inputs) {
            Float y = input.getMeasurement().getY();
            rows.put(y, rows.containsKey(y) ? rows.get(y) + 1 : 1);
        }
        return new ArrayList<>(rows.values());
    }
}
