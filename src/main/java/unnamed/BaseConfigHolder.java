package unnamed;

/**
 * Holds one configuration object, which is set and read by the owner of the holder.
 */
public class BaseConfigHolder {
    public Object config;

    public Object getConfig() {
        return config;
    }

    public void setConfig(Object config) {
        this.config = config;
    }
}
