package unnamed;

/**
 * Held by the application for its whole lifetime; the app calls no member of it.
 */
public final class AppManager {
}
