/*
 * A dialog-backed preference keeps an ordered list of integer scale values, shows each with a
 * scale label in a RecyclerView, and lets the user add or delete entries. createFragment builds a
 * ScaleListDialogFragment, passes it a flag set when the key ends in "_md", and links it back to
 * this preference. The fragment loads its starting list from AppPreferences when its view is
 * created, and each add or delete writes the whole list through persistStringSet. The values and
 * labels lists are kept index-aligned, and selectedIndex points into both. SavedState carries the
 * list through instance-state saving when the preference is not persistent.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.google.common.collect.Sets;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AppPreferences;
import unnamed.IdRes;
import unnamed.LayoutIds;
import unnamed.StringRes;

/**
 * The ScaleListPreference implements a preference to show, add or remove multiple integer scale values.
 */
public class EditableScaleListPreference extends DialogPreference {

    /**
     * Holds the fragment last built by createFragment; it stays null until then, and save and
     * restore skip the item list while it is null.
     */
    public ScaleListDialogFragment scaleDialog;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditableScaleListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSettings();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditableScaleListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public EditableScaleListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditableScaleListPreference(Context context) {
        super(context);
        initSettings();
    }

    /**
     * Every constructor calls this, so all instances use the scale-list layout and show an add
     * label on the positive button.
     */
    public final void initSettings() {
        setDialogLayoutResource(LayoutIds.pref_scalelist);
        setPositiveButtonText(StringRes.lblAdd);
    }

