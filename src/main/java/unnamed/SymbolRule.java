/*
 * Defines a one-argument rule tied to a single character. The weigh method checks two adjacent
 * segments to decide whether the rule applies, using one or two symbols. The apply method then
 * wraps a run of chain nodes under a new node made of that many copies of the character.
 */
package unnamed;

public abstract class SymbolRule implements Symbol{
    public final char symbol;

    public SymbolRule(char symbol) {
        this.symbol = symbol;
    }

    // returns 0 when the combined weights rule out a match, else how many symbols to use
    @Override
    public int weigh(Segment it, Segment oneAfter){
        // For example, with weights 1 and 2 and it at a start boundary, the first test fails, 2 %
        // 3 is not 0 and the sum 3 % 3 is 0, so the result is 0.
        if((!it.isStartBoundary() && !oneAfter.isEndBoundary()) || oneAfter.getWeight() % 3 == 0 || (it.getWeight() + oneAfter.getWeight()) % 3 != 0){
            if(it.length() >= 2 && oneAfter.length() >= 2){
                return 2;
            }else{
                return 1;
            }
        }

        return 0;
    }
    @Override
    public void apply(Chain chain, Chain chain2, int weight){
        String s = String.valueOf(this.getChar()) ;
        Node parent = null;

        if(weight == 1){
            parent = new LeafNode(s);
        }else{
            parent = new CompositeNode(s+s);
        }

        Node it = chain.getFirst();
        // Next is read before the node moves into the parent; the walk stops at chain2 or at the
        // end, leaving chain2 out.
        while(it != null && it != chain2){
            Node it2 = it;
            it = it.getNext();
            parent.add(it2);
        }
        chain.replaceWith(parent);
    }

    @Override
    public char getSymbol() {
        return symbol;
    }

    @Override
    public int arity() {
        return 1;
    }

    @Override
    public char getChar() {
        return symbol;
    }
}
