/*
 * Wraps a text field's input connection so that editor info and surrounding-text deletion go
 * through EmojiCompat, with plain forwarding whenever it declines a deletion.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * An [InputConnection] that wraps an existing [InputConnection] and uses [EmojiCompat] to handle
 * CharSequence processing.
 *
 * Use this [InputConnection] to provide an [EditorInfo] to a text field through
 * [android.view.View#onCreateInputConnection(EditorInfo)].
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
	public final TextView textView;
	public final EmojiHelper emojiHelper;

	public EmojiInputConnection(final TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
		// Uses a default helper; the four-argument constructor lets another helper be supplied.
		this(textView, inputConnection, editorInfo, new EmojiHelper());
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		// EmojiCompat gets the first try and can remove a whole emoji touched by the deletion;
		// only when it reports nothing handled does the normal deletion run.
		return emojiHelper.handleDeletion(this, getEditable(), beforeLength, afterLength, false)
				|| super.deleteSurroundingText(beforeLength, afterLength);
	}

	@Override
	public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
		// Same as above, but the lengths count code points instead of UTF-16 chars.
		return emojiHelper.handleDeletion(this, getEditable(), beforeLength, afterLength, true)
				|| super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
	}

	public EmojiInputConnection(final TextView textView, InputConnection inputConnection, EditorInfo editorInfo, EmojiHelper helper) {
		// Not mutable, so the wrapped connection cannot be replaced afterwards.
		super(inputConnection, false);
		this.textView = textView;
		this.emojiHelper = helper;

		// The EditorInfo is updated once, here at construction.
		helper.updateEditorInfo(editorInfo);
	}

	public final Editable getEditable() {
		return textView.getEditableText();
	}

	public static class EmojiHelper {
		public void updateEditorInfo(EditorInfo info) {
			// Leaves the info unchanged until EmojiCompat has been configured.
			if (EmojiCompat.isConfigured()) {
				EmojiCompat.get().updateEditorInfo(info);
			}
		}

		public boolean handleDeletion(final InputConnection helper, final Editable text, final int beforeLength, final int afterLength,
		                       final boolean inCodePoints
		) {
			return EmojiCompat.handleDeleteSurroundingText(helper, text, beforeLength, afterLength, inCodePoints);
		}
	}
}
