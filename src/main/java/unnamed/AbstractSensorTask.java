/*
 * Abstract base task whose marker constructor ignores its argument and delegates.
 */
package unnamed;

public abstract class AbstractSensorTask extends BaseTask implements TaskCallback {
    public AbstractSensorTask(DefaultConstructorMarker marker) {
        this();
    }

    public AbstractSensorTask() {
        super();
    }

}
