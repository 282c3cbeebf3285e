/*
 * A tree element with a settable name that passes itself to the visitor's visit method when
 * visited.
 */
package unnamed;

public class NamedElement extends TreeElement {

    public String name;

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    public void setName(String name) {
        this.name = name;
    }
}
