package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One labelled value row. The label is fixed at construction from the string resource id i; the
 * caller fills in the value.
 */
public final class TargetViewHolder extends RootViewHolder {
    public final RelativeLayout targetContainer;
    public final TextView labelView;
    public final TextView valueView;

    public TargetViewHolder(ViewGroup viewGroup, int i) {
        // Inflation runs in a static helper because nothing may use this before super.
        super(inflateView(viewGroup));
        View findViewById = getRootView().findViewById(R.id.target_component_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.\u2026rget_component_container)");
        this.targetContainer = (RelativeLayout) findViewById;
        View findViewById2 = getRootView().findViewById(R.id.targetdetail_label);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "rootView.findViewById(R.id.targetdetail_label)");
        this.labelView = (TextView) findViewById2;
        View findViewById3 = getRootView().findViewById(R.id.targetdetail_value);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "rootView.findViewById(R.id.targetdetail_value)");
        this.valueView = (TextView) findViewById3;
        this.labelView.setText(getRootView().getContext().getString(i));
    }

    private static View inflateView(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false since the owning list attaches the view; the parent only supplies
        // layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.target_detail_field, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf\u2026led_field, parent, false)");
        return inflate;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        // The listener covers the whole row, not just the value.
        getRootView().setOnClickListener(onClickListener);
    }

    public final RelativeLayout getTargetContainer() {
        return this.targetContainer;
    }

    public final TextView getValueView() {
        return this.valueView;
    }
}
