/*
 * Appends its held string to the given Record on each onError call and does nothing once the value
 * is cleared to null; all access is synchronized on the instance.
 */
package unnamed;

public class StringSink extends NoOpListener {
    public String value;

    public StringSink(String value) {
        this.value = value;
    }

    @Override
    public synchronized void onError(Record record, String e) {
        String value = this.value;
        if (value == null) {
            return;
        }
        record.append(value);
    }

    public synchronized void clear() {
        this.value = null;
    }

    public synchronized void setValue(String value) {
        this.value = value;
    }
}
