package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.common.project.EnterGPSCoordinateView;

/**
 * Shows a dialog for entering a GPS position.
 */

public class SetGpsPositionDialog extends BaseDialogFragment implements TextView.OnEditorActionListener {
	/**
	 * An interface for an activity that can display this dialog in order to
	 * retrieve the coordinates that have been set by the user.
	 */
	public interface OnLocationSetListener {
		/**
		 * Called when the user has set coordinates.
		 * 
		 * @param type
		 *            The type of the position
		 * @param coordinates
		 *            The coordinates
		 */
		void onLocationSet(LocationType type, GeoPosition coordinates);
	}

	/**
	 * Enumeration for a type of position.
	 */
	public enum LocationType {
		PROJECT, FIELD, BOREHOLE, POINT;

		public static LocationType[] allTypes() {
			// Returns a new array on each call, in declaration order.
			return new LocationType[] { PROJECT, FIELD, BOREHOLE, POINT };
		}
	}

	public EnterGPSCoordinateView gpsView;
	public int titleRes = StringRes.gpsPositionTitle;
	public LocationType locationType = LocationType.PROJECT;
	public OnLocationSetListener listener;

	/**
	 * Creates the dialog.
	 */
	public SetGpsPositionDialog() {
		super(false, true);
	}

	@Override
	public void bindViews(View view) {
		Bundle arguments = getArguments();

		// Determine arguments
		double latitude = 0;
		double longitude = 0;
		if (arguments != null) {
			// Both keys must be present. Otherwise the view starts at 0,0.
			if (getArguments().containsKey("latitude") && getArguments().containsKey("longitude")) {
				latitude = getArguments().getDouble("latitude");
				longitude = getArguments().getDouble("longitude");
			}
			// A caller may override the default title resource through the "title" argument.
			if (getArguments().containsKey("title"))
				titleRes = getArguments().getInt("title");
		}

		// Set up
		gpsView.setCoordinates(latitude, longitude);
		gpsView.getLatitudeEditText().setOnEditorActionListener(this);
		gpsView.getEtDegreeMinuteLatMinute().setOnEditorActionListener(this);
		gpsView.getEtDegreeMinuteSecondLatSecond().setOnEditorActionListener(this);
	}

	public void setCallback(OnLocationSetListener listener, LocationType type) {
		this.listener = listener;
		this.locationType = type;
	}

	/**
	 * Submits the coordinates to the listener and closes this instance.
	 */
	public void submitCoordinates() {
		GeoPosition coordinates = gpsView.getCoordinates();
		// Rejects null and positions where both |latitude| and |longitude| are at most 0.00001,
		// such as 0.000005, 0.000003. It returns before the listener and dismiss are reached.
		if (coordinates == null || !(Math.abs(coordinates.getLatitude()) > 0.00001d || Math.abs(coordinates.getLongitude()) > 0.00001d))
			return;

		// Unchanged input or a missing listener is only logged, and the listener is not called.
		if (!gpsView.isInputChanged() || listener == null) {
			Logger2.tag("SetGPSPositionDialog" + EventCategory.CLICK.getLabel()).log("Coordinates did not change");
		} else {
			// Set position setting to latest input method
			PrinotroApp.getInstance().getSettings().setGpsInputMethod(GpsInputMethod.fromSpinnerItem(gpsView.getSelectedSpinnerItem()));

			listener.onLocationSet(this.locationType, coordinates);

			Logger2.tag("SetGPSPositionDialog" + EventCategory.CLICK.getLabel()).log("Coordinates set: %s", coordinates);
		}
		this.dismiss();
	}

	@Override
	public void onDestroy() {
		if (this.gpsView != null)
			this.gpsView.unregisterListener();
		super.onDestroy();
	}

	@Override
	public int getLayoutResId() {
		return LayoutRes.setGpsPositionDialog;
	}

	@Override
	public int getMessageResId() {
		return 0;
	}

	@Override
	public int getNegativeButtonResId() {
		return StringRes.negativeButtonText;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	@Override
	public int getNeutralButtonResId() {
		return 0;
	}

	@Override
	public int getPositiveButtonResId() {
		return StringRes.positiveButtonText;
	}

	@Override
	public int getTitleResId() {
		return titleRes;
	}

	@Override
	public void initViews(View view) {
		gpsView = (EnterGPSCoordinateView) view.findViewById(ViewIds.gpsCoordinateView);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			submitCoordinates();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done on the keyboard submits like the positive button, and returning true consumes the
		// action.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitCoordinates();
			return true;
		}
		return false;
	}
}
