/*
 * Abstract base joining RecordBase with the RecordMarker interface; declares nothing itself.
 */
package unnamed;

public abstract class BaseContainer extends RecordBase implements RecordMarker {
}
