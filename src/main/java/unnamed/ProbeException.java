package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * An error reported by a probe or by parsing its data. The message is a string resource that
 * the arguments fill.
 */
public abstract class ProbeException extends Exception {
    public final Object[] args;

    public ProbeException(Object... args) {
        this.args = args;
    }

    public abstract int getErrorResId();

    public List<Object> getArgs() {
        return Arrays.asList(args);
    }

    @Override
    public String getMessage() {
        return getClass().getSimpleName() + getArgs();
    }
}
