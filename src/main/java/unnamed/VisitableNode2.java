/*
 * Double dispatch: accept calls the visitor's visit with this node as the argument.
 */
package unnamed;

/**
 * accepts a visitor
 */

public class VisitableNode2 extends TreeElement {

    @Override
    public void accept(ActionVisitor visitor) {
        visitor.visit(this);
    }
}
