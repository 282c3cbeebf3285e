/*
 * Holds one target detail row: a layout with a container, a label and a value text view. The
 * constructor inflates the row into a view detached from its parent, finds the three views, fails
 * at once through the null checks if any id is missing, and sets the label from the given string
 * resource.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TargetViewHolder extends RootViewHolder {
    public final RelativeLayout targetContainer;
    public final TextView labelView;
    public final TextView valueView;

    public TargetViewHolder(ViewGroup parent, int labelResId) {
        // Inflation runs in a static helper because the super call must come first and needs the
        // finished view.
        super(inflateView(parent));
        View targetContainer = getRootView().findViewById(R.id.target_component_container);
        Intrinsics.checkNotNullExpressionValue(targetContainer, "rootView.findViewById(R.\u2026rget_component_container)");
        this.targetContainer = (RelativeLayout) targetContainer;
        View labelView = getRootView().findViewById(R.id.targetdetail_label);
        Intrinsics.checkNotNullExpressionValue(labelView, "rootView.findViewById(R.id.targetdetail_label)");
        this.labelView = (TextView) labelView;
        View valueView = getRootView().findViewById(R.id.targetdetail_value);
        Intrinsics.checkNotNullExpressionValue(valueView, "rootView.findViewById(R.id.targetdetail_value)");
        this.valueView = (TextView) valueView;
        // The label is set once here, so each holder keeps the label it was built with.
        this.labelView.setText(getRootView().getContext().getString(labelResId));
    }

    private static View inflateView(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false, so parent only supplies layout parameters and the
        // caller decides where the view goes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.target_detail_field, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf\u2026led_field, parent, false)");
        return view;
    }

    /**
     * The listener goes on the whole root view, so a tap anywhere on the row triggers it.
     */
    public final void setClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        getRootView().setOnClickListener(onClickListener);
    }

    public final RelativeLayout getTargetContainer() {
        return this.targetContainer;
    }

    public final TextView getValueView() {
        return this.valueView;
    }
}
