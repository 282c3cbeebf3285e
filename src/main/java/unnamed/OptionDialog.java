/*
 * Shows a non-cancelable AlertDialog that lists ExportOption2 choices in a RecyclerView and
 * reports the picked one to onOptionChosen. Each list tap goes through OptionSelectedAction.
 * Options that need no confirmation close the dialog and invoke the callback at once; the rest
 * first open a second dialog whose proceed button does the same. show must run before any tap,
 * since it stores the dialog that getDialog returns and that tap handling dismisses.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class OptionDialog {
    public AlertDialog dialog;
    public final Context context;
    public final Function1<ExportOption2, Unit> onOptionChosen;
    public final int titleRes;

    /**
     * Default-argument constructor: when bit 2 of mask is set, the title falls back to
     * ResourceIds7.optionDialogTitle and titleRes is ignored.
     */
    public /* synthetic */ OptionDialog(Context context, int titleRes, Function1 onOptionChosen, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? ResourceIds7.optionDialogTitle : titleRes, onOptionChosen);
    }

    public OptionDialog(Context context, int titleRes, Function1<? super ExportOption2, Unit> onOptionChosen) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onOptionChosen, "onOptionChosen");
        this.context = context;
        this.titleRes = titleRes;
        this.onOptionChosen = (Function1<ExportOption2, Unit>) onOptionChosen;
    }

    /**
     * Click handler given to the list adapter. As an inner class it reaches the owning dialog and
     * callback through OptionDialog.this.
     */
    public final class OptionSelectedAction extends Lambda implements Function1 {
        OptionSelectedAction() {
            super(1);
        }

        /**
         * Untyped entry used through Function1; it casts the argument and forwards it to the typed
         * invoke.
         */
        @Override
        public Object invoke(Object exportOption) {
            invoke((ExportOption2) exportOption);
            return Unit.INSTANCE;
        }

        public final void invoke(final ExportOption2 option) {
            Intrinsics.checkNotNullParameter(option, "option");
            if (!option.requiresConfirmation()) {
                OptionDialog.this.getDialog().dismiss();
                OptionDialog.this.onOptionChosen.invoke(option);
                return;
            }
            final OptionDialog dialogOwner = OptionDialog.this;
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogOwner.context);
            builder.setTitle(ResourceIds7.confirmTitle);
            // The confirmation text is formatted with 500 for Short options and 1000 for any other
            // option.
            if (option instanceof ExportOption2.Short) {
                AlertDialog.Builder shortBuilder = builder;
                shortBuilder.setMessage(shortBuilder.getContext().getString(ResourceIds7.confirmShortMessage, new Object[]{500L}));
            } else {
                AlertDialog.Builder longBuilder = builder;
                longBuilder.setMessage(longBuilder.getContext().getString(ResourceIds7.confirmLongMessage, new Object[]{1000L}));
            }
            // The positive button has no listener, so it only closes the confirmation and leaves
            // the list open. The negative button dismisses the list dialog and reports the option.
            builder.setPositiveButton(ResourceIds7.confirmDismiss, (DialogInterface.OnClickListener) null);
            builder.setNegativeButton(ResourceIds7.confirmProceed, (dialog, which) -> invoke$lambda$0(OptionDialog.this, option, dialog, which));
            builder.show();
        }

        public final void invoke$lambda$0(OptionDialog this$0, ExportOption2 $option, DialogInterface dialog, int which) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($option, "$option");
            this$0.getDialog().dismiss();
            this$0.onOptionChosen.invoke($option);
        }
    }

    /**
     * Inflates the list layout and gives the RecyclerView a vertical LinearLayoutManager with
     * dividers in the same orientation. It then fills a new adapter with the options, and returns
     * null if inflation yields no view.
     */
    public final View createContentView(List<? extends ExportOption2> options) {
        Intrinsics.checkNotNullParameter(options, "options");
        View view = LayoutInflater.from(this.context).inflate(LayoutRes.optionDialog, null, false);
        if (view == null) {
            return null;
        }
        View listView = view.findViewById(ResourceIds8.optionList);
        final RecyclerView recyclerView = (RecyclerView) listView;
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context, manager.getOrientation()));
        ExportOptionAdapter adapter = new ExportOptionAdapter(new OptionSelectedAction());
        adapter.setOptions(options);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Throws UninitializedPropertyAccessException until setDialog or show has stored a dialog; the
     * return after the throw is never reached.
     */
    public final AlertDialog getDialog() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            return alertDialog;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dialog");
        return null;
    }

    public final void setDialog(AlertDialog alertDialog) {
        Intrinsics.checkNotNullParameter(alertDialog, "<set-?>");
        this.dialog = alertDialog;
    }

    public final void show(List<? extends ExportOption2> options) {
        Intrinsics.checkNotNullParameter(options, "options");
        // setCancelable(false) stops back presses and outside taps from closing the dialog. Within
        // this class it closes only after an option is carried out.
        AlertDialog show = new AlertDialog.Builder(this.context).setTitle(this.titleRes).setCancelable(false).setView(createContentView(options)).show();
        Intrinsics.checkNotNullExpressionValue(show, "Builder(context)\n       …  }*/\n            .show()");
        setDialog(show);
    }
}
