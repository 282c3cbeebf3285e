/*
 * Holds the title, the oscilloscope view, the next and previous buttons, and a title-row view for
 * one oscilloscope panel. The views can be passed in directly, or looked up inside an inflated
 * panel. The lookup constructor also gives both buttons a background from BackgroundFactory.
 * equals, hashCode and toString cover all five views, so two holders match only when their views
 * match.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class OsciViewHolder<T> {
    public final TextView titleView;
    public final OscilloscopeView<T> baseView;
    public final ImageView nextButton;
    public final ImageView previousButton;
    public final View rootView;

    /**
     * Each argument is checked for null before any field is set, so a built holder never has null
     * fields.
     */
    public OsciViewHolder(TextView osciTitle, OscilloscopeView<T> osciBaseView, ImageView osciButtonNext, ImageView osciButtonBefore, View rootView) {
        Intrinsics.checkNotNullParameter(osciTitle, "osciTitle");
        Intrinsics.checkNotNullParameter(osciBaseView, "osciBaseView");
        Intrinsics.checkNotNullParameter(osciButtonNext, "osciButtonNext");
        Intrinsics.checkNotNullParameter(osciButtonBefore, "osciButtonBefore");
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        this.titleView = osciTitle;
        this.baseView = osciBaseView;
        this.nextButton = osciButtonNext;
        this.previousButton = osciButtonBefore;
        this.rootView = rootView;
    }

    /**
     * Finds each child by its resource ID inside osciView and throws when a lookup returns null.
     */
    public OsciViewHolder(View osciView) {
        Intrinsics.checkNotNullParameter(osciView, "osciView");
        View title = osciView.findViewById(ResourceIds8.osci_view_text);
        Intrinsics.checkNotNullExpressionValue(title, "osciView.findViewById(R.id.osci_view_text)");

        View oscilloscope = osciView.findViewById(ResourceIds8.osci_view);
        Intrinsics.checkNotNullExpressionValue(oscilloscope, "osciView.findViewById(R.id.osci_view)");

        View next = osciView.findViewById(ResourceIds8.osci_button_next);
        // The cast and setBackground run before the null check on next, so a missing button fails
        // at the method call and not at the Intrinsics check. The previous button below works the
        // same way.
        ImageView nextButton = (ImageView) next;
        // Each button gets its own drawable, built from that button's context.
        nextButton.setBackground(BackgroundFactory.INSTANCE.createDrawable(nextButton.getContext()));
        Intrinsics.checkNotNullExpressionValue(next, "osciView.findViewById<Im\u2026awable(context)\n        }");

        View previous = osciView.findViewById(ResourceIds8.osci_button_before);
        ImageView previousButton = (ImageView) previous;
        previousButton.setBackground(BackgroundFactory.INSTANCE.createDrawable(previousButton.getContext()));
        Intrinsics.checkNotNullExpressionValue(previous, "osciView.findViewById<Im\u2026awable(context)\n        }");

        View titleLayout = osciView.findViewById(ResourceIds8.osci_title_layout);
        Intrinsics.checkNotNullExpressionValue(titleLayout, "osciView.findViewById(R.id.osci_title_layout)");


        this.titleView = (TextView) title;
        // The view is cast without a type argument, so T is not checked against the oscilloscope's
        // data type.
        this.baseView = (OscilloscopeView) oscilloscope;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        // In this constructor, rootView holds the title layout, not the osciView passed in.
        // getMenuButton then searches only inside that layout.
        this.rootView = titleLayout;
    }

    public final OscilloscopeView<T> getBaseView() {
        return baseView;
    }

    /**
     * Returns the same field as getBaseView.
     */
    public final OscilloscopeView<T> getOsciBaseView() {
        return baseView;
    }

    public final ImageView getPreviousButton() {
        return previousButton;
    }

    public final ImageView getNextButton() {
        return nextButton;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OsciViewHolder)) {
            return false;
        }

        OsciViewHolder<?> wrapper = (OsciViewHolder<?>) o;

        // Compares the five views one by one with null-safe equality and stops at the first
        // mismatch.
        if (!Intrinsics.areEqual(titleView, wrapper.titleView)) {
            return false;
        }
        if (!Intrinsics.areEqual(baseView, wrapper.baseView)) {
            return false;
        }
        if (!Intrinsics.areEqual(nextButton, wrapper.nextButton)) {
            return false;
        }
        if (!Intrinsics.areEqual(previousButton, wrapper.previousButton)) {
            return false;
        }
        if (!Intrinsics.areEqual(rootView, wrapper.rootView)) {
            return false;
        }

        return true;
    }

    public final View getRootView() {
        return rootView;
    }

    @Override
    public int hashCode() {
        // No null guards are needed because both constructors reject null views.
        int result = titleView.hashCode();
        result = 31 * result + baseView.hashCode();
        result = 31 * result + nextButton.hashCode();
        result = 31 * result + previousButton.hashCode();
        result = 31 * result + rootView.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The labels use the constructor parameter names, not the field names.
        return "OsciViewWrapper(" +
                "osciTitle=" + titleView +
                ", osciBaseView=" + baseView +
                ", osciButtonNext=" + nextButton +
                ", osciButtonBefore=" + previousButton +
                ", rootView=" + rootView +
                ')';
    }

    // needed by BoreholeMeasurementFragment
    /** The menu button in the column's title row. */
    public final View getMenuButton() {
        // The view is looked up again under rootView on each call and is not cached, so it returns
        // null when the title layout has no such child.
        return rootView.findViewById(R.id.osci_button_menu);
    }
}
