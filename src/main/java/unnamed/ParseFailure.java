/*
 * Checked exception type adding nothing to Exception.
 */
package unnamed;

public class ParseFailure extends Exception {

}
