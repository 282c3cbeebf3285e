package unnamed;

public class RecordDirectionConverter {
    public RecordDirection2 wrap(Integer object) {
        return RecordDirection2.fromValue(object);
    }

    public Integer unwrap(RecordDirection2 object) {
        // Null maps to null, so an absent direction stays absent.
        if (object == null) {
            return null;
        }
        return object.getValue();
    }
}
