/*
 * A Node holding mutable text; accept passes this item to the visitor's visitText.
 */
package unnamed;

public class TextItem extends Node {

    public String text;

    @Override
    public void accept(ActionVisitor v) {
        v.visitText(this);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
