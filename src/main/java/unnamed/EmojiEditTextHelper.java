package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * This class provides integration with the {@code EditText} for emoji processing.
 * Use {@link #setEnabled(boolean)} to change the enabled state for the attached {@code EditText}.
 */
public final class EmojiEditTextHelper
{

	// Helper that does the work for the attached EditText.
	public final BaseHelper helper;

	public int maxEmojiCount = Integer.MAX_VALUE;

	public int emojiCount = 0;

	/**
	 * @param editText   The {@link android.widget.EditText} instance, cannot be {@code null}
	 * @param enabled    initial enabled state of the text watcher
	 */
	public EmojiEditTextHelper(EditText editText, boolean enabled)
	{
		// A null editText is rejected before any helper is built, so no watcher is attached in
		// that case.
		Preconditions.checkNotNull(editText, "editText cannot be null");
		// The helper is always an EnabledHelper. BaseHelper's methods only throw, so they must be
		// overridden.
		helper = new EnabledHelper(editText, enabled);
	}

	/**
	 * Returns the key listener to set on the {@link android.widget.EditText}.
	 *
	 * @param keyListener to be set on the EditText instance
	 * @return null if keyListener is null, keyListener itself if it is already wrapped or a
	 * {@link NumberKeyListener}, a wrapping listener otherwise.
	 */
	public KeyListener getKeyListener(KeyListener keyListener)
	{
		return helper.getKeyListener(keyListener);
	}

	/**
	 * Wraps the input connection of the {@link android.widget.EditText}.
	 *
	 * @param inputConnection that needs to be wrapped
	 * @param editorInfo      outAttr parameter in
	 *                        {@link android.widget.EditText#onCreateInputConnection(android.view.inputmethod.EditorInfo)}
	 *                        call
	 * @return null if {@code inputConnection} is null, {@code inputConnection} if it is an instance
	 * of {@code EmojiInputConnection}, a new instance of {@code EmojiInputConnection} otherwise.
	 */
	public InputConnection createInputConnection(final InputConnection inputConnection,
		final EditorInfo editorInfo)
	{
		// Null is handled here, so the helper never receives a null input connection.
		if (inputConnection == null) {
			return null;
		}
		return helper.createInputConnection(inputConnection, editorInfo);
	}

	/**
	 * Sets the enabled state of the text watcher.
	 *
	 * @param enabled if set to false, the watcher stops processing input.
	 */
	public void setEnabled(boolean enabled)
	{
		helper.setEnabled(enabled);
	}

	/**
	 * Wraps key listeners and input connections of the EditText.
	 */
	public static class EnabledHelper extends BaseHelper
	{

		public final EditText editText;

		public final EmojiTextWatcher watcher;

		public EnabledHelper(final EditText editText, final boolean enabled)
		{
			this.editText = editText;
			// Every EnabledHelper adds its own watcher. Two helpers on one EditText process each
			// change twice.
			watcher = new EmojiTextWatcher(editText, false);
			watcher.setEnabled(enabled);
			editText.addTextChangedListener(watcher);
			// This replaces any editable factory set on the EditText earlier.
			editText.setEditableFactory(SafeEditableFactory.getInstance());
		}

		/**
		 * @return null if keyListener is null, keyListener itself if it is already wrapped or a
		 * {@link NumberKeyListener}, a wrapping listener otherwise.
		 */
		@Override
		public KeyListener getKeyListener(final KeyListener keyListener)
		{
			// instanceof is false for null, so checking the wrapper first still lets null reach
			// its own branch.
			if (keyListener instanceof KeyListenerWrapper) {
				// If the user was trying to reset the keylistener with one that we have already
				// customized, simply don't change anything.
				return keyListener;
			} else if (keyListener == null) {
				return null;
			} else if (keyListener instanceof NumberKeyListener) {
				// A NumberKeyListener is not wrapped.
				return keyListener;
			} else {
				return new KeyListenerWrapper(keyListener);
			}
		}

		/**
		 * Passes the enabled state to the text watcher.
		 */
		@Override
		public void setEnabled(final boolean enabled)
		{
			// Only the watcher consults the enabled state. Key listener and input connection
			// wrapping happen regardless of it.
			watcher.setEnabled(enabled);
		}

		/**
		 * @return {@code inputConnection} if it is an instance of {@code EmojiInputConnection},
		 * a new instance of {@code EmojiInputConnection} otherwise.
		 */
		@Override
		public InputConnection createInputConnection(
			final InputConnection inputConnection,
			final EditorInfo editorInfo)
		{
			if (inputConnection instanceof EmojiInputConnection) {
				// If the user is somehow already wrapping the input connection with our custom
				// class, simply don't re-wrap another.
				return inputConnection;
			}
			// Each call creates a new wrapper around the given connection.
			return new EmojiInputConnection(editText, inputConnection, editorInfo);
		}
	}

	/**
	 * Base class of the helper; its methods are implemented by subclasses.
	 */
	public static class BaseHelper
	{

		public KeyListener getKeyListener(final KeyListener keyListener)
		{
			// throw null raises a NullPointerException, so calling a base method that is not
			// overridden fails at once.
			throw null;
		}

		public InputConnection createInputConnection(
			final InputConnection inputConnection,
			final EditorInfo editorInfo)
		{
			throw null;
		}

		public void setEnabled(final boolean enabled)
		{
			throw null;
		}
	}
}
