/*
 * Shows a preference as a dialog listing string labels in a RecyclerView, and stores the chosen
 * entry's value as a persisted string. `entries` pairs each label with its stored value.
 * `createDialogFragment` looks up the persisted value's index, copies the labels into a new
 * `ListDialogFragment`, and gives it a click listener. That listener persists the value, informs
 * any change listener and closes the dialog. The summary is the label whose value equals
 * `selectedValue`, which `notifyChanged()` re-reads from storage. A re-created fragment restores
 * its labels and selected index from its saved state.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import androidx.preference.PreferenceDialogFragmentCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.IdRes;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.StringRes;

public final class AfListPreference extends DialogPreference {
    /**
     * The list is owned by the preference, and `setEntries` copies into it. The dialog's labels
     * are built in the same order, so adapter position i always means `entries.get(i)`.
     */
    public final List<Item> entries;
    /**
     * This is null when nothing is persisted. `getSummary` then returns an empty string, unless an
     * entry's value is also null.
     */
    public String selectedValue;

    public AfListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = new ArrayList<>();
        this.setDialogLayoutResource(LayoutIds.pref_list_dialog);
        this.setNegativeButtonText(StringRes.cancel);
        // An empty positive label leaves the dialog without an OK button. Tapping a row both saves
        // and closes it.
        this.setPositiveButtonText("");

        selectedValue = getPersistedString(null);
    }

    @Override
    public void notifyChanged() {
        // `selectedValue` is re-read first, so that `getSummary()` below looks up the label for the current
        // value.
        selectedValue = getPersistedString(null);
        setSummary(getSummary());
        super.notifyChanged();
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // The XML default value is read as a string, and `onSetInitialValue` casts it back to `String`, so the
        // two must agree.
        return a.getString(index);
    }

    public final PreferenceDialogFragmentCompat createDialogFragment(String key) {
        // A null fallback means no row is preselected when nothing has been stored yet.
        return createDialogFragment(key, null);
    }

    public final PreferenceDialogFragmentCompat createDialogFragment(String key, String selectedValue) {
        // The argument is only the fallback. A persisted string takes precedence over it.
        this.selectedValue = getPersistedString(selectedValue);

        // This stays -1 when the value is null or no entry carries it. For example, with entries
        // ("Low","1") and ("High","2") and "2" persisted, it becomes 1.
        int selIndex = -1;
        if (this.selectedValue != null) {
            Item selItem = null;
            for (Item it : entries) {
                if (Intrinsics.areEqual(it.getValue(), this.selectedValue)) {
                    selItem = it;
                    break;
                }
            }
            if (selItem != null) {
                selIndex = entries.indexOf(selItem);
            }
        }

        final ListDialogFragment fragment = new ListDialogFragment(this);
        final List<String> labels = fragment.getLabels();
        // `collectionSizeOrDefault` only sizes the list's initial capacity: it uses the
        // collection's size, or 10 for a non-collection.
        List<String> entryLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Item it : entries) {
            entryLabels.add(it.getLabel());
        }
        // The fragment's list starts empty, so afterwards it holds exactly one label per entry.
        labels.addAll(entryLabels);
        // This must be set before the fragment builds its view, because the adapter reads it only
        // in `onCreateDialogView`.
        fragment.setSelectedIndex(selIndex);
        fragment.setItemListener(new ScaleListAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                Logger.Companion.log("OnItemSelected " + position + " persisting value " + entries.get(position).getValue());
                // The value is stored before the change listener is called, and that listener's
                // boolean result is not checked, so it cannot undo the choice.
                persistString(entries.get(position).getValue());

                Preference.OnPreferenceChangeListener listener = getOnPreferenceChangeListener();
                if (listener != null) {
                    listener.onPreferenceChange(AfListPreference.this, entries.get(position).getValue());
                }
                // `onDialogClosed(true)` runs this preference's `notifyChanged()`, which re-reads the selected value,
                // before `dismiss()` is called.
                fragment.onDialogClosed(true);
                fragment.dismiss();
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        // `PreferenceDialogFragmentCompat` reads the `"key"` argument to find this preference
        // again through `getPreference()`.
        Bundle bundle = new Bundle(1);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setEntries(List<Item> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        // `notifyChanged()` recomputes the summary against the new entries.
        notifyChanged();
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // `selectedValue` is stored even when it is null. Only a non-null default goes through
        // `persistString` and `notifyChanged()`.
        selectedValue = (String) defaultValue;
        if (defaultValue != null) {
            persistString((String) defaultValue);
            notifyChanged();
        }
    }

    @Override
    public CharSequence getSummary() {
        // The first entry whose value equals `selectedValue` wins, and `areEqual` treats two nulls
        // as equal.
        Item selItem = null;
        for (Item it : entries) {
            if (Intrinsics.areEqual(it.getValue(), selectedValue)) {
                selItem = it;
                break;
            }
        }
        String label = selItem != null ? selItem.getLabel() : null;
        return label != null ? label : "";
    }

    /**
     * Pairs a display label with its stored string. `equals` compares both fields and tolerates
     * nulls, but `hashCode` expects both to be non-null.
     */
    public static final class Item {
        public final String uiString;
        public final String settingsValue;

        public final String getValue() {
            return settingsValue;
        }

        public final String getLabel() {
            return uiString;
        }

        public String toString() {
            return "Item(uiString=" + this.uiString + ", settingsValue=" + this.settingsValue + ")";
        }

        public int hashCode() {
            return this.uiString.hashCode() * 31 + this.settingsValue.hashCode();
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Item) {
                    Item item = (Item) other;
                    if (Intrinsics.areEqual(this.uiString, item.uiString) && Intrinsics.areEqual(this.settingsValue, item.settingsValue)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public Item(String uiString, String settingsValue) {
            this.uiString = uiString;
            this.settingsValue = settingsValue;
        }
    }

    /**
     * Holds labels, a preselected index and a click listener, and passes all three to a new
     * `ScaleListAdapter` each time the dialog view is built.
     */
    public static final class ListDialogFragment extends PreferenceDialogFragmentCompat {
        public ScaleListAdapter adapter;
        public final List<String> labels;
        public int selectedIndex;
        public ScaleListAdapter.ItemActionListener itemListener;
        public AfListPreference listPreference;

        @Override
        public View onCreateDialogView(Context context) {
            View view = super.onCreateDialogView(context);
            // When the base class inflates no layout, a bare `View` with no list is shown.
            if (view == null) {
                return new View(context);
            }

            RecyclerView recyclerView = view.findViewById(IdRes.pref_list_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            this.adapter = new ScaleListAdapter();
            this.adapter.setItems(this.labels);
            this.adapter.setSelectedPosition(this.selectedIndex);
            this.adapter.setListener(this.itemListener);
            recyclerView.setAdapter(this.adapter);

            return view;
        }

        public final List<String> getLabels() {
            return this.labels;
        }

        public final void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public final void setItemListener(ScaleListAdapter.ItemActionListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public void onDialogClosed(boolean positiveResult) {
            // This only refreshes the preference, and it does not call the base implementation.
            // The value was already persisted by the click listener.
            listPreference.notifyChanged();
        }

        public ListDialogFragment() {
            // The system uses the no-argument constructor when it re-creates a fragment.
            // `listPreference` stays null until `onCreate` restores it.
            this(null);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Re-created by the system after a rotation or a process restore: the preference is found
            // again by the `"key"` argument, and a click stores the entry and closes the dialog as the
            // first dialog's click did.
            if (savedInstanceState != null) {
                listPreference = (AfListPreference) getPreference();
                labels.addAll(savedInstanceState.getStringArrayList("ListDialogFragment.labels"));
                // If the key is missing, the current value, -1, is kept.
                selectedIndex = savedInstanceState.getInt("ListDialogFragment.selectedIndex", selectedIndex);
                itemListener = new ScaleListAdapter.ItemActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        listPreference.persistString(listPreference.entries.get(position).getValue());
                        Preference.OnPreferenceChangeListener listener = listPreference.getOnPreferenceChangeListener();
                        if (listener != null) {
                            listener.onPreferenceChange(listPreference, listPreference.entries.get(position).getValue());
                        }
                        onDialogClosed(true);
                        dismiss();
                    }

                    @Override
                    public void onItemLongClick(int position) {

                    }
                };
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // A copy is made because `putStringArrayList` requires an `ArrayList`.
            outState.putStringArrayList("ListDialogFragment.labels", new ArrayList<>(labels));
            outState.putInt("ListDialogFragment.selectedIndex", selectedIndex);
        }

        public ListDialogFragment(AfListPreference listPreference) {
            super();

            this.listPreference = listPreference;
            this.labels = new ArrayList<>();
            // -1 means no row is preselected.
            this.selectedIndex = -1;
        }
    }
}
