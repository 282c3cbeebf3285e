package unnamed;

/**
 * Callback invoked when a recording event occurs.
 */
public interface FieldEventListener extends BaseCallback {

    /**
     * The only method this interface adds on top of BaseCallback.
     */
    void onRecordingEvent(RecordingEvent event);
}
