/*
 * Builds an AlertDialog for a dialog fragment from resource IDs, a content layout and view setup
 * supplied by subclasses, and sends every button click to the subclass's
 * DialogInterface.OnClickListener.onClick. onCreateDialog assembles the dialog and stores it in
 * the dialog field. onStart runs after the dialog is shown and replaces the positive button's
 * listener, so a positive click reaches onClick without the automatic dismissal AlertDialog
 * applies to builder buttons. When the dialog is dismissed, the optional DismissListener is told.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import de.prinotro.eva4mobile.common.PrinotroApp;

public abstract class BaseDialogFragment extends BaseDialogFragment3
		implements DialogInterface.OnClickListener {

	public PrinotroApp app;
	public boolean hasNeutralButton;
	public boolean hasNegativeButton;

	public AlertDialog dialog;
	public DismissListener dismissListener;

	public interface DismissListener {

		void onDismissed(BaseDialogFragment dialog);

	}

	/**
	 * The two flags are read only in onCreateDialog, so changing them after the dialog is built
	 * adds or removes no buttons.
	 */
	public BaseDialogFragment(boolean hasNeutralButton, boolean hasNegativeButton) {
		super();
		this.hasNeutralButton = hasNeutralButton;
		this.hasNegativeButton = hasNegativeButton;
		app = PrinotroApp.getInstance();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The field is normally filled by onCreateDialog; getDialog() is the fallback when that
		// did not store one.
		if (dialog == null) {
			dialog = (AlertDialog) getDialog();
		}
		final String tag = "BaseDialogFragment" + EventCategory.CLICK.getLabel();
		Logger2.withTag(tag).info("Start Dialog %s", this.getClass().getSimpleName());
		// AlertDialog.getButton returns a button only once the dialog is shown, which
		// super.onStart() does, so this must come after it. A listener set directly on the button
		// skips the dialog's dismiss-after-click, so the subclass must dismiss on a positive click
		// itself.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this::onPositiveClicked);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			dismissListener.onDismissed(this);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Activity activity = getActivity();
		// Without an activity there is no context to build or inflate with, so no dialog is
		// created.
		if (activity == null) {
			return null;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(createContentView(activity))
				// The click listener of the positive button is replaced in onStart.
				.setPositiveButton(getPositiveButtonResId(), this);
		// A title or message ID of 0 or less means none is set on the builder.
		int titleResId = getTitleResId();
		if (titleResId > 0) {
			builder.setTitle(titleResId);
		}
		int messageResId = getMessageResId();
		if (messageResId > 0) {
			builder.setMessage(messageResId);
		}
		if (hasNegativeButton) {
			builder.setNegativeButton(getNegativeButtonResId(), this);
		}
		if (hasNeutralButton) {
			builder.setNeutralButton(getNeutralButtonResId(), this);
		}
		dialog = builder.create();
		return dialog;
	}

	public final View createContentView(Activity activity) {
		final int layoutResId = getLayoutResId();
		// Unlike the title and message checks, an ID of 0 passes here; only a negative ID means no
		// content view, and then the builder receives a null view. initViews runs before bindViews
		// on the freshly inflated view.
		if (layoutResId > -1) {
			final View view = activity.getLayoutInflater().inflate(layoutResId, null);
			initViews(view);
			bindViews(view);
			return view;
		}
		return null;
	}

	/**
	 * Routes the replaced positive button to the same onClick used for the other buttons, passing
	 * the stored dialog and BUTTON_POSITIVE.
	 */
	private void onPositiveClicked(View view) {
		onClick(dialog, android.content.DialogInterface.BUTTON_POSITIVE);
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public abstract int getTitleResId();

	public abstract int getMessageResId();

	public abstract int getLayoutResId();

	public abstract void initViews(View view);

	public abstract void bindViews(View view);

	public abstract int getPositiveButtonResId();

	public abstract int getNegativeButtonResId();

	public abstract int getNeutralButtonResId();

}
