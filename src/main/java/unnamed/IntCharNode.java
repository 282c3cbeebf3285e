/*
 * Visitable node that holds one character and one integer, each with a getter and setter.
 * Accepting a visitor dispatches to the visitor's visitIntCharNode method.
 */
package unnamed;

public class IntCharNode extends VisitableNode3 {
   public char symbol;
   public int number;

   @Override
   public void accept(ActionVisitor visitor) {
      visitor.visitIntCharNode(this);
   }

   public char getSymbol() {
      return this.symbol;
   }

   public int getNumber() {
      return this.number;
   }

   public void setSymbol(char symbol) {
      this.symbol = symbol;
   }

   public void setNumber(int number) {
      this.number = number;
   }
}
