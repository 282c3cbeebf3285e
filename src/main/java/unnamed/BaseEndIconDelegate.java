/*
 * Abstract component base that, on each construction, takes a track store and a vehicle DAO from
 * DaoRegistry into public fields.
 */
package unnamed;

public abstract class BaseEndIconDelegate extends BaseComponent {

    public TrackStore iconView = DaoRegistry.trackStore();
    public VehicleDao iconState = DaoRegistry.vehicleDao();

    public BaseEndIconDelegate(AppContext context, ResultCallback iconState) {
        super(context, iconState);
    }

}
