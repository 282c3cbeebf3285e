/*
 * Shows the stored carrier systems in a list and lets the user open, select, copy, rename, delete,
 * add and connect them. It also runs a factory reset behind a progress dialog. bindViews and
 * setupViews wire the views. onStart drops GeometryManager's callback and asks for the list again;
 * the CARRIER_SYSTEM_GET reply in onResult(DbResponse) replaces carrierSystems, which the inner
 * adapter reads directly. A long click enters edit mode, stores the row in the adapter and, with a
 * hardware keyboard, opens an action menu routed through handleMenuAction. CarrierManager reports
 * connection changes to onConnectionStateChanged, which draws them into the status views on the UI
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as callback for database replies (ResultCallback) and for carrier connection events
 * (ConnectionListener). The probe callbacks onEvent, onDataReceived, onWarning and onInfo have
 * empty bodies.
 */
public class CarrierSystemFragment extends BaseFragment implements Callback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultCallback, ConnectionListener, View.OnClickListener {
	public static final String TAG = CarrierSystemFragment.class.getSimpleName();
	/**
	 * Set only by onResult(boolean). While true, row clicks do not open a system and getView
	 * leaves the active-icon button without a click listener.
	 */
	public boolean editMode;
	/**
	 * Read by onResult(boolean): when it is non-null, the row at this position is saved on leaving
	 * edit mode. clearSelection sets it back to null.
	 */
	public Integer selectedPosition;
	public CarrierSystemAdapter adapter;
	public ListView listView;
	public TextView statusText;
	public View statusProgress;
	public View statusError;
	public View statusRetry;
	public TextView emptyView;
	/**
	 * Backing list for the adapter. Each non-null CARRIER_SYSTEM_GET reply replaces it wholesale,
	 * so any held position refers to whichever list is current.
	 */
	public List<Vehicle> carrierSystems = new ArrayList<>();
	public GeometryManager repository;
	public CarrierManager carrierManager;

	@Override
	public int getLayoutId() {
		return R.layout.carrier_system_fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carrierManager = CarrierManager.getInstance();
	}

	@Override
	public void onDestroy(){
		// Unregisters from CarrierManager before the base teardown, so connection callbacks stop
		// reaching this fragment.
		carrierManager.removeManagerListener(this);
		super.onDestroy();
	}

	/**
	 * A true isValid enters edit mode. A false one leaves edit mode and first saves a pending
	 * selectedPosition through connectCarrierSystem. If that save rejects an empty name, the host
	 * stays in edit mode and the selection is kept.
	 */
	@Override
	public void onResult(boolean isValid) {

		if (isValid) {
			if (adapter != null) {
				editMode = true;
				adapter.notifyDataSetChanged();
			}
			return;
		}
		if (selectedPosition != null) {
			if (connectCarrierSystem(adapter.getItem(selectedPosition))) {
				clearSelection();
				adapter.setSelectedIndex(-1);
				adapter.notifyDataSetChanged();
			} else {
				getNavigationHost().setEditMode(true);
			}
		} else if (adapter != null) {
			adapter.setSelectedIndex(-1);
			adapter.notifyDataSetChanged();
		}
		// Reached on every false call, even when the save failed, so row clicks open systems
		// again.
		editMode = false;
	}

	/**
	 * Drops the stored position, hides the soft keyboard from the focused window and switches the
	 * host toolbar out of edit mode.
	 */
	public final void clearSelection() {
		selectedPosition = null;
		Activity activity = getActivity();
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		getNavigationHost().setEditToolbar(false);
	}

