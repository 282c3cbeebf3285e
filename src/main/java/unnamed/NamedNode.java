/*
 * Node with a settable name that passes itself to ActionVisitor.visit when accepted.
 */
package unnamed;

public class NamedNode extends Node {

    public String name;

    @Override public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }

    public void setName(String value) {
        this.name = value;
    }

}
