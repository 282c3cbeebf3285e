/*
 * Callback that receives two int values in a single call.
 */
package unnamed;

public interface IntPairConsumer {
    void accept(int x, int y);
}
