package unnamed;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * End icon that toggles whether the attached EditText shows or masks its text.
 */
public class PasswordEndIconDelegate extends TextFieldBase {

    public final View.OnClickListener clickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePasswordVisibility(v);
                }
            };

    public EditText editText;
    public int iconResId = DrawableIds.password_toggle_icon;

    public PasswordEndIconDelegate(com.google.android.material.textfield.a endIconHost, int endIconResId) {
        super(endIconHost);
        // Zero keeps the default toggle icon.
        if (endIconResId != 0) {
            iconResId = endIconResId;
        }
    }

    /**
     * Determines if an {@link EditText} has a Password input type (including variations).
     *
     * @param editText The {@link EditText} to test.
     * @return {@code true} if the EditText has Password input type, {@code false} otherwise.
     */
    public static boolean isPasswordInput(EditText editText) {
        return editText != null
                && (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
    }

    private void togglePasswordVisibility(View clickedView) {
        if (editText == null) {
            return;
        }

        // Store the current cursor position
        final int selection = editText.getSelectionEnd();

        if (isPasswordHidden()) {
            editText.setTransformationMethod(null);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        if (selection >= 0) {
            editText.setSelection(selection);
        }

        refreshIconState();
    }

    @Override
    public void setEditText(EditText input) {
        editText = input;
        refreshIconState();
    }

    @Override
    public void maybeHidePassword() {
        // Masks only inputs with a password type. hidePassword masks any attached EditText.
        if (isPasswordInput(editText)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Hides the password if an {@link EditText} is attached.
     */
    @Override
    public void hidePassword() {
        if (editText != null) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Determines if password is visible or not, i.e. the transformation method on the {@link
     * EditText} is not a {@link PasswordTransformationMethod}
     *
     * @return {@code true} if password is visible, {@code false} otherwise
     */
    @Override
    public boolean isPasswordVisible() {
        return !isPasswordHidden();
    }

    public final boolean isPasswordHidden() {
        // With no EditText attached this is false, so isPasswordVisible reports true.
        return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshIconState();
    }

    @Override
    public int getContentDescriptionRes() {
        return StringIds.password_toggle_description;
    }

    @Override
    public int getIconRes() {
        return iconResId;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public boolean isCheckable() {
        // The icon acts as an on/off toggle.
        return true;
    }
}
