/*
 * CancellationException subtype that adds no fields, methods or constructors.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class EmptyCancellationException extends CancellationException {

}
