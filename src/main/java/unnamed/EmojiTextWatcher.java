/*
 * Watches text edits in an EditText and runs EmojiCompat over the inserted range once the library
 * has loaded. While EmojiCompat is still loading (state 0) or in its default state (3), the
 * watcher registers a lazily created init callback. When that callback fires, reprocess runs over
 * the whole text. setEnabled unregisters that callback and reprocesses when processing is turned
 * back on. The callback holds the field only through a weak reference.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class EmojiTextWatcher
    implements TextWatcher {
  public final EditText editText;
  public final boolean fallbackOnly;
  public boolean enabled;
  /**
   * Maximum number of emojis per process call, passed straight to EmojiCompat.process; by default
   * there is no practical limit.
   */
  public int maxEmojiCount =
      Integer.MAX_VALUE;
  /**
   * Replace strategy handed to EmojiCompat.process unchanged.
   */
  public int replaceStrategy = 0;
  /**
   * Created on first use by getSpanWatcher and then reused, so register and unregister calls act
   * on the same callback object.
   */
  public EmojiCompat.InitCallback spanWatcher;

  public EmojiTextWatcher(
      EditText editText,
      boolean fallbackOnly) {
    this.editText = editText;
    this.fallbackOnly = fallbackOnly;
    this.enabled = true;
  }

  /**
   * Works only when loadState is 1 (EmojiCompat's succeeded state) and the field is attached to a
   * window; any other state, a null field or a detached field leaves the text untouched.
   */
  public static void reprocess(
      EditText editText,
      int loadState) {
    if (loadState == 1) {
      if (editText != null &&
          editText.isAttachedToWindow()) {
        Editable editable =
            editText.getEditableText();
        // The selection bounds are read before process runs and passed back afterwards, so the
        // cursor stays where it was before spans were added.
        int selectionStart =
            Selection.getSelectionStart(
                editable);
        int selectionEnd =
            Selection.getSelectionEnd(
                editable);
        EmojiCompat.get()
            .process(editable);
        SelectionUtils.updateSelection(editable, selectionStart, selectionEnd);
      }
    }
  }

  public final EmojiCompat.InitCallback getSpanWatcher() {
    if (this.spanWatcher == null) {
      this.spanWatcher =
          new EmojiTextWatcher.WeakEditTextSpanWatcher(
              this.editText);
    }

    return this.spanWatcher;
  }

  @Override
  public void afterTextChanged(
      Editable editable) {
  }

  @Override
  public void beforeTextChanged(
      CharSequence text,
      int start,
      int count,
      int after) {
  }

  @Override
  public void onTextChanged(
      CharSequence text,
      int start,
      int before,
      int count) {
    if (!this.editText.isInEditMode()) {
      if (!this.shouldSkipProcessing()) {
        // Only edits that keep or grow the text are processed; a pure deletion (for example before
        // 3, count 0) is skipped.
        if (before <= count) {
          if (text instanceof Spannable) {
            int loadState =
                EmojiCompat.get()
                    .getLoadState();
            // State 1 processes just the changed range [start, start + count) and returns, and
            // state 2 returns without action. States 0 and 3 fall through, so processing waits for
            // the init callback.
            if (loadState != 0) {
              if (loadState == 1) {
                EmojiCompat.get()
                    .process(
                        (Spannable) text,
                        start,
                        start +
                            count,
                        this
                            .maxEmojiCount,
                        this
                            .replaceStrategy);
                return;
              }

              if (loadState != 3) {
                return;
              }
            }

            EmojiCompat.get()
                .registerInitCallback(
                    this.getSpanWatcher());
          }
        }
      }
    }
  }

  /**
   * Acts only on an actual change. Any registered callback is unregistered first, so a callback
   * pending from earlier edits does not fire while processing is off.
   */
  public void setEnabled(
      boolean b) {
    if (this.enabled != b) {
      if (this.spanWatcher != null) {
        EmojiCompat
            .get()
            .unregisterInitCallback(
                this.spanWatcher);
      }

      this.enabled = b;
      if (b) {
        reprocess(
            this.editText,
            EmojiCompat
                .get()
                .getLoadState());
      }
    }
  }

  /**
   * Skips when disabled, or when the watcher is not fallbackOnly and EmojiCompat is not
   * configured. A fallbackOnly watcher that is enabled never skips.
   */
  public final boolean shouldSkipProcessing() {
    return !this.enabled || !this.fallbackOnly && !EmojiCompat.isConfigured();
  }

  /**
   * Init callback that reprocesses the watched field once EmojiCompat finishes loading. Because
   * the field is held weakly, a field that has been collected yields null, and reprocess then does
   * nothing.
   */
  public static class WeakEditTextSpanWatcher
      extends EmojiCompat.InitCallback {
    public final Reference<EditText> editTextRef;

    public WeakEditTextSpanWatcher(
        EditText editText) {
      this.editTextRef =
          new WeakReference<>(editText);
    }

    @Override
    public void onInitialized() {
      super.onInitialized();
      EmojiTextWatcher.reprocess(
          this.editTextRef.get(), 1);
    }
  }
}
