/*
 * Subclass of BaseConfigHolder that adds no fields or methods.
 */
package unnamed;

public class ConfigHolder extends BaseConfigHolder {
}
