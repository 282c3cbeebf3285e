/*
 * Builds and shows the app's AlertDialog prompts: text, two-field, numeric, size-pair, inclination
 * and azimuth pickers, item and file-source choosers, progress and sync-status dialogs. Each
 * public show method inflates a layout, wires listeners that hand off to small private or static
 * helpers, shows the dialog and reports the user's choice through one of the nested callback
 * interfaces. Several dialogs replace the positive button's click listener after show(), so a
 * failed check keeps them open. Most of the text and number dialogs wait 150 ms on the shared
 * handler before focusing a field and raising the soft keyboard. Sync status passes from
 * showOptionsDialog through a runSyncOption helper into updateStatusDialog, which turns the
 * returned code into a follow-up message.
 */
package unnamed;

import kotlin.Unit;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;


import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.common.viewutils.AngleIndicationSurface;
import de.prinotro.eva4mobile.measurement.common.viewutils.AngleSurface;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import java8.util.stream.StreamSupport;

public class DialogFactory {

	/**
	 * Used for every string lookup, layout inflation, AlertDialog builder and InputMethodManager
	 * lookup, so it should be a context that can host dialogs, such as an Activity.
	 */
	public final Context context;
	/**
	 * Runs the 150 ms delayed keyboard requests; which looper it posts to depends on the
	 * constructor that built the factory.
	 */
	public final Handler handler;
	/**
	 * Set only by the two-argument constructor and null otherwise; the status methods take their
	 * label as a parameter instead.
	 */
	public final String label;

	/**
	 * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
	 * that has one, normally the main thread, or Handler throws.
	 */
	public DialogFactory(Context context, String label) {
		this.context = context;
		this.label = label;
		this.handler = new Handler();
	}

	/**
	 * Binds the handler to the main looper, so the delayed keyboard runnables always run on the UI
	 * thread wherever the factory is created.
	 */
	public DialogFactory(Context context) {
		this.context = context;
		this.label = null;
		this.handler = new Handler(context.getMainLooper());
	}

