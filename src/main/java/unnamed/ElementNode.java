/*
 * Tree element whose accept passes itself to the visitor's visit overload.
 */
package unnamed;

public class ElementNode extends TreeElement {

    @Override
    public void accept(ActionVisitor actionVisitor) {
        actionVisitor.visit(this);
    }

}