    /**
     * Creates and returns the fragment to interact with the preference.
     *
     * @param key The key value saved in SharedPreferences that this preference is associated with.
     * @return Returns the dialog.
     */
    public PreferenceDialogFragmentCompat createFragment(String key) {
        scaleDialog = new ScaleListDialogFragment();
        Bundle bundle = new Bundle(1);
        // The key alone picks the scale kind: for example "scales_md" sets the flag to true, and
        // any key without that suffix sets it to false.
        bundle.putBoolean("metaldetector", key.endsWith("_md"));
        bundle.putString("key", key);
        scaleDialog.setArguments(bundle);
        // The fragment needs this back-reference because addEntry and deleteSelected persist
        // through the preference.
        scaleDialog.setPreference(this);
        return scaleDialog;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The class is compared exactly, so only a state built by onSaveInstanceState below takes
        // the custom path.
        if (!state.getClass().equals(SavedState.class)) {
            // State was not saved by this preference
            super.onRestoreInstanceState(state);
            return;
        }

        EditableScaleListPreference.SavedState myState = (EditableScaleListPreference.SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Items in the saved state are dropped when no dialog exists yet; setValues rebuilds the
        // labels and hands them to the adapter.
        if (scaleDialog != null) {
            scaleDialog.setValues(myState.getItems());
        }
        // Triggers a rebind of the preference row after the restore.
        notifyChanged();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // When isPersistent() holds, no SavedState is built and the scale items are not stored.
        if (isPersistent()) {
            return superState;
        }

        // When no dialog exists, items stays null and is written to the parcel as null.
        EditableScaleListPreference.SavedState myState = new EditableScaleListPreference.SavedState(superState);
        if (scaleDialog != null) {
            myState.setItems(scaleDialog.getValues());
        }
        return myState;
    }

    @Override
    public boolean persistStringSet(Set<String> stringSet) {
        // Nothing is written unless shouldPersist() holds, and false is returned then. A set equal to the
        // stored one is not written again. Set equality ignores order, so reordering alone is
        // never saved.
        if (shouldPersist()) {
            if (stringSet.equals(getPersistedStringSet(null))) {
                return true;
            }

            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
            editor.putStringSet(getKey(), stringSet);
            editor.apply();
            return true;
        }
        return false;
    }

    @Override
    public Set<String> getPersistedStringSet(Set<String> defaultReturnValue) {
        if (shouldPersist()) {
            // When shouldPersist() is false, the stored set is not read and the default is
            // returned, which is null in the equality check above.
            return getSharedPreferences().getStringSet(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    /**
     * Defines the ScaleListDialogFragment that presents the scale list.
     */
    public static class ScaleListDialogFragment extends PreferenceDialogFragmentCompat {
        /**
         * Supplies the starting list when the dialog view is built; the metal-detector flag picks
         * which list is used.
         */
        public final AppPreferences scaleRepository = PrinotroApp.getInstance().getAppPreferences();
        public EditableScaleListPreference preference;
        public ScaleListAdapter adapter;
        public View removeButton;
        public EditText editText;
        public TextView selectedLabel;
        /**
         * Scale values as decimal strings, kept in ascending order by addEntry; labels has one
         * display string for each entry at the same index.
         */
        public List<String> values = new ArrayList<>();
        public final List<String> labels = new ArrayList<>();
        /**
         * Position of the long-pressed row, or -1 when no row is selected; deleteSelected uses it
         * only when it is above -1.
         */
        public int selectedIndex = -1;
        public boolean metalDetector = false;

        /**
         * Returns a list of values.
         *
         * @return Returns the current list of values.
         */
        public List<String> getValues() {
            return values;
        }

        @Override
        public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
            super.onPrepareDialogBuilder(builder);
        }

        /**
         * The list is replaced by reference and labels is rebuilt from it. The adapter must
         * already exist, because it is created in onCreateDialogView.
         */
        public void setValues(List<String> valueList) {
            values = valueList;
            labels.clear();
            for (String value : valueList) {
                // Each label is the value followed by a space and the localized scale name, for
                // example "12 " plus the metal-detector or moisture label.
                labels.add(value + " " + getString(metalDetector ? StringRes.lblMalenoScale : StringRes.lblMoistureScale));
            }
            adapter.setItems(labels);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Text that is still pending is added when the positive button is pressed, so a
                // typed value is not lost when the dialog closes.
                if (!editText.getText().toString().trim().isEmpty()) {
                    // Save the value if user hadn't clicked the add-button
                    addEntry();
                }
            }
            // The base class records the pressed button, but onDialogClosed below ignores it, so
            // only addEntry and deleteSelected save changes.
            super.onClick(dialog, which);
        }

        /**
         * Sets the preference.
         *
         * @param preference The EditableScaleListPreference to handle.
         */
        public void setPreference(EditableScaleListPreference preference) {
            this.preference = preference;
        }

        @Override
        public View onCreateDialogView(Context context) {
            View dialogView = super.onCreateDialogView(context);

            // Reads the flag that createFragment put into the arguments; it defaults to false when
            // the flag is absent.
            metalDetector = getArguments().getBoolean("metaldetector", false);
            values = metalDetector ? scaleRepository.getMetalDetectorScales() : scaleRepository.getMagnetometerScales();

            // Builds labels in the same order as values, so index i in both lists refers to the
            // same scale.
            for (String v : values) {
                labels.add(v + " " + getString(metalDetector ? StringRes.lblMalenoScale : StringRes.lblMoistureScale));
            }

            RecyclerView recyclerView = dialogView.findViewById(IdRes.settings_item_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            removeButton = dialogView.findViewById(IdRes.pref_scalelist_remove_container);
            selectedLabel = dialogView.findViewById(IdRes.pref_scalelist_message_selected);
            adapter = new ScaleListAdapter();
            adapter.setItems(labels);
            // Only a long press does anything: it selects the row for removal.
            adapter.setListener(new ScaleListAdapter.ItemActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Currently not used -> not implemented
                }

                @Override
                public void onItemLongClick(int position) {
                    selectedIndex = position;
                    removeButton.setVisibility(View.VISIBLE);
                    adapter.setSelectedPosition(selectedIndex);
                    // The selection message shows the raw value, not the label, of the chosen row.
                    selectedLabel.setText(String.format(getString(StringRes.lblScaleSelected), values.get(selectedIndex)));
                }
            });
            recyclerView.setAdapter(adapter);
            editText = dialogView.findViewById(IdRes.pref_scalelist_edittext);
            dialogView.findViewById(IdRes.pref_scalelist_remove).setOnClickListener(this::deleteSelected);
            // The add-new control only moves focus to the text field; the value is added on the
            // keyboard Done action or on the positive button.
            dialogView.findViewById(IdRes.pref_scalelist_addnew).setOnClickListener(this::focusEditText);
            editText = dialogView.findViewById(IdRes.pref_scalelist_edittext);
            editText.setOnEditorActionListener(this::onEditorAction);
            return dialogView;
        }

        /**
         * Done adds the typed value, and returning true consumes the action; any other action
         * returns false so the system handles it.
         */
        private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addEntry();
                return true;
            }
            return false;
        }