	/**
	 * Editor listener for the single-line text dialog, handling only IME_ACTION_DONE. When
	 * FieldGeoUtils.containsExcludedTerm returns true for the original and trimmed texts, it sends
	 * the trimmed text, dismisses and returns true. Otherwise it sets the folder-name error and
	 * returns false, so the action is not consumed and the dialog stays open. Every other action
	 * also returns false.
	 */
	private boolean onTextEditorAction(String excludedTerm, EditText inputText, TextCallback callback, AlertDialog alertDialog, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (FieldGeoUtils.containsExcludedTerm(excludedTerm, inputText.getText().toString().trim())) {
				callback.onTextEntered(inputText.getText().toString().trim());
				alertDialog.dismiss();
				return true;
			} else {
				inputText.setError(context.getString(R.string.error_message_folder_name_exists));
			}
		}
		return false;
	}

	/**
	 * Click listener placed directly on the positive button after show(). Because it replaces
	 * AlertDialog's own button handling, the dialog closes only through the explicit dismiss on
	 * success; on rejection it stays open with an error on the field.
	 */
	private void onTextConfirmClick(String finalText, EditText inputText, TextCallback callback, AlertDialog alertDialog, View view) {
		if (FieldGeoUtils.containsExcludedTerm(finalText, inputText.getText().toString().trim())) {
			callback.onTextEntered(inputText.getText().toString().trim());
			alertDialog.dismiss();
		} else {
			inputText.setError(context.getString(R.string.error_message_folder_name_exists));
		}
	}

	private String itemLabel(SensorType item) {
		return item.getDisplayName(context);
	}

	/**
	 * Dismisses first, then reports items[position]; position is the tapped row, which matches the
	 * array index because showItemChooser builds its labels in array order.
	 */
	public static void notifyItemChosen(ItemCallback callback, SensorType[] items, DialogInterface dialogInterface, int position) {
		dialogInterface.dismiss();
		callback.onItemSelected(items[position]);
	}

	/**
	 * InputFilter that strips the characters < > : " ? * | / and backslash from each inserted
	 * chunk, so typing or pasting "a/b?c" yields "abc". The sanitized text is returned even when
	 * nothing was removed, so the inserted chunk is always replaced by this copy.
	 */
	public static CharSequence filterFileNameChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		final String sanitized = source.toString().replaceAll("[<>:\"?*|/\\\\]", "");
		if (source instanceof Spanned) {
			final SpannableString unfiltered = new SpannableString(sanitized);
			// For styled input, the spans of the source are copied onto the sanitized copy so they
			// survive filtering; the copied range starts at start and runs for the sanitized
			// length.
			TextUtils.copySpansFrom((Spanned) source, start, sanitized.length(), null, unfiltered, 0);
			return unfiltered;
		}
		return sanitized;
	}

	/**
	 * Done action of the multi-line dialog: it dismisses, then reports the text only if it differs
	 * from the prompt. No validation is done, so Done always closes the dialog.
	 */
	private boolean onTextDoneAction(AlertDialog alertDialog, EditText inputText, String finalText, TextCallback callback, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			alertDialog.dismiss();
			notifyTextIfChanged(inputText, finalText, callback);
			return true;
		}
		return false;
	}

	/**
	 * Focuses the field and asks for the soft keyboard with SHOW_IMPLICIT; it is run by the
	 * runnable that onTextDialogShow posts once the dialog window is showing.
	 */
	private void showKeyboard(EditText inputText) {
		inputText.requestFocus();
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Done on the single-value numeric dialog: parses the text in the current unit with
	 * MeasurementFormatter, reports the parsed Float, then dismisses and consumes the action.
	 */
	public static boolean onNumericEditorAction(EditText inputText, FloatCallback callback, AlertDialog alertDialog, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			callback.onFloatEntered(MeasurementFormatter.getInstance().parseFloatInUnit(inputText.getText().toString()));
			alertDialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Same focus-and-keyboard steps as showKeyboard, run by the runnable that onFloatDialogShow
	 * posts.
	 */
	private void showKeyboardLater(EditText inputText) {
		inputText.requestFocus();
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Positive handler set through the builder, so AlertDialog closes the dialog by itself after
	 * this returns; here the value is only parsed and reported.
	 */
	public static void confirmNumericInput(EditText inputText, FloatCallback callback, DialogInterface di, int which) {
		callback.onFloatEntered(MeasurementFormatter.getInstance().parseFloatInUnit(inputText.getText().toString()));
	}

	/**
	 * Retry action offered for code 5. It shows a sync status bar and calls requestTimeSync, and
	 * the lambda routes the code it receives, together with the same bar and label, into
	 * updateStatusDialog.
	 */
	private void runSyncOptionA(Lifecycle owner, String label, DialogInterface dialog, int which) {
		final Snackbar status = new SnackbarBuilder(owner, context).setText(R.string.messages_statusMessage_sync).build();
		status.show();
		PrinotroApp.getInstance().requestTimeSync(i -> retryStatusSyncA(status, label, i));
	}

	/**
	 * Action for codes 0 and 8: same flow as runSyncOptionA, but it calls requestSync.
	 */
	private void runSyncOptionB(Lifecycle owner, String label, DialogInterface dialog, int which) {
		final Snackbar status = new SnackbarBuilder(owner, context).setText(R.string.messages_statusMessage_sync).build();
		status.show();
		PrinotroApp.getInstance().requestSync(i -> retryStatusSyncB(status, label, i));
	}

	/**
	 * Action for codes 4 and 7; it matches runSyncOptionB except for the helper that receives the
	 * result.
	 */
	private void runSyncOptionC(Lifecycle owner, String label, DialogInterface dialog, int which) {
		final Snackbar status = new SnackbarBuilder(owner, context).setText(R.string.messages_statusMessage_sync).build();
		status.show();
		PrinotroApp.getInstance().requestSync(i -> retryStatusSyncC(status, label, i));
	}

	/**
	 * Done on the inclination field: it dismisses, then hands angle[0] to notifyAngle with level,
	 * the angle the dialog opened with. angle[0] holds the value the seek bar last reported.
	 */
	private boolean onAngleEditorAction(AlertDialog alertDialog, int[] angle, int level, AngleCallback callback, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			alertDialog.dismiss();
			notifyAngle(angle[0], level, callback);
			return true;
		}
		return false;
	}

	/**
	 * Reports currentAngle only when FieldGeoUtils.isWithin(level, currentAngle, 0.001F) is false
	 * and a callback is given; a null callback is skipped silently.
	 */
	public final void notifyAngle(int currentAngle, float level, AngleCallback callback) {
		if (!FieldGeoUtils.isWithin(level, currentAngle, 0.001F) && callback != null) {
			callback.onAngleSelected(currentAngle);
		}
	}

	/**
	 * Turns a sync result code into feedback. It does nothing if the status bar is null or no
	 * longer shown; otherwise it rewrites the bar's text with the code's status string. Codes 0, 4
	 * and 7 end in a dialog with the label, a line break and that status. Code 8 ends in a dialog
	 * with the status alone. Codes 5 and 6 only dismiss the bar, and any other code leaves the bar
	 * showing its new text.
	 */
	public final void updateStatusDialog(Context context, int code, Snackbar status, String label) {
		if (status == null || !status.isShown()) {
			return;
		}
		// getSymbolForCode yields a string resource id, which is resolved with getString both for
		// the bar and for the dialog text below.
		final int statusCode = FieldGeoUtils.getSymbolForCode(code);
		status.setText(context.getString(R.string.status_message) + context.getString(statusCode));

		String dialogue;
		switch (code) {
			case 0:
			case 4:
			case 7:
				dialogue = label + "\n" + context.getString(R.string.status_message) + context.getString(statusCode);
				break;

			case 8:
				dialogue = context.getString(statusCode);
				break;

			case 5:
			case 6:
				dialogue = null;
				break;

			// Unlisted codes return before the dismiss, so the status bar stays on screen with the
			// updated text.
			default:
				return;
		}

		// Reached only for the listed codes; the bar is dismissed before any result dialog is
		// built.
		status.dismiss();

		if (dialogue != null) {
			// OK on the result dialog dismisses the status bar once more; the builder closes the
			// dialog itself.
			new AlertDialog.Builder(context).setTitle(R.string.messages_statusMessage_sync).setMessage(dialogue).setPositiveButton(context.getText(R.string.btn_ok),
					(di, i) -> dismissStatusDialog(status, di, i)).show();
		}
	}

	/**
	 * The three result helpers differ only in which sync option created them; each forwards the
	 * factory's context.
	 */
	private void retryStatusSyncA(Snackbar status, String label, int code) {
		updateStatusDialog(context, code, status, label);
	}

	private void retryStatusSyncB(Snackbar status, String label, int code) {
		updateStatusDialog(context, code, status, label);
	}

	private void retryStatusSyncC(Snackbar status, String label, int code) {
		updateStatusDialog(context, code, status, label);
	}

	/**
	 * Static, so the lambda needs no factory reference; it dismisses only the status bar.
	 */
	public static void dismissStatusDialog(Snackbar status, DialogInterface di, int which) {
		status.dismiss();
	}

	/**
	 * Azimuth counterpart of onAngleEditorAction: Done dismisses, then reports azimuth[0] against
	 * the starting value.
	 */
	private boolean onAzimuthEditorAction(AlertDialog alertDialog, int[] azimuth, int level, AngleCallback callback, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			alertDialog.dismiss();
			notifyAngle(azimuth[0], level, callback);
			return true;
		}
		return false;
	}

	/**
	 * OK button of the inclination dialog; the builder closes the dialog after this runs.
	 */
	private void onAngleDialogConfirm(int[] angle, int level, AngleCallback callback, DialogInterface dialog, int which) {
		notifyAngle(angle[0], level, callback);
	}

	/**
	 * OK button of the azimuth dialog; like the inclination one, the builder closes the dialog.
	 */
	private void onAzimuthDialogConfirm(int[] azimuth, int level, AngleCallback callback, DialogInterface dialog, int which) {
		notifyAngle(azimuth[0], level, callback);
	}

	/**
	 * Maps the chooser row to an action. Row 0 opens the in-app browser with fileRequest, and row
	 * 1 opens the system content picker with brRequest; any other index does nothing.
	 */
	private void onFileSourceChosen(Fragment fragment, int fileRequest, Pattern regexToFilterFileNames, int brRequest, String type, DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				launchFileBrowser(fragment, fileRequest, regexToFilterFileNames);
				break;
			case 1:
				startFilePicker(fragment, brRequest, type);
				break;
		}
	}

	/**
	 * Parses both fields in the current unit, but checks only the second, the free size. A
	 * negative free size sets the size error and keeps the dialog open. A null free size and any
	 * width, including null, go to the callback and close the dialog.
	 */
	private void onSizeConfirmClick(AppCompatEditText x, AppCompatEditText y, FloatPairCallback callback, AlertDialog alertDialog, View view) {
		final Float width = MeasurementFormatter.getInstance().parseFloatInUnit(x.getText().toString());
		final Float height = MeasurementFormatter.getInstance().parseFloatInUnit(y.getText().toString());

		if (height != null && height < 0.0f) {
			y.setError(context.getString(R.string.error_message_download_size));
		} else {
			callback.onFloatPairEntered(width, height);
			alertDialog.dismiss();
		}
	}

	/**
	 * Done on the free-size field applies the same check as the OK button and returns true whether
	 * or not the dialog closes.
	 */
	private boolean onSizeEditorAction(AppCompatEditText x, AppCompatEditText y, FloatPairCallback callback, AlertDialog alertDialog, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			final Float width = MeasurementFormatter.getInstance().parseFloatInUnit(x.getText().toString());
			final Float height = MeasurementFormatter.getInstance().parseFloatInUnit(y.getText().toString());
			if (height != null && height < 0.0f) {
				y.setError(context.getString(R.string.error_message_download_size));
			} else {
				callback.onFloatPairEntered(width, height);
				alertDialog.dismiss();
			}
			return true;
		}
		return false;
	}

	/**
	 * Focus-and-keyboard step for the size-pair dialog, aimed at the whole-size field.
	 */
	private void showKeyboardAfterEdit(AppCompatEditText x) {
		x.requestFocus();
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(x, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Next on the whole-size field moves focus to the given field, here the free-size field; other
	 * actions are left to the default handling.
	 */
	public static boolean onFloatEditorNext(AppCompatEditText x, TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			x.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Placeholder OK listener for the size-pair builder; after show() the button's own click
	 * listener is replaced by onSizeConfirmClick.
	 */
	public static void noOpClick(DialogInterface anInterface, int i) {
		// no operation
	}

	/**
	 * Cancel on the numeric dialog reports null instead of a value.
	 */
	public static void onFloatDialogNeutral(FloatCallback callback, DialogInterface dialog, int which) {
		callback.onFloatEntered(null);
	}

	/**
	 * Cancel on the size-pair dialog reports a pair of nulls.
	 */
	public static void onSizeDialogNeutral(FloatPairCallback callback, DialogInterface di, int which) {
		callback.onFloatPairEntered(null, null);
	}

	/**
	 * Key handler for the number field of the two-text dialog. It parses the field with
	 * MeasurementFormatter and passes the result, the bounds 0 and 99999999 and the two incoming
	 * values to RepeatKeyListener.rounding.onIncDecInt. The outcome is written back and the cursor
	 * put at its end. The upper bound has eight digits, matching the numberLen of 8 that
	 * showTwoTextDialogWithLimits uses. It returns Unit.INSTANCE because the listener lambda
	 * expects it.
	 */
	public static Unit clampNumber(EditText inputText, Integer min, Integer max) {
		final Integer inputNumber = MeasurementFormatter.getInstance().parseInt(inputText.getText().toString());
		final String text = String.valueOf(RepeatKeyListener.rounding.onIncDecInt(inputNumber, 0, 99999999, min, max));
		inputText.setText(text);
		inputText.setSelection(text.length());
		return Unit.INSTANCE;
	}

	/**
	 * Same steps with bounds 0 and 90, for the inclination field.
	 */
	public static Unit clampInclination(EditText inputText, Integer min, Integer max) {
		final Integer inputNumber = MeasurementFormatter.getInstance().parseInt(inputText.getText().toString());
		final String text = String.valueOf(RepeatKeyListener.rounding.onIncDecInt(inputNumber, 0, 90, min, max));
		inputText.setText(text);
		inputText.setSelection(text.length());
		return Unit.INSTANCE;
	}

	/**
	 * Same steps with bounds 0 and 360, for the azimuth field; the text watcher in
	 * showAngleDialogWithSurface separately cuts typed values above 359.
	 */
	public static Unit clampAzimuth(EditText inputText, Integer min, Integer max) {
		final Integer inputNumber = MeasurementFormatter.getInstance().parseInt(inputText.getText().toString());
		String cleaned;
		cleaned = String.valueOf(RepeatKeyListener.rounding.onIncDecInt(inputNumber, 0, 360, min, max));
		inputText.setText(cleaned);
		inputText.setSelection(cleaned.length());
		return Unit.INSTANCE;
	}

	/**
	 * Done on the text field. After trimming, the number field y must pass
	 * FieldGeoUtils.isInteger; then both trimmed texts go to the callback, number first, and the
	 * dialog closes. Otherwise y shows the size error. It returns false in every case, so the
	 * editor action is never marked consumed.
	 */
	private boolean onTwoTextEditorAction(EditText y, TwoTextCallback callback, EditText x, AlertDialog alertDialog, TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (FieldGeoUtils.isInteger(y.getText().toString().trim())) {
				callback.onTwoTextsEntered(y.getText().toString().trim(), x.getText().toString().trim());
				alertDialog.dismiss();
			} else {
				y.setError(context.getString(R.string.error_message_download_size));
			}
		}
		return false;
	}

	/**
	 * Same check for the positive button. Its click listener was set directly after show(), so a
	 * failed check keeps the dialog open.
	 */
	private void onTwoTextConfirmClick(EditText y, TwoTextCallback callback, EditText x, AlertDialog alertDialog, View view) {
		if (FieldGeoUtils.isInteger(y.getText().toString().trim())) {
			callback.onTwoTextsEntered(y.getText().toString().trim(), x.getText().toString().trim());
			alertDialog.dismiss();
		} else {
			y.setError(context.getString(R.string.error_message_download_size));
		}
	}

	/**
	 * Cancel button of the two-text dialog. The explicit onCancel call is needed because a button
	 * click dismisses a dialog without cancelling it, so the listener would not fire by itself; a
	 * null listener is skipped.
	 */
	public static void notifyCancel(DialogInterface.OnCancelListener cancelListener, DialogInterface dialog, int which) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	/**
	 * Positive button of the multi-line dialog: the builder closes the dialog, and the text is
	 * reported only when it changed.
	 */
	private void onTextDialogConfirm(EditText inputText, String filteredString, TextCallback callback, DialogInterface dialog, int which) {
		notifyTextIfChanged(inputText, filteredString, callback);
	}

	/**
	 * Waits 150 ms after the two-text dialog shows before focusing the number field and raising
	 * the keyboard.
	 */
	private void onTwoTextDialogShow(EditText y, DialogInterface dialogInterface) {
		handler.postDelayed(() -> showKeyboardDeferredText(y), 150L);
	}

	private void showKeyboardDeferredText(EditText y) {
		y.requestFocus();
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(y, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * InputFilter that rejects a whole inserted chunk if any char in it is a surrogate or of type
	 * OTHER_SYMBOL. Surrogates cover characters outside the Basic Multilingual Plane, such as most
	 * emoji. Returning "" drops the chunk, so pasting two letters plus a symbol drops all three.
	 * Returning null keeps the chunk unchanged, per the InputFilter contract.
	 */
	public static CharSequence filterInvalidChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int i = start;
		while (i < end) {
			final char character = source.charAt(i);
			final int type = Character.getType(character);
			if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
				return "";
			}
			i++;
		}
		return null;
	}

	/**
	 * Cancel button of the single-line text dialog, forwarding to the optional listener for the
	 * same reason as notifyCancel.
	 */
	public static void notifyCancelListener(DialogInterface.OnCancelListener cancelListener, DialogInterface dialog, int which) {
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	/**
	 * Compares the full, untrimmed text with the baseline using equals; only a changed text
	 * reaches the callback, and a null callback is skipped.
	 */
	public final void notifyTextIfChanged(EditText inputText, String baseline, TextCallback callback) {
		final String newText = inputText.getText().toString();
		if (!newText.equals(baseline) && callback != null) {
			callback.onTextEntered(newText);
		}
	}

	/**
	 * Waits 150 ms after the multi-line dialog shows before focusing the field.
	 */
	private void onTextDialogShow(EditText inputText, DialogInterface dialogInterface) {
		handler.postDelayed(() -> showKeyboard(inputText), 150L);
	}

	/**
	 * Show listener of the single-line text dialog. After 150 ms it focuses the field and raises
	 * the keyboard, and only then forwards to the caller's optional show listener.
	 */
	private void postShowKeyboard(EditText inputText, DialogInterface.OnShowListener showListener, DialogInterface dialogInterface) {
		handler.postDelayed(() -> showKeyboardAndNotify(inputText, showListener, dialogInterface), 150L);
	}

	private void showKeyboardAndNotify(EditText inputText, DialogInterface.OnShowListener showListener, DialogInterface dialogInterface) {
		inputText.requestFocus();
		final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
		if (showListener != null) {
			showListener.onShow(dialogInterface);
		}
	}

	/**
	 * Waits 150 ms after the size-pair dialog shows before focusing the whole-size field.
	 */
	private void onSizeDialogShow(AppCompatEditText x, DialogInterface dialogInterface) {
		handler.postDelayed(() -> showKeyboardAfterEdit(x), 150L);
	}

	/**
	 * Array generator for toArray, so the labels come out as the CharSequence[] that setItems
	 * needs.
	 */
	public static CharSequence[] newCharSequenceArray(int size) {
		return new CharSequence[size];
	}

	/**
	 * Opens the in-app import browser with fileRequest, rooted at AppStorage2's base directory, or
	 * at an empty path when that directory is null. A name pattern is applied only when one is
	 * given.
	 */
	@Deprecated
	public final void launchFileBrowser(Fragment fragment, int fileRequest, Pattern regexToFilterFileNames) {
		final Activity activity = fragment.getActivity();
		// Returns without action if there is no activity, the activity is finishing, or
		// fragment.isDetached() is true.
		if (activity == null || activity.isFinishing() || fragment.isDetached()) {
			return;
		}
		final File dir = AppStorage2.getBaseDirectory();
		final String rootPath = dir != null ? dir.getAbsolutePath() : "";
		final ImportRequestBuilder builder = new ImportRequestBuilder().setFragment(fragment).setRequestCode(fileRequest).setDirectory(rootPath);
		if (regexToFilterFileNames != null) {
			builder.setPattern(regexToFilterFileNames);
		}
		builder.start();
	}

	/**
	 * Starts ACTION_GET_CONTENT with CATEGORY_OPENABLE and the given MIME type from the fragment,
	 * so the result comes back to the fragment under brRequest. The same guard as in
	 * launchFileBrowser is repeated because the chooser click can arrive after the fragment is
	 * gone, and startActivityForResult fails on a detached fragment.
	 */
	@Deprecated
	public final void startFilePicker(Fragment fragment, int brRequest, String type) {
		final Activity activity = fragment.getActivity();
		if (activity == null || activity.isFinishing() || fragment.isDetached()) {
			return;
		}
		final Intent mediaPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		mediaPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
		mediaPickerIntent.setType(type);
		fragment.startActivityForResult(mediaPickerIntent, brRequest);
	}

	/**
	 * Builds but does not show the dialog; the caller must show it. Title and message are set only
	 * when non-null and otherwise keep the dialog's defaults.
	 */
	public ProgressDialog createProgressDialog(String title, String text) {
		final ProgressDialog progressDialog = new StyledProgressDialog(context);
		if (title != null) {
			progressDialog.setTitle(title);
		}
		if (text != null) {
			progressDialog.setMessage(text);
		}
		return progressDialog;
	}

	/**
	 * Lists two sources, the internal folder and another folder, and dispatches the tapped row
	 * through onFileSourceChosen. No dialog is shown when the fragment has no activity, is
	 * detached or its activity is finishing.
	 */
	@Deprecated
	public void showFileSourceDialog(Fragment fragment, int brRequest, int fileRequest, Pattern regexToFilterFileNames, String type) {

		final Activity activity = fragment.getActivity();
		if (activity == null || activity.isFinishing() || fragment.isDetached()) {
			return;
		}

		// onFileSourceChosen relies on this order: index 0 is the internal folder, index 1 the
		// other folder.
		final CharSequence[] buttons = { activity.getString(R.string.label_dialog_browse_internal_folder),
				activity.getString(R.string.label_dialog_browse_other_folder) };
		// instantiate dialog with options
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.label_dialog_title)).setItems(buttons,
				(dialog, which) -> onFileSourceChosen(fragment, fileRequest, regexToFilterFileNames, brRequest, type, dialog, which)).show();

	}

	/**
	 * Labels come from each SensorType's display name in array order, so the row index passed to
	 * notifyItemChosen points into the same array.
	 */
	public void showItemChooser(SensorType[] items, ItemCallback callback) {
		new AlertDialog.Builder(context).setTitle(R.string.label_dialog_correction_tool_title).setItems(
				StreamSupport.stream(Arrays.asList(items)).map(this::itemLabel).toArray(DialogFactory::newCharSequenceArray),
				(dialog, which) -> notifyItemChosen(callback, items, dialog, which)).show();
	}

	/**
	 * Text dialog with a 60-character limit and no show listener.
	 */
	public AlertDialog showTextInputDialogSimple(String title, String description, String originalText, String okText,
															  TextCallback callback, DialogInterface.OnCancelListener onCancelListener) {
		return showTextInputDialog(title, description, originalText, okText,
				60, callback, onCancelListener, null);
	}

	/**
	 * Same 60-character limit, forwarding the caller's show listener.
	 */
	public AlertDialog showTextInputDialogWithShow(String title, String description, String originalText, String okText,
																TextCallback callback, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnShowListener onShowListener) {
		return showTextInputDialog(title, description, originalText, okText,
				60, callback, onCancelListener, onShowListener);
	}

	/**
	 * Single-line text prompt. The field starts with originalText, is limited to maxLength
	 * characters and refuses surrogate and other-symbol input. Cancel reports through the optional
	 * cancel listener; because the dialog is not cancelable, Back and outside taps do not close
	 * it. OK and Done both validate before closing. Returns the shown dialog so the caller can
	 * dismiss it later.
	 */
	public AlertDialog showTextInputDialog(String title, String description, String originalText, String okText, int maxLength,
														TextCallback callback, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnShowListener onShowListener) {

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		final View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_ip, null);

		final EditText inputText = (EditText) promptsView.findViewById(R.id.edit_text);

		final TextView textFieldLabel = (TextView) promptsView.findViewById(R.id.text_field_title);

		if (description != null) {
			textFieldLabel.setText(description);
		}

		// Set before the filters are installed, so the initial text is neither cut to maxLength
		// nor checked for symbols.
		inputText.setText(originalText);
		inputText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(maxLength),
				DialogFactory::filterInvalidChars });

		alertDialogBuilder.setView(promptsView);
		// set dialog title
		alertDialogBuilder.setTitle(title);
		// no listener here, so the dialog does not close on positive button click
		alertDialogBuilder.setPositiveButton(okText, null);
		// The negative button itself dismisses the dialog; the helper only tells the caller.
		alertDialogBuilder.setNegativeButton(R.string.label_cancel, (dialog, which) -> notifyCancelListener(onCancelListener, dialog, which));
		alertDialogBuilder.setCancelable(false);

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();

		// keyboard will be open once the dialog is shown
		alertDialog.setOnShowListener(dialog -> postShowKeyboard(inputText, onShowListener, dialog));

		// move the dialog up a little
		final Window window = alertDialog.getWindow();
		if (window != null) {
			final WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.y -= FieldGeoUtils.DP_40;
			window.setAttributes(layoutParams);
		}
		// show alert dialog
		alertDialog.show();

		// OK and Done both accept only a trimmed text that is not empty (containsExcludedTerm).
		// Otherwise the field shows an error and the dialog stays open.
		inputText.setOnEditorActionListener((v, id, event) -> onTextEditorAction(originalText, inputText, callback, alertDialog, v, id, event));
		// getButton returns null until the dialog has been shown, so this must come after show();
		// setting the button's own listener bypasses AlertDialog's dismiss on click.
		final View okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		okButton.setOnClickListener(v -> onTextConfirmClick(originalText, inputText, callback, alertDialog, v));

		return alertDialog;
	}

	/**
	 * Uses the standard OK and cancel labels and no description.
	 */
	public void showMultiLineInputSimple(String title, String prompt, int numLines, boolean filterFileNameChars, TextCallback callback) {
		showMultiLineInputDialog(title, null, prompt, context.getString(R.string.btn_ok),
				context.getString(R.string.label_cancel), numLines, filterFileNameChars, callback);
	}

	/**
	 * Free-form text prompt of numLines lines that starts with prompt. OK or Done reports the text
	 * only if it changed; Cancel just closes. When filterFileNameChars is set, each insertion
	 * passes through filterFileNameChars. prompt must not be null, since its length places the
	 * cursor.
	 */
	public void showMultiLineInputDialog(String title, String description, String prompt,
										 String okText, String cancelText, int numLines, boolean filterFileNameChars, TextCallback callback) {

		final View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_ip, null);

		final EditText inputText = (EditText) promptsView.findViewById(R.id.edit_text);

		final TextView textFieldLabel = (TextView) promptsView.findViewById(R.id.text_field_title);

		if (description != null) {
			textFieldLabel.setText(description);
		}

		inputText.setLines(numLines);
		// Only a one-line field becomes single-line with a Done key; with more lines, Enter
		// inserts a line break instead of triggering onTextDoneAction.
		if (numLines == 1) {
			inputText.setMaxLines(numLines);
			inputText.setSingleLine(true);
			inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		if (filterFileNameChars) {
			// Replaces any filters set by the layout and adds no length limit.
			inputText.setFilters(new InputFilter[] { DialogFactory::filterFileNameChars });
		}
		inputText.setText(prompt);
		inputText.setSelection(prompt.length());

		// Cancel has a null listener, so it closes the dialog without any callback.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(promptsView)
				.setPositiveButton(okText, (dialog1, which) -> onTextDialogConfirm(inputText, prompt, callback, dialog1, which))
				.setNegativeButton(cancelText, null).create();

		// Registered on the created dialog, so Done can dismiss it directly.
		inputText.setOnEditorActionListener((v, id, event) -> onTextDoneAction(dialog, inputText, prompt, callback, v, id, event));

		dialog.setOnShowListener(dialog1 -> onTextDialogShow(inputText, dialog1));

		dialog.show();
	}

	/**
	 * Shows the app version, after the given prefix, with the copy-protection state and the sync
	 * action that state offers.
	 */
	public void showVersionInfo(Lifecycle lifecycleOwner, int protectionState, String prefix) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package info lookup fails, the version stays empty and the label is shown
			// without a number.
			version = "";
		}
		// The message becomes prefix, the version line, a line break, then the status text that
		// showOptionsDialog appends.
		showOptionsDialog(lifecycleOwner, protectionState, prefix + context.getString(R.string.version_info_label, version) + "\n");
	}

	/**
	 * Shows the status for {@code code} and, depending on it, offers a sync action.
	 */
	public void showOptionsDialog(Lifecycle lifecycleOwner, int code, String label) {
		// inLabel guards only the message text; the sync actions below receive the raw label.
		final String inLabel = label == null ? "" : label;
		final int resId = FieldGeoUtils.getSymbolForCode(code);

		final String text = inLabel + context.getString(R.string.status_message) + context.getString(resId);

		final AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(R.string.messages_statusMessage_sync).setMessage(text);

		// The code picks the positive action. Codes 0 and 8 run runSyncOptionB, 4 and 7 run
		// runSyncOptionC, and 5 runs runSyncOptionA; any other code shows the message without a
		// button.
		switch (code) {
			case 0:
			case 8:
				dialog.setPositiveButton(R.string.btn_up, (di, i) -> runSyncOptionB(lifecycleOwner, label, di, i));
				break;

			case 4:
			case 7:
				dialog.setPositiveButton(R.string.messages_statusMessageSyncAll_positiveAnswer, (di, i) -> runSyncOptionC(lifecycleOwner, label, di, i));
				break;

			case 5:
				dialog.setPositiveButton(R.string.btn_retry, (di, i) -> runSyncOptionA(lifecycleOwner, label, di, i));
				break;
		}

		dialog.show();
	}


	/**
	 * Inclination picker that keeps a seek bar, a digits-only field and an AngleIndicationSurface
	 * in step, with typed values capped at 90. OK or Done reports the last angle through
	 * notifyAngle, and Cancel closes without a callback. Unlike the text dialogs, the keyboard is
	 * not requested after a delay here.
	 */
	public void showAngleDialog(String inclination, int valueCurrent, AngleCallback callback) {

		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View promptView = layoutInflater.inflate(R.layout.dialog_clinometer, null);

		final AngleIndicationSurface surface = promptView.findViewById(R.id.surface_clinometer);
		final EditText choiceField = promptView.findViewById(R.id.choice_field);
		final SeekBar choiceBar = promptView.findViewById(R.id.seek_bar);

		final String defaultValue = String.valueOf(valueCurrent);

		choiceField.setText(defaultValue);
		choiceField.setSelection(defaultValue.length());
		// Only the ten digits can be typed, so no sign or decimal point reaches Integer.valueOf.
		choiceField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		choiceField.setSelected(false);
		choiceField.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// not in use
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().isEmpty()) {
					int parsedIntValue = Integer.valueOf(s.toString());

					// Writing 90 back re-enters onTextChanged once with "90", which is not above
					// 90, so the nesting stops there; "95" becomes "90".
					if (parsedIntValue > 90) {
						parsedIntValue = 90;
						choiceField.setText(String.valueOf(parsedIntValue));
						choiceField.setSelection(choiceField.getText().length());
					}

					// setProgress calls onProgressChanged when the value changes, which is how a
					// typed angle reaches athrib[0]. That listener's setText then sets the same
					// progress again, which triggers nothing and ends the loop.
					choiceBar.setProgress(parsedIntValue);
					surface.drawAngle(parsedIntValue);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field becomes "0", which re-enters onTextChanged and moves the bar
				// and the drawing to 0.
				if (s.toString().isEmpty()) s.append("0");
			}
		});

		// Initial sync; the seek bar listener is not attached yet, so this does not rewrite the
		// field.
		choiceBar.setProgress(valueCurrent);
		surface.setActualAngle(valueCurrent);


		// One-element array so the listeners and lambdas below can share and update the selected
		// angle; it starts at valueCurrent.
		final int[] athrib = new int[1];
		athrib[0] = valueCurrent;

		choiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
				surface.drawAngle(progress);
				athrib[0] = progress;
				final String angle = String.valueOf(progress);
				choiceField.setText(angle);
				choiceField.setSelection(angle.length());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// not in use
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// not in use
			}
		});

		// valueCurrent is passed to notifyAngle as level, the reference the chosen angle is
		// compared against.
		final AlertDialog alertDialog = new AlertDialog.Builder(
				context).setTitle(inclination).setView(promptView).setPositiveButton(
				R.string.btn_ok, (dialog, which) -> onAngleDialogConfirm(athrib, valueCurrent, callback, dialog, which)).setNegativeButton(R.string.label_cancel,
				null).show();

		// Registered after show() because the listener needs the created dialog in order to
		// dismiss it.
		choiceField.setOnEditorActionListener((textView, i, keyEvent) -> onAngleEditorAction(alertDialog, athrib, valueCurrent, callback, textView, i, keyEvent));
		// Hardware key events go through RepeatKeyListener into clampInclination, which rewrites
		// the field and through the watcher the bar.
		choiceField.setOnKeyListener(new RepeatKeyListener((keyCode, event) -> clampInclination(choiceField, keyCode, event)));
	}

	/**
	 * Azimuth picker built like showAngleDialog on the compass layout, with typed values above 359
	 * cut to 359. When viewType is given, the surface also receives the borehole and the list of
	 * boreholes through setData.
	 */
	public void showAngleDialogWithSurface(String azimuth, int valueCurrent, BoreholeMarker borehole, List<BoreholeMarker> boreholes,
										   SensorSource viewType, AngleCallback callback) {

		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View promptView = layoutInflater.inflate(R.layout.dialog_compass, null);

		final AngleSurface surface = promptView.findViewById(R.id.surface_compass);
		final SeekBar choiceBar = promptView.findViewById(R.id.seek_bar);
		final EditText choiceField = promptView.findViewById(R.id.azimuth_field);

		final String defaultValue = String.valueOf(valueCurrent);

		if (viewType != null) {
			surface.setData(borehole, boreholes, viewType);
		}

		choiceField.setText(defaultValue);
		choiceField.setSelection(defaultValue.length());
		choiceField.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		choiceField.setSelected(false);
		choiceField.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// not in use
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().isEmpty()) {
					int parsedIntValue = Integer.valueOf(s.toString());

					// The comparison is against 359.49, so any whole number of 360 or more is cut;
					// "360" becomes "359".
					if (parsedIntValue > 359.49) {
						parsedIntValue = 359;
						choiceField.setText(String.valueOf(parsedIntValue));
						choiceField.setSelection(choiceField.getText().length());
					}

					choiceBar.setProgress(parsedIntValue);
					surface.drawAngle(parsedIntValue);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().isEmpty()) s.append("0");
			}
		});

		choiceBar.setProgress(valueCurrent);
		surface.setActualAngle(valueCurrent);

		final int[] athrib = new int[1];
		athrib[0] = valueCurrent;

		choiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
				surface.drawAngle(progress);
				athrib[0] = progress;
				final String angle = String.valueOf(progress);
				choiceField.setText(angle);
				choiceField.setSelection(angle.length());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// not in use
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// not in use
			}
		});

		final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(azimuth).setView(promptView).setPositiveButton(R.string.btn_ok,
				(dialog, which) -> onAzimuthDialogConfirm(athrib, valueCurrent, callback, dialog, which)).setNegativeButton(R.string.label_cancel, null).show();

		choiceField.setOnEditorActionListener((textView, i, keyEvent) -> onAzimuthEditorAction(alertDialog, athrib, valueCurrent, callback, textView, i, keyEvent));
		choiceField.setOnKeyListener(new RepeatKeyListener((keyCode, event) -> clampAzimuth(choiceField, keyCode, event)));
	}

	/**
	 * Passes no borehole data; with a non-null viewType the surface gets null for both.
	 */
	public void showAngleDialogSimple(String azimuth, int valueCurrent, SensorSource viewType, AngleCallback callback) {
		showAngleDialogWithSurface(azimuth, valueCurrent, null, null, viewType, callback);
	}

	/**
	 * Uses limits of 8 characters for the number field and 60 for the text field.
	 */
	public void showTwoTextDialogWithLimits(String title, String description, String originalText, String finalText, String okText,
											TwoTextCallback callback, DialogInterface.OnCancelListener onCancelListener) {
		showTwoTextDialog(title, description, originalText, finalText, 8, 60,
				okText, callback, onCancelListener);
	}

	/**
	 * Two-field prompt in which the number field y starts with originalText and the text field x
	 * with finalText. OK, or Done on x, requires y to be an integer and reports both trimmed
	 * texts, y first. Cancel calls the optional cancel listener, and the dialog is not cancelable
	 * otherwise. Focus goes to y after 150 ms.
	 */
	public void showTwoTextDialog(String title, String description, String originalText, String finalText, int numberLen, int textLen,
								  String okText, TwoTextCallback callback, DialogInterface.OnCancelListener onCancelListener) {

		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		final View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_itt, null);

		final EditText x = promptsView.findViewById(R.id.edit_text_1);
		final EditText y = promptsView.findViewById(R.id.edit_text_2);

		// Hardware keys on the number field go through clampNumber, which rewrites its text.
		y.setOnKeyListener(new RepeatKeyListener((keyCode, event) -> clampNumber(y, keyCode, event)));

		final TextView description_text_view = promptsView.findViewById(R.id.text_field_title);
		if (description != null) {
			description_text_view.setText(description);
		}

		x.setText(finalText);
		y.setText(originalText);
		x.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textLen) });
		// Length filters replace any filters from the layout and limit further input only, not the
		// texts set just above.
		y.setFilters(new InputFilter[] { new InputFilter.LengthFilter(numberLen) });

		alertDialogBuilder.setView(promptsView);
		// set dialog title
		alertDialogBuilder.setTitle(title);
		// no listener here, so the dialog does not close on positive button click
		alertDialogBuilder.setPositiveButton(okText, null);
		alertDialogBuilder.setNegativeButton(R.string.label_cancel, (dialog, which) -> notifyCancel(onCancelListener, dialog, which));
		alertDialogBuilder.setCancelable(false);

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();

		// keyboard will be open once the dialog is shown
		alertDialog.setOnShowListener(dialog -> onTwoTextDialogShow(y, dialog));

		// move the dialog up a little
		final Window window = alertDialog.getWindow();
		if (window != null) {
			final WindowManager.LayoutParams lp = window.getAttributes();
			lp.y -= FieldGeoUtils.DP_40;
			window.setAttributes(lp);
		}
		// show alert dialog
		alertDialog.show();

		// Only x has a Done handler; y's IME action keeps its default behaviour.
		x.setOnEditorActionListener((v, id, event) -> onTwoTextEditorAction(y, callback, x, alertDialog, v, id, event));

		// As in the single-line text dialog, the button exists only after show(), and its own
		// listener keeps the dialog open on a failed check.
		final View okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

		okButton.setOnClickListener(v -> onTwoTextConfirmClick(y, callback, x, alertDialog, v));
	}

	/**
	 * Size-pair prompt: the whole-size field x starts at sizeOriginal when given, and the
	 * free-size field y starts at a formatted zero. Both accept digits and the format's decimal
	 * separator and are watched by DecimalDigitsWatcher with 2 decimals. OK or Done requires a
	 * non-negative free size. Cancel reports (null, null), and the dialog is not cancelable
	 * otherwise.
	 */
	public void showFloatPairDialog(Float sizeOriginal, FloatPairCallback callback) {
		final View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_size, null);

		final AppCompatEditText x = promptsView.findViewById(R.id.text_field);
		final TextView titleField0 = promptsView.findViewById(R.id.title_field0);
		final TextView unitField0 = promptsView.findViewById(R.id.unit0);
		final AppCompatEditText y = promptsView.findViewById(R.id.free_size_field);
		final TextView titleField1 = promptsView.findViewById(R.id.title_field1);
		final TextView unitField1 = promptsView.findViewById(R.id.unit1);

		final String unit = context.getString(MeasurementFormatter.getInstance().getUnit().getNameRes());
		unitField0.setText(unit);
		unitField1.setText(unit);

		titleField0.setText(R.string.label_whole_size);
		titleField1.setText(R.string.label_free_size);

		x.setLines(1);
		x.setMaxLines(1);
		x.setSingleLine(true);
		x.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		// The two flags occupy different bits, so adding them gives the same value as OR-ing them.
		x.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The separator comes from MeasurementFormatter's format, so with a format that uses a
		// comma, "," is the accepted separator instead of ".".
		final char decSeparator = MeasurementFormatter.getInstance().getFormat().getDecimalFormatSymbols().getDecimalSeparator();
		final String expression = "0123456789" + decSeparator;

		if (sizeOriginal != null) {
			x.setText(MeasurementFormatter.getInstance().formatTwoDecimals(sizeOriginal));
		}
		x.setKeyListener(DigitsKeyListener.getInstance(expression));
		x.setSelectAllOnFocus(true);
		x.addTextChangedListener(new DecimalDigitsWatcher(x, 2, decSeparator));

		y.setLines(1);
		y.setMaxLines(1);
		y.setSingleLine(true);
		y.setImeOptions(EditorInfo.IME_ACTION_DONE);

		y.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
		y.setKeyListener(DigitsKeyListener.getInstance(expression));
		y.setSelectAllOnFocus(true);
		y.addTextChangedListener(new DecimalDigitsWatcher(y, 2, decSeparator));
		// Set after the watcher is attached, so the formatted zero also passes through
		// DecimalDigitsWatcher.
		y.setText(MeasurementFormatter.getInstance().formatTwoDecimals(0.0F));

		// Cancel goes through the builder, so it closes the dialog after reporting the pair of
		// nulls.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.label_dialog_size_title).setView(
				promptsView).setPositiveButton(R.string.btn_ok, DialogFactory::noOpClick).setNegativeButton(
				R.string.label_cancel, (dialog, i) -> onSizeDialogNeutral(callback, dialog, i)).setCancelable(false).create();
		alertDialog.setOnShowListener(dialog -> onSizeDialogShow(x, dialog));
		alertDialog.show();

		// Replaces the placeholder listener after show(), so a negative free size keeps the dialog
		// open.
		final View positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(v -> onSizeConfirmClick(x, y, callback, alertDialog, v));

		x.setOnEditorActionListener((v, id, event) -> onFloatEditorNext(y, v, id, event));

		// Done on the free-size field validates and closes; Next on the whole-size field only
		// moves focus here.
		y.setOnEditorActionListener((v, id, event) -> onSizeEditorAction(x, y, callback, alertDialog, v, id, event));
	}

	/**
	 * Single numeric size prompt that shows the unit name and pre-fills size with two decimals
	 * when given. OK or Done reports the parsed value without any range check, and Cancel reports
	 * null; the dialog is not cancelable otherwise.
	 */
	public void showFloatInputDialog(Float size, FloatCallback callback) {
		final View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_ip, null);

		final EditText inputText = (EditText) promptsView.findViewById(R.id.edit_text);

		final TextView textFieldLabel = (TextView) promptsView.findViewById(R.id.text_field_title);

		final TextView textField = promptsView.findViewById(R.id.unit);

		textField.setVisibility(View.VISIBLE);

		textField.setText(context.getString(MeasurementFormatter.getInstance().getUnit().getNameRes()));

		textFieldLabel.setText(R.string.label_size);

		inputText.setLines(1);
		inputText.setMaxLines(1);
		inputText.setSingleLine(true);
		inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		inputText.setInputType(InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final char decSeparator = MeasurementFormatter.getInstance().getFormat().getDecimalFormatSymbols().getDecimalSeparator();
		final String expression = "0123456789" + decSeparator;

		if (size != null) {
			inputText.setText(MeasurementFormatter.getInstance().formatTwoDecimals(size));
		}
		inputText.setKeyListener(DigitsKeyListener.getInstance(expression));
		inputText.setSelectAllOnFocus(true);
		inputText.addTextChangedListener(new DecimalDigitsWatcher(inputText, 2, decSeparator));

		// OK is handled through the builder, so unlike the size-pair dialog it always closes after
		// reporting.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.label_dialog_size_input_title).setView(
				promptsView).setPositiveButton(R.string.btn_ok, (dialog, i) -> confirmNumericInput(inputText, callback, dialog, i)).setNegativeButton(
				R.string.label_cancel, (dialog, i) -> onFloatDialogNeutral(callback, dialog, i)).setCancelable(false).create();
		alertDialog.setOnShowListener(dialog -> onFloatDialogShow(inputText, dialog));
		alertDialog.show();

		inputText.setOnEditorActionListener((v, id, event) -> onNumericEditorAction(inputText, callback, alertDialog, v, id, event));
	}

	/**
	 * Waits 150 ms after the numeric dialog shows before focusing its field.
	 */
	private void onFloatDialogShow(EditText inputText, DialogInterface dialog) {
		handler.postDelayed(() -> showKeyboardLater(inputText), 150L);
	}

	/**
	 * Receives a double, while both pickers pass whole degrees taken from the seek bar.
	 */
	public interface AngleCallback {
		void onAngleSelected(double angle);
	}

	public interface ItemCallback {
		void onItemSelected(SensorType item);
	}

	/**
	 * first is the whole size and second the free size, both parsed in the current unit; both are
	 * null when the user cancels.
	 */
	public interface FloatPairCallback {
		void onFloatPairEntered(Float first, Float second);
	}

	/**
	 * Receives null when the user cancels the numeric dialog.
	 */
	public interface FloatCallback {
		void onFloatEntered(Float value);
	}

	public interface TextCallback {
		void onTextEntered(String text);
	}

	/**
	 * first is the trimmed number-field text and second the trimmed text-field text.
	 */
	public interface TwoTextCallback {
		void onTwoTextsEntered(String first, String second);
	}

}
