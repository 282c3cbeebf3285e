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
            // With no plan there is nothing to read depth levels from, so one level is used.
            level = settings.getDepthLevels();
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
        if(inputs != null){
            settings.setPlantype(store);
            long planId = settings.getFieldId();
            // The boreholes of the previous plan are removed before the new plan is built.
            cache.deleteBoreholesByFieldId(planId);

            // The most common input value becomes the plan's count, and the plan is saved at once
            // only when that count changed.
            int count = (int)FieldGeoUtils.findMostCommonValue(inputs);
            if(settings.getCurrGridRowLength() != count){
                settings.setCurrGridRowLength(count);
                storage.update(settings);
            }

            List<BoreholeEntity> newBoreholes = BoreholePlanner.buildChunkedPlans(planId, settings, inputs, level, settings.getName());

            //copy position and plan id from the plan onto each new borehole
            if(newBoreholes != null){
                for(BoreholeEntity z : newBoreholes){
                        z.setEasting(settings.getEasting());
                        z.setNorthing(settings.getNorthing());
                        z.setElevation(settings.getElevation());
                        z.getFieldInfo().setPlanId(settings.getFieldInfoId());
                }
                cache.insertAll(newBoreholes);
            }
            // The plan is saved again even when no boreholes were built.
            storage.update(settings);

            //reload everything stored for this plan
            results = cache.getBoreholeEntities(planId);
        }
        return null;
    }
}
