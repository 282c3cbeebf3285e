/*
 * Visitor node holding one char, handed to the visitor's overload for this type.
 */
package unnamed;

public class CharValueNode extends VisitableNode3 {
	public char symbol;

	@Override
	public void accept(ActionVisitor visitor) {
		visitor.visit(this);
	}

	public char getSymbol() {
		return symbol;
	}

	public void setSymbol(char symbol) {
		this.symbol = symbol;
	}
}
