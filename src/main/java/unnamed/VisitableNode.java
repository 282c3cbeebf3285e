/*
 * Node whose accept method dispatches to the visitor's visitVisitableNode method.
 */
package unnamed;

public class VisitableNode extends Node {
   @Override
   public void accept(ActionVisitor visitor) {
      visitor.visitVisitableNode(this);
   }
}
