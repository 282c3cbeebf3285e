/*
 * A SymbolRule constructed with the underscore character as its symbol.
 */
package unnamed;

public class UnderscoreSeparatedNames extends SymbolRule {
    public UnderscoreSeparatedNames() {
        super('_');
    }
}