	public void duplicateCarrierSystem() {
		Vehicle carrierSystem = getSelectedCarrierSystem();
		// Matches a suffix of the form " (<copy word> N)" with no digit after N. The copy word
		// comes from resources. Stripping the suffix lets a copy and its base name compare equal.
		String regEx = "\\s* \\(" + getString(R.string.copy) + " \\d*(?!.*?\\d)\\)";
		if (carrierSystem != null) {
			int copies = 0;
			// Counts every entry whose stripped name equals the selected one's stripped name. The
			// selected entry comes from this list, so it counts too. Example: with "A" and one
			// other entry that reduces to "A", selecting "A" gives copies = 2. The name is then
			// built from "A" and 2 with the copy_no string.
			for (Vehicle item : carrierSystems) {
				if (item.getVehicle().getName().replaceAll(regEx, "").equals(carrierSystem.getVehicle().getName().replaceAll(regEx, "")))
					copies++;
			}
			String copyName;
			if(copies > 0){
				 copyName = carrierSystem.getVehicle().getName().replaceAll(regEx, "") + " " + getString(R.string.copy_no, copies);
			} else {
				copyName = null;
			}
			GeometryManager.getInstance().copyCarrierSystem(carrierSystem, copyName, true, false, new ResultCallback() {
				@Override
				public void onResult(@NotNull DbResponse response) {
					// The copy is appended, made the active system and connected at once.
					// refreshCarrierSystems then requests a fresh list, which replaces
					// carrierSystems when its CARRIER_SYSTEM_GET reply arrives. The scroll and
					// redraw use the list as it stands at this point.
					final Vehicle selectedSystem = (Vehicle) response.getData();
					carrierSystems.add(selectedSystem);
					CarrierManager.getInstance().switchCarrierSystem(selectedSystem);
					CarrierManager.getInstance().reconnectAll();
					refreshCarrierSystems();
					listView.smoothScrollToPositionFromTop(carrierSystems.size() - 1, 0, 0);
					adapter.notifyDataSetChanged();
					getNavigationHost().setEditMode(false);
					Logger2.forTag(EventCategory.INPUT.getLabel()).log("CarrierSystem Copied: %s", selectedSystem.getVehicle().getName());

				}

				@Override
				public void onStatusChanged(@Nullable AppContext eventType, int i) {

				}
			});
		}
	}

	/**
	 * Asks before deleting the selected system, and does nothing when no row is selected. The
	 * dialog cannot be cancelled by back or an outside touch, so one of its buttons must close it;
	 * Cancel ends edit mode through onCancelClick.
	 */
	public void showDeleteDialog() {
		final Vehicle selectedVehicle = getSelectedCarrierSystem();
		if (selectedVehicle != null) {
			DialogInterface.OnClickListener deleteListener = (dialog, which) -> onDeleteConfirmed(selectedVehicle, dialog, which);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(String.format(getString(R.string.delete_confirmation), selectedVehicle.getVehicle().getName()));
			builder.setPositiveButton(R.string.text_delete, deleteListener);
			builder.setNegativeButton(R.string.text_cancel, (dialog, which) -> onCancelClick(dialog, which));
			builder.setCancelable(false);
			builder.create().show();
		}
	}

	/**
	 * Confirms a factory reset; OK goes on to onResetConfirmed. Nothing is shown once the fragment
	 * has no context or is being removed.
	 */
	public void showResetDialog() {

		final Context context = getContext();
		if (context != null && !isRemoving()) {
			new AlertDialog.Builder(context)
					.setTitle(getString(R.string.hardware_factory_reset))
					.setMessage(getString(R.string.hardware_factory_reset_confirm))
					.setPositiveButton(getString(R.string.text_ok), (dialog, which) -> onResetConfirmed(dialog, which))
					.setNegativeButton(getString(R.string.text_cancel), (dialog, which) -> dismissDialog(dialog, which))
					.create()
					.show();
		}
	}

	/**
	 * Creates an entity with the next free default name and inserts it with this fragment as
	 * callback. The CARRIER_SYSTEM_INSERT reply in onResult then opens the rename dialog in
	 * duplicating mode.
	 */
	public void addCarrierSystem() {
		VehicleEntity newCar = new VehicleEntity();
		assignDefaultName(newCar, getString(R.string.new_vehicle_name));
		Logger2.forTag(TAG + EventCategory.INPUT.getLabel()).log("New CarrierSystem %s", newCar.getName());
		GeometryManager.getInstance().addVehicle(newCar, null, null, this);
	}