        private void focusEditText(View view) {
            editText.requestFocus();
        }

        /**
         * Removes the same index from both lists so they stay aligned. It then refreshes the list,
         * saves the shortened list and hides the remove control.
         */
        private void deleteSelected(View view) {
            if (selectedIndex > -1) {
                values.remove(selectedIndex);
                labels.remove(selectedIndex);
            }
            adapter.setItems(labels);
            // A linked set keeps the list order in the set that is handed over; persistStringSet
            // skips the write when the set equals the stored one.
            preference.persistStringSet(Sets.newLinkedHashSet(values));
            removeButton.setVisibility(View.GONE);
        }

        public final void addEntry() {
            String editTextValue = editText.getText().toString();
            // The field is cleared before validation, so rejected input is also discarded.
            editText.setText("");
            boolean duplicate = false;
            int value = -1;
            boolean added = false;

            // Only new integers of at least 8 (metal detector) or 10 are accepted
            try {
                value = Integer.parseInt(editTextValue);
                // Rejects a value whose exact string is already in the list, or one below the
                // minimum: with the metal-detector flag "7" fails and "8" passes, and without it
                // "9" fails and "10" passes.
                if (values.contains(editTextValue) || value < (metalDetector ? 8 : 10)) {
                    duplicate = true;
                }
            } catch (NumberFormatException ex) {
                // Text that is not an integer, including an empty field, takes the same rejection
                // path.
                duplicate = true;
            }

            if (!duplicate) {
                if (values.isEmpty()) {
                    added = false;
                } else {
                    // Inserts before the first stored value that is larger, which keeps the list
                    // ascending. For example, with [10, 20, 30], input 25 finds 30 at index 2 and
                    // gives [10, 20, 25, 30].
                    for (int i = 0; i < values.size(); i++) {
                        if (Intrinsics.compare(Integer.parseInt(values.get(i)), value) > 0) {
                            added = true;
                            values.add(i, String.valueOf(value));
                            // A selection at or after the insertion point moves down one place so
                            // it still marks the same scale; for example, selecting 30 at index 2
                            // moves the selection to index 3.
                            if (selectedIndex >= i) {
                                selectedIndex++;
                                adapter.setSelectedPosition(selectedIndex);
                            }
                            labels.add(i, value + " " + getString(metalDetector ? StringRes.lblMalenoScale : StringRes.lblMoistureScale));
                            break;
                        }
                    }
                }
                // Appends when the list is empty or the value exceeds every entry; for example, 40
                // added to [10, 20, 30] goes to the end.
                if (!added) {
                    values.add(editTextValue);
                    labels.add(editTextValue + " " + getString(metalDetector ? StringRes.lblMalenoScale : StringRes.lblMoistureScale));
                }
                // Saves the whole list after each accepted addition, then redraws the rows from
                // the updated labels.
                preference.persistStringSet(Sets.newLinkedHashSet(values));
                adapter.setItems(labels);
            } else {
                // Rejected input leaves the list unchanged and only shows a short toast.
                Toast.makeText(getContext(), StringRes.checkInput, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Left empty because every change has already been saved by addEntry or deleteSelected.
         */
        @Override
        public void onDialogClosed(boolean positiveResult) {
        }
    }

    /**
     * Defines the SavedState for the preference.
     */
    public static class SavedState extends Preference.BaseSavedState {
        /**
         * The Parcelable framework uses this creator to rebuild a SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public List<String> items;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in the order writeToParcel writes them: the parent state first, then the
         * item list.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            items = new ArrayList<>();
            parcel.readList(items, null);
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after the parent state to match the reading order in the parcel constructor.
            dest.writeList(items);
        }
    }
}
