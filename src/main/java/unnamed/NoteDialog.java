/*
 * Builds a dialog whose only content is an editable multi-line text field, made in
 * createContentView, and hands its text back to the base dialog through getRemark.
 */
package unnamed;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

/**
 * A text note of the current project: OK stores the typed text as a media row without a file.
 */
public class NoteDialog extends BaseDialogFragment2 {
    public EditText noteText;

    public NoteDialog(BaseDialogFragment2.DialogArgs dialogArgs) {
        super(dialogArgs);
    }

    public static NoteDialog show(FragmentManager fragmentManager, BaseDialogFragment2.DialogArgs dialogArgs) {
        NoteDialog noteDialog = new NoteDialog(dialogArgs);
        // The tag lets the fragment manager find this dialog again by tag.
        noteDialog.show(fragmentManager, "CreateNoteDialog");
        return noteDialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, FrameLayout parent) {
        noteText = new EditText(parent.getContext());
        // The multi-line flag on top of plain text lets the field take line breaks.
        noteText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        noteText.setMinLines(3);
        return noteText;
    }

    @Override
    public String getRemark() {
        // Null until createContentView has made the field.
        return noteText == null ? null : noteText.getText().toString();
    }
}
