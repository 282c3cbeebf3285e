/*
 * Defines two shared marker objects, each a NamedSymbol with its own label.
 */
package unnamed;

public final class DecisionSentinels {


  public static final Object noDecision = new NamedSymbol("NO_DECISION");
  public static final Object retryAtomic = new NamedSymbol("RETRY_ATOMIC");
  
}
