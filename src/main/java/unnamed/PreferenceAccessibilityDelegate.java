/*
 * Wraps the item delegate the superclass supplies: node info is filled by that delegate first and
 * then passed to the Preference at the item's position, while actions go straight through.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView accessibility delegate whose item delegate lets the {@link Preference} shown by an item
 * fill in that item's accessibility node info.
 */
@Deprecated
public class PreferenceAccessibilityDelegate extends androidx.recyclerview.widget.r {

    public final RecyclerView recyclerView;
    /**
     * Taken with super.n() during field setup, so it is the superclass's delegate, not the one the
     * override below returns.
     */
    public final AccessibilityDelegateBase superAccessibilityDelegate = super.n();
    public final AccessibilityDelegateBase accessibilityDelegate = new AccessibilityDelegateBase() {
        @Override
        public void onInitializeNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
            // The base delegate fills the node first, so the preference can only add to or change
            // what it set.
            superAccessibilityDelegate.onInitializeNodeInfo(host, info);

            // recyclerView is read at call time, after the constructor has assigned it; the value
            // f0 returns for the host is used as the adapter index.
            int position = recyclerView.f0(host);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            // Adapters other than PreferenceGroupAdapter, including null, get only the base info.
            if (!(adapter instanceof PreferenceGroupAdapter)) {
                return;
            }

            PreferenceGroupAdapter preferenceAdapter = ((PreferenceGroupAdapter) adapter);
            Preference preference = preferenceAdapter.getItem(position);

            if (preference == null) {
                return;
            }
            preference.X(info);
        }

        @Override
        public boolean performAction(View host, int action, Bundle args) {
            return superAccessibilityDelegate.performAction(host, action, args);
        }
    };

    public PreferenceAccessibilityDelegate(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Hands out the wrapping delegate instead of the superclass's.
     */
    @Override
    public AccessibilityDelegateBase n() {
        return accessibilityDelegate;
    }
}