	/**
	 * Opens the rename dialog for the adapter's selected row. With no selection (-1) it does
	 * nothing.
	 */
	public void renameSelected() {
		int index = adapter.getSelectedIndex();
		if (-1 != index) {
			Vehicle selected = adapter.getItem(index);
			showRenameDialog(selected, false);
		}
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.carrier_systems);
	}

	/**
	 * isDuplicating marks a freshly inserted system. It swaps the title and button text;
	 * confirming renames the system and then opens it. In that mode the dialog's dismiss callback
	 * also removes the vehicle from storage through onRenameDismiss.
	 */
	public void showRenameDialog(final Vehicle carrierSystem, final boolean isDuplicating) {
		final Context context = getContext();
		if (context != null && !isRemoving()) {
			DialogFactory dialogFactory = new DialogFactory(context);
			String title = getString(isDuplicating ? R.string.copy_vehicle : R.string.name);
			String helper = getString(R.string.set_vehicle_name);
			String initialValue = carrierSystem.getVehicle().getName();
			String ackButtonText = getString(isDuplicating ? R.string.text_copy : R.string.text_ok);
			dialogFactory.showTextInputDialogSimple(title, helper, initialValue, ackButtonText, (result) -> renameCarrierSystem(carrierSystem, isDuplicating, result), (dialogInterface) -> onRenameDismiss(isDuplicating, carrierSystem, dialogInterface));
		}
	}

	@Override
	public void onConnectionStateChanged(String name, ConnectionState state) {
		Activity activity = getActivity();

		// When the fragment is detached, being removed or its activity is finishing, it
		// unregisters instead of drawing, so later events stop arriving.
		if (!isAdded() || isRemoving() || activity == null || activity.isFinishing()) {
			carrierManager.removeManagerListener(this);
			return;
		}
		updateConnectionStatus(state);
	}

	public final void refreshCarrierSystems() {
		// The CarrierManager listener is re-registered only while an active system exists. It is
		// removed first, so repeated refreshes do not add it twice.
		if (carrierManager.getCarrierSystem() != null) {
			carrierManager.removeManagerListener(this);
			carrierManager.addManagerListener(this);
		}
		// The list of carrier systems comes as the CARRIER_SYSTEM_GET response.
		GeometryManager.getInstance().loadCarrierSystems(this);
	}

	/**
	 * Opens a system for configuration through a copy call with the flags false/true. Only a
	 * CARRIER_SYSTEM_COPY reply, while the activity is alive, makes the returned system active.
	 * That reply also replaces this fragment with a VehicleFragment in CONFIG mode.
	 */
	public void openCarrierSystem(Vehicle carrierSystem) {
		if (carrierSystem != null) {
			GeometryManager.getInstance().copyCarrierSystem(carrierSystem, null, false, true, new ResultCallback() {
				@Override
				public void onResult(@NotNull DbResponse response) {
					final Activity activity = getActivity();
					if (response.getType() == AppContext.CARRIER_SYSTEM_COPY && activity != null && !activity.isFinishing()) {
						Vehicle selectedSystem = (Vehicle) response.getData();
						CarrierManager.getInstance().switchCarrierSystem(selectedSystem);
						VehicleFragment vehicleFragment = VehicleFragment.newInstance(selectedSystem.getVehicle(), VehicleFragment.VehicleMode.CONFIG);
						getNavigationHost().replaceFragment(vehicleFragment, false);
					}
				}

				@Override
				public void onStatusChanged(@Nullable AppContext eventType, int i) {

				}
			});
		}
	}

	private void onRenameDismiss(boolean isDuplicating, Vehicle carrierSystem, DialogInterface dialogInterface) {
		if (isDuplicating) {
			GeometryManager.getInstance().removeVehicle(carrierSystem.getVehicle(), this, false);
		}
	}

	/**
	 * Applies the new name in memory, then saves it through connectCarrierSystem, which refuses an
	 * empty or null name.
	 */
	private void renameCarrierSystem(Vehicle carrierSystem,
									  boolean isDuplicating,
									  String result) {
		String previousName = carrierSystem.getVehicle().getName();
		carrierSystem.getVehicle().setName(result);
		getNavigationHost().setEditToolbar(false);
		if (!connectCarrierSystem(carrierSystem)) {
			// Restores the previous name on refusal, so the list entry keeps the name that was
			// stored.
			carrierSystem.getVehicle().setName(previousName);
			return;
		}
		getNavigationHost().setEditMode(false);
		adapter.notifyDataSetChanged();
		GeometryManager.getInstance().updateVehicle(carrierSystem.getVehicle(), null);
		Logger2.forTag(EventCategory.INPUT.getLabel()).log("CarrierSystem renamed: %s", result);
		// A just-inserted system is opened straight after it is named.
		if (isDuplicating) {
			openCarrierSystem(carrierSystem);
		}
	}

	public final Vehicle getSelectedCarrierSystem() {
		int index = adapter.getSelectedIndex();
		// The bounds check returns null for -1 and for an index left over after the list was
		// replaced by a shorter one.
		return (index > -1 && index < carrierSystems.size()) ? carrierSystems.get(index) : null;
	}


	private void onDeleteConfirmed(final Vehicle carrierSystem, DialogInterface dialog, int which) {
		Logger2.forTag(TAG + EventCategory.CLICK.getLabel())
				.log("Delete CarrierSystem (%s)", carrierSystem.getVehicle().getName());
		int index = adapter.getSelectedIndex();
		if (index >= 0 && index < carrierSystems.size()) {
			// Only the positive button deletes; the confirmed row is taken from the adapter's
			// selected index, not from the carrierSystem argument.
			if (which == DialogInterface.BUTTON_POSITIVE) {
                Vehicle active = CarrierManager.getInstance().getCarrierSystem();
                if (active != null && active.getVehicle().getId().equals(carrierSystem.getVehicle().getId())) {
                    // When the active system is deleted, the listener method is called directly so
                    // the status bar shows "not connected". The connections are then cleared and
                    // the system disconnected, and removeVehicle is not called for it.
                    onConnectionStateChanged(null, ConnectionState.DISCONNECTED);
                    carrierManager.removeManagerListener(this);
                    carrierManager.clearConnections();
                    carrierManager.disconnectCarrierSystem();
                } else {
                    GeometryManager.getInstance().removeVehicle(carrierSystem.getVehicle(), null, true);
                }
				// The row leaves the local list in both branches; the empty view appears once no
				// systems remain.
				carrierSystems.remove(index);
				if (carrierSystems.size() == 0 && emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				getNavigationHost().setEditMode(false);
			}
		}
	}

	/**
	 * Validates and saves. A null or empty name shows a hint toast and returns false without
	 * saving. Otherwise the vehicle is written through updateVehicle and true is returned.
	 */
	public final boolean connectCarrierSystem(Vehicle carrierSystem) {
		boolean success;
		if (carrierSystem.getVehicle().getName() == null || carrierSystem.getVehicle().getName().isEmpty()) {
			Activity activity = getActivity();
			if(activity != null) {
				Toast.makeText(activity, getString(R.string.name_hint), Toast.LENGTH_SHORT).show();;
			}
			success = false;
		} else {

			GeometryManager.getInstance().updateVehicle(carrierSystem.getVehicle(), null);
			success = true;
		}
		return success;
	}

	/**
	 * title is a format string taking one integer. The scan runs from the end and restarts after
	 * each match: with names [V 2, V 1] and title "V %d", 1 matches, then 2, giving "V 3".
	 */
	public final void assignDefaultName(VehicleEntity vehicle, String title) {
		// Starts at 1, so an empty list gives the title formatted with 1.
		int startNo = 1;
		for (int i = carrierSystems.size() - 1; i >= 0; i--) {
			Vehicle carrierSystem = carrierSystems.get(i);
			if (carrierSystem.getVehicle().getName().equals(String.format(title, startNo))) {
				startNo++;
				i = carrierSystems.size();
			}
		}
		vehicle.setName(String.format(title, startNo));
	}

	@Override
	public void bindViews(@Nullable View view) {
		repository = GeometryManager.getInstance();
		listView = (ListView) view.findViewById(R.id.lv_carrier_systems);
		statusText = view.findViewById(R.id.tv_status_text);
		statusProgress = view.findViewById(R.id.pb_status_progress);
		statusError = view.findViewById(R.id.iv_status_error);
		statusRetry = view.findViewById(R.id.iv_status_retry);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
	}

	@Override
	public void setupViews(@Nullable View view) {

		adapter = new CarrierSystemAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		String statusTxt = getString(R.string.not_connected);
		statusText.setText(statusTxt);
		emptyView.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Tapping the empty view loads or creates a system. When that finishes, GeometryManager's
		// callback is dropped and the list is requested again.
		if (view.getId() == R.id.empty_view) {
			CarrierManager.getInstance().loadOrCreateCarrierSystem(view.getContext(), new ResultCallback() {
				@Override
				public void onResult(@NotNull DbResponse response) {
					unregisterListener();
					refreshCarrierSystems();
				}

				@Override
				public void onStatusChanged(@Nullable AppContext eventType, int i) {

				}
			});
		}
	}

	/**
	 * Reads the active system's name on the calling thread and updates the views on the UI thread.
	 * Error, connecting and connected states change the views only while an active system exists.
	 * DISCONNECTED and NONE always reset the text to "not connected" and make the retry view
	 * reconnect.
	 */
	public final void updateConnectionStatus(ConnectionState state) {
		final Activity activity = getActivity();
		Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
		String name = null;
		if(carrierSystem != null){
			name = carrierSystem.getVehicle().getName();
		}
		final String newName = name;
		if(activity == null){
			return;
		}
		activity.runOnUiThread(() -> {
			switch (state) {
				case UNSTABLE:
				case CONNECTION_FAILED:
				case CONNECTION_LOST:
					statusProgress.setVisibility(View.GONE);
					if(newName != null) {
						statusError.setVisibility(View.VISIBLE);
						String statusTxt = String.format(activity.getString(R.string.error_connection_refreshed), newName);
						// In error states the retry view reconnects. CONNECTING and CONNECTED
						// clear its listener, so tapping it then does nothing.
						statusRetry.setOnClickListener(this::onStatusRetryClick);
						statusText.setText(statusTxt);
					}
					break;
				case DISCONNECTED:
				case NONE:
					statusProgress.setVisibility(View.GONE);
					statusError.setVisibility(View.GONE);
					statusRetry.setOnClickListener(this::onStatusConnectClick);
					String statusTxt = getString(R.string.not_connected);
					statusText.setText(statusTxt);
					break;
				case CONNECTING:
					if(newName != null) {
						statusProgress.setVisibility(View.VISIBLE);
						statusError.setVisibility(View.GONE);
						statusRetry.setOnClickListener(null);
						String statusTxt1 = String.format(activity.getString(R.string.connecting_name), newName);
						statusText.setText(statusTxt1);
					}
					break;
				case CONNECTED:
					if(newName != null) {
						statusProgress.setVisibility(View.GONE);
						statusError.setVisibility(View.GONE);
						statusRetry.setOnClickListener(null);
						String statusTxt2 = String.format(activity.getString(R.string.connected_s), newName);
						statusText.setText(statusTxt2);
					}
					break;

			}
		});

	}

	/**
	 * This handler and onStatusRetryClick both reconnect every connection and show the same toast.
	 * They differ only in which connection states attach them.
	 */
	private void onStatusConnectClick(View view) {
		CarrierManager.getInstance().reconnectAll();
		Toast.makeText(getContext(), getString(R.string.reconnecting), Toast.LENGTH_LONG).show();
	}

	private void onStatusRetryClick(View view) {
		CarrierManager.getInstance().reconnectAll();
		Toast.makeText(getContext(), getString(R.string.reconnecting), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart() {
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		unregisterListener();
		refreshCarrierSystems();
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
		// Only clicks from this list open a system, and only outside edit mode.
		if (adapterView == listView && !editMode) {
			openCarrierSystem(adapter.getItem(position));
		}


	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long l) {
		Logger2.forTag(TAG + EventCategory.CLICK.getLabel())
				.log("LongClick enable CarrierSystem EditMode");
		// Enters edit mode and marks the row; the action menu appears only with a hardware
		// keyboard. The long click is consumed (true) whenever edit mode is entered and passed on
		// otherwise.
		if (!editMode && getContext() != null) {
			getNavigationHost().setEditMode(true);
			adapter.setSelectedIndex(position);
			if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
				List<ContextAction> actions = new ArrayList<>();
				actions.add(ContextAction.DuplicateCarrierSystem);
				actions.add(ContextAction.RenameCarrierSystem);
				actions.add(ContextAction.DeleteCarrierSystem);
				actions.add(ContextAction.ResetCarrierSystem);
				actions.add(ContextAction.AddCarrierSystem);
				Vehicle carrierSystem = adapter.getItem(position);
				Vehicle selectedCarrierSystem = CarrierManager.getInstance().getCarrierSystem();
				// Connect is offered only for a row that is not the active system, compared by
				// vehicle id.
				if (selectedCarrierSystem == null || !carrierSystem.getVehicle().getId().equals(selectedCarrierSystem.getVehicle().getId())) {
					actions.add(ContextAction.ConnectToCarrierSystem);
				}
				ContextAction.Companion.showActionDialog(getContext(), actions, contextAction -> handleMenuAction(carrierSystem, contextAction));
			}
			return true;
		}
		return false;
	}

	private Unit handleMenuAction(Vehicle carrierSystem, ContextAction contextAction) {
		if (contextAction != null) {

			// Duplicate, rename and delete return early and leave the host in edit mode, so their
			// dialog or copy callback ends it. Reset, add, connect and a null action end edit mode
			// here at once. Every path returns null as the Unit value.
			switch (contextAction) {
				case DuplicateCarrierSystem:
					duplicateCarrierSystem();
					return null;
				case RenameCarrierSystem:
					renameSelected();
					return null;
				case DeleteCarrierSystem:
					showDeleteDialog();
					return null;
				case ResetCarrierSystem:
					showResetDialog();
					break;
				case AddCarrierSystem:
					addCarrierSystem();
					break;
				case ConnectToCarrierSystem:
					CarrierManager.getInstance().switchCarrierSystem(carrierSystem);
					CarrierManager.getInstance().reconnectAll();
					adapter.notifyDataSetChanged();
					break;
			}
		}
		getNavigationHost().setEditMode(false);
		return null;
	}

	@Override
	public void onResult(@NotNull DbResponse response) {
		// Handles replies to requests that passed this fragment as callback.
		switch (response.getType()) {
			case CARRIER_SYSTEM_INSERT:
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				// Insert, update and delete replies drop GeometryManager's callback; only the list
				// reply keeps it.
				GeometryManager.getInstance().removeListener(this);
				showRenameDialog((Vehicle) response.getData(), true);
				break;
			case CARRIER_SYSTEM_UPDATE:
			case CARRIER_SYSTEM_DELETE:
				GeometryManager.getInstance().removeListener(this);
				break;
			case CARRIER_SYSTEM_GET:
				//ensure active carrier system is up-to-date in list
				List<Vehicle> results = (List<Vehicle>) response.getData();
				if(results != null) {
					ListIterator<Vehicle> iterator = results.listIterator();
					while (iterator.hasNext()){
						Vehicle carrierSystem = iterator.next();
						// Entries with the active system's id are replaced by the very object
						// CarrierManager holds. The list then shows its in-memory state rather
						// than the stored copy.
						if(CarrierManager.getInstance().getCarrierSystem() != null && carrierSystem.getVehicle().getId().equals(CarrierManager.getInstance().getCarrierSystem().getVehicle().getId())){
							iterator.set(CarrierManager.getInstance().getCarrierSystem());
						}
					}
					// A null reply keeps the previous list but still shows the empty view.
					carrierSystems = results;
				}

				if(results != null && emptyView != null){
					if (results.size() > 0) {
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setVisibility(View.VISIBLE);
					}
				}else if(emptyView != null){
					emptyView.setVisibility(View.VISIBLE);
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	public static void dismissDialog(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	private void onCancelClick(DialogInterface dialogInterface, int i) {
		getNavigationHost().setEditMode(false);
	}

	@Override
	public void onEvent(@NotNull ProbeException exception, String probeName) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStatusChanged(@Nullable AppContext eventType, int i) {

	}

	public void unregisterListener() {
		GeometryManager.getInstance().removeListener(this);
	}

	/**
	 * Shows a progress dialog and runs the reset task on the background executor. Each progress
	 * report goes to updateProgress.
	 */
	private void onResetConfirmed(DialogInterface dialogInterface, int i) {
		final Context context = getContext();
		if (context != null && !isRemoving()) {
			DialogFactory dialogFactory = new DialogFactory(context);
			final ProgressDialog resetProgress = dialogFactory.createProgressDialog(getString(R.string.hardware_factory_reset), getString(R.string.please_wait));
			resetProgress.show();
			ProgressTask progressTask = new ProgressTask((progress, finished) -> updateProgress(resetProgress, progress, finished));
			progressTask.executeOnExecutor(AppExecutors.Companion.getBackgroundExecutor());
		}

	}

	private void updateProgress(ProgressDialog dialog, int progress, boolean finished) {

		// Reports are ignored while the fragment is being removed. A negative progress marks a
		// failure: the dialog becomes cancelable and shows an error. A finished report dismisses
		// it. Example: a report of -1 with finished false leaves the error showing until the user
		// cancels.
		if (isRemoving()) {
			return;
		}
		if (progress < 0) {
			dialog.setCancelable(true);
			dialog.setMessage(getString(R.string.msg_error_setting_factory_presets));
		}
		dialog.setProgress(progress);
		if (finished) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDataReceived(String probeId, LowLevelCode code) {
	}

	@Override
	public void onWarning(String probeId, String codeName) {
	}

	@Override
	public void onInfo(String probeId, String codeName) {
	}

	/**
	 * Reads the enclosing fragment's carrierSystems on every call, so a replaced list needs only
	 * notifyDataSetChanged. A selectedIndex of -1 means no row is selected.
	 */
	public class CarrierSystemAdapter extends BaseAdapter {

		public int selectedIndex = -1;

		public Vehicle getItem(int i) {
			return carrierSystems.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}


		@Override
		public int getCount() {
			if (carrierSystems != null) {
				return carrierSystems.size();
			}
			return 0;
		}

		/**
		 * Makes the tapped row the active system, reconnects and redraws, so the active icon moves
		 * to it.
		 */
		private void setActiveCarrierSystem(Vehicle carrierSystem, View view) {
			Logger2.forTag(TAG + EventCategory.CLICK.getLabel()).log("Set Active CarrierSystem(%s)", carrierSystem.getVehicle().getName());
			CarrierManager.getInstance().switchCarrierSystem(carrierSystem);
			CarrierManager.getInstance().reconnectAll();
			notifyDataSetChanged();
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater li = LayoutInflater.from(parent.getContext());
				view = li.inflate(R.layout.carrier_system_item, null);
			}
			Vehicle carrierSystem = getItem(position);
			LinearLayout container = (LinearLayout) view.findViewById(R.id.ly_probe_container);
			ImageView activeButton = (ImageView) view.findViewById(R.id.imageEnabled);
			if (selectedIndex != -1 && selectedIndex == position) {
				view.setBackgroundColor(getResources().getColor(R.color.selected_item_background));
			} else {
				view.setBackground(BackgroundFactory.Companion.create(view.getContext(), R.color.item_background));
			}
			fillSensorRows(container, carrierSystem);

			TextView tv = (TextView) view.findViewById(R.id.tv_carrier_system_name);
			if (!editMode) {
				activeButton.setOnClickListener((view1) -> setActiveCarrierSystem(carrierSystem, view1));
			} else {
				activeButton.setOnClickListener(null);
			}
			tv.setText(carrierSystem.getVehicle().getName());
			Vehicle selectedCarrierSystem = CarrierManager.getInstance().getCarrierSystem();
			if (selectedCarrierSystem == null || !carrierSystem.getVehicle().getId().equals(selectedCarrierSystem.getVehicle().getId())) {
				activeButton.setImageResource(R.drawable.ic_carrier_inactive);
			} else {
				activeButton.setImageResource(R.drawable.ic_carrier_active);
				if (CarrierManager.getInstance().isAllConnected()) {
					updateConnectionStatus(ConnectionState.CONNECTED);
				} else {
					updateConnectionStatus(ConnectionState.DISCONNECTED);
				}
			}
			return view;
		}

		/**
		 * Rebuilds one text-and-icon row per non-null device. A magnetometer row adds the
		 * vehicle's sensor position, and a metal detector row adds its coil size as well. Other
		 * rows show only the name.
		 */
		public final void fillSensorRows(LinearLayout probeContainer, Vehicle carrierSystem) {
			if (probeContainer != null) {
				probeContainer.removeAllViews();
			}

			List<Device> sensors = carrierSystem.getGroups();
			if (!sensors.isEmpty()) {
				for (Device device : sensors) {
					if (device != null) {
						View sensorRow = getLayoutInflater().inflate(R.layout.sensor_row, null);
						TextView name = sensorRow.findViewById(R.id.tv_sensor);
						ImageView image = sensorRow.findViewById(R.id.iv_sensor_image);
						String text;
						Probe2 primaryProbe = null;
						SensorType sensorType = null;
						// The first probe is the primary one. A device with no probes shows its
						// name and keeps the default icon.
						if (device.getProbes() != null && !device.getProbes().isEmpty()) {
							primaryProbe = device.getProbes().get(0);
							text = primaryProbe.getConfig().getName();
							sensorType = primaryProbe.getSensorType();
						} else {
							text = device.getInfo().getName();
						}

						// Position and offset come from the vehicle, so they are the same for
						// every row.
						SeposDistance distance = carrierSystem.getVehicle().getPosition().getSensorPosition();
						float value = carrierSystem.getVehicle().getPosition().getOffset();
						if (distance != null && sensorType == SensorType.MAGNETOMETER) {
							String nameText = String.format("%s (%s)", text, distance.formatName(name.getContext(), value));
							name.setText(nameText);
						} else if (distance != null && sensorType == SensorType.METAL_DETECTOR) {
							// The coil radius is doubled to the coil diameter before formatting: a radius of
							// 1.5 is formatted as 3.0.
							float magnetometer = primaryProbe.getConfig().getRadius() * 2;
							String formattedMag = MeasurementFormatter.getInstance().formatWithUnit(magnetometer, false, true);
							String metalText = getString(R.string.metal_detector_description, text, distance.formatName(name.getContext(), value), formattedMag);
							name.setText(metalText);
						} else {
							name.setText(text);
						}

						// The icon is set only when the device has a probe; a listed sensor type
						// picks its icon, and any other type keeps the layout's default.
						if (primaryProbe != null) {
							switch (primaryProbe.getSensorType()) {
								case COMPASS:
									image.setImageResource(R.drawable.ic_compass);
									break;
								case METAL_DETECTOR:
									image.setImageResource(R.drawable.ic_metal_detector);
									break;

								case MAGNETOMETER:
									image.setImageResource(R.drawable.ic_magnetometer);
									break;
								case GPS:
									image.setImageResource(R.drawable.ic_gps);
									break;
								case GPR:
									image.setImageResource(R.drawable.ic_gpr);
									break;
								case OTHER:
									image.setImageResource(R.drawable.ic_other_sensor);
									break;
							}
						}


						probeContainer.addView(sensorRow);
					}
				}
			}
		}
	}

}
