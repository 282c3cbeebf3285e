package unnamed;

public abstract class BaseSettingsHolder extends AppComponent {
	public TileStore settings;
	public FieldMeasurementRepository displayConfig;
	public VehicleDao unitSystem;
	/**
	 * Creates a new settings holder instance.
	 *
	 * @param app     the surrounding app
	 * @param context the result callback
	 */
	public BaseSettingsHolder(AppContext app, ResultCallback context) {
		// The three lookups read this.app, so they must follow super. Each field keeps the
		// instance fetched here.
		super(app, context);
		this.settings = this.app.getTileDao();
		this.displayConfig = this.app.getMeasurementDao();
		this.unitSystem = this.app.getVehicleDao();
	}
}
