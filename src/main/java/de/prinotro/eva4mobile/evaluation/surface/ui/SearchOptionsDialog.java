/*
 * Shows a non-cancelable dialog offering three search scopes and reports the choice through
 * SearchOptionListener. setListener stores the listener and then calls show at once. show inflates
 * the layout, builds the dialog and wires the field, area and all views to the static click
 * handlers. Each handler passes FIELD, AREA or null to the listener and then dismisses the dialog.
 * A back press while the dialog is showing replays a click on the stored field view, so it acts
 * like picking FIELD.
 */
package de.prinotro.eva4mobile.evaluation.surface.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.DialogBuilder;
import unnamed.LayoutRes;
import unnamed.ResourceIds8;

public final class SearchOptionsDialog {
    public final Context context;
    /**
     * Null until show builds it; each call to show replaces it with a newly built dialog.
     */
    public Dialog dialog;
    public SearchOptionListener listener;
    /**
     * Kept so handleBack can replay a click on the field option.
     */
    public View fieldOptionView;

    // Back press picks the field option while the dialog is showing.
    public static final boolean handleBack(SearchOptionsDialog owner) {
        Dialog target = owner.dialog;
        if (target != null && target.isShowing()) {
            View fieldView = owner.fieldOptionView;
            if (fieldView != null) {
                fieldView.callOnClick();
            }

            // Returns true while the dialog shows, even when no field view is stored, so the back
            // press counts as handled.
            return true;
        } else {
            return false;
        }
    }

    public static final void onFieldClicked(SearchOptionsDialog owner, View view) {
        SearchOptionListener optionListener = owner.listener;
        // The listener hears the choice before the dialog is dismissed; without a listener the
        // dialog still closes.
        if (optionListener != null) {
            optionListener.onOptionSelected(SearchScope.FIELD);
        }

        Dialog shown = owner.dialog;
        if (shown != null && shown.isShowing()) {
            Dialog toDismiss = owner.dialog;
            if (toDismiss != null) {
                toDismiss.dismiss();
            }
        }

    }

    public static final void onAreaClicked(SearchOptionsDialog owner, View view) {
        SearchOptionListener optionListener = owner.listener;
        if (optionListener != null) {
            optionListener.onOptionSelected(SearchScope.AREA);
        }

        Dialog shown = owner.dialog;
        if (shown != null && shown.isShowing()) {
            Dialog toDismiss = owner.dialog;
            if (toDismiss != null) {
                toDismiss.dismiss();
            }
        }

    }

    public static final void onAllClicked(SearchOptionsDialog owner, View view) {
        SearchOptionListener optionListener = owner.listener;
        if (optionListener != null) {
            // null stands for the all option, since SearchScope has only FIELD and AREA.
            optionListener.onOptionSelected((SearchScope) null);
        }

        Dialog shown = owner.dialog;
        if (shown != null && shown.isShowing()) {
            Dialog toDismiss = owner.dialog;
            if (toDismiss != null) {
                toDismiss.dismiss();
            }
        }

    }

    /**
     * Storing the listener also opens the dialog, so each call shows a fresh one.
     */
    public final void setListener(SearchOptionListener listener) {
        this.listener = listener;
        this.show();
    }

    public final void show() {
        // Without a context nothing is built or shown, and dialog keeps its previous value.
        if (this.context == null) {
            return;
        }

        View root = LayoutInflater.from(this.context).inflate(LayoutRes.search_options_dialog, null);
        // The back handler routes to handleBack, and the dialog is built as not cancelable.
        this.dialog = (new DialogBuilder(this.context))
                .setBackHandler(() -> handleBack(SearchOptionsDialog.this))
                .setView(root)
                .setCancelable(false)
                .create();
        View fieldView = root.findViewById(ResourceIds8.fieldOption);
        fieldView.setOnClickListener(view -> onFieldClicked(SearchOptionsDialog.this, view));
        this.fieldOptionView = fieldView;
        root.findViewById(ResourceIds8.areaOption)
                .setOnClickListener(view -> onAreaClicked(SearchOptionsDialog.this, view));
        root.findViewById(ResourceIds8.allOption)
                .setOnClickListener(view -> onAllClicked(SearchOptionsDialog.this, view));
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public SearchOptionsDialog(Context context) {
        this.context = context;
    }

    public interface SearchOptionListener {

        void onOptionSelected(SearchScope scope);

    }

    public enum SearchScope {
        FIELD,
        AREA
    }
}
