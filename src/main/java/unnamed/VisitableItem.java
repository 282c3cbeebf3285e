/*
 * Tree element that calls visitItem on the visitor it is given, passing itself (double dispatch).
 */
package unnamed;

public class VisitableItem
    extends TreeElement {
  @Override
  public void accept(
      ActionVisitor actionVisitor) {
    actionVisitor.visitItem(this);
  }
}
