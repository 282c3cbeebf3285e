/*
 * Implements every RecordProcessor.Listener callback with an empty body, so it can stand in
 * wherever a listener is required and nothing should react. shouldSkip returns false, so no record
 * is ever skipped.
 */
package unnamed;

public class NoOpListener implements RecordProcessor.Listener {
    @Override
    public void onEvent(String sessionId, RecordProcessor.EventType type, long timestamp) {}
    
    @Override
    public void onStart(String sessionId) {}
    
    @Override
    public void onProgress(Record currentRecord, String sessionId, int progress) {}
    
    @Override
    public boolean shouldSkip(Record record) { return false; }
    
    @Override
    public void onEnd(String sessionId) {}
    
    @Override
    public void onError(Record record, String sessionId) {}
    
    @Override
    public void onToggle(boolean fromUser) {}
}
