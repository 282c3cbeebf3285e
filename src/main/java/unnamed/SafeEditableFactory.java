/*
 * Supplies one shared Editable factory. When the platform's DynamicLayout change-watcher class can
 * be loaded, the factory builds editables through a reflection helper given that class; otherwise
 * it falls back to the standard factory.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.Editable;

public final class SafeEditableFactory extends Editable.Factory {

    public static final Object lock = new Object();

    public static Class<?> dynamicLayoutWatcherClass;
    public static volatile Editable.Factory instance;

    public static Editable.Factory getInstance() {
        // Double-checked locking: the volatile instance lets the unlocked check see a fully built
        // factory, and the second check under the lock stops two threads from both creating one.
        if (instance == null) {

            synchronized (lock) {

                if (instance == null) {
                    instance = new SafeEditableFactory();
                }

            }

        }

        return instance;
    }

    @Override
    public Editable newEditable(final CharSequence source) {
        return dynamicLayoutWatcherClass != null
                ? EditableReflection.createEditable(dynamicLayoutWatcherClass, source)
                : super.newEditable(source);
    }

    @SuppressLint("PrivateApi")
    public SafeEditableFactory() {
        try {
            // Passing false loads the class without running its static initialisers.
            dynamicLayoutWatcherClass = Class.forName(
                    "android.text.DynamicLayout$ChangeWatcher",
                    false, SafeEditableFactory.class.getClassLoader()
            );

        } catch (Throwable t) {
            // Watcher class unavailable; the default factory behaviour is used
        }
    }
}
