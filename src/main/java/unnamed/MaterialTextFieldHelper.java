/*
 * TextFieldBase subclass whose only behavior is passing the text field to its parent constructor.
 */
package unnamed;

public class MaterialTextFieldHelper extends TextFieldBase {

    public MaterialTextFieldHelper(com.google.android.material.textfield.a textField) {
        super(textField);
    }
}
