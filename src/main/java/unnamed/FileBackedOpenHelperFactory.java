/*
 * Factory that wraps another ux2.c. For each configuration it asks the delegate for a helper and
 * wraps that helper in a FileBackedOpenHelper together with this factory's name, file and
 * input-stream callable.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class FileBackedOpenHelperFactory implements ux2.c {
    public final ux2.c delegate;
    public final File file;
    public final Callable<InputStream> inputStreamCallable;
    public final String name;

    public FileBackedOpenHelperFactory(String name, File file, Callable<InputStream> callable, ux2.c delegate) {
        Intrinsics.g(delegate, "mDelegate");
        this.name = name;
        this.file = file;
        this.inputStreamCallable = callable;
        this.delegate = delegate;
    }

    @Override
    public ux2 a(ux2.b configuration) {
        Intrinsics.g(configuration, "configuration");
        // A new delegate helper is created on every call, and configuration.a and
        // configuration.c.a are passed through unchanged.
        return new FileBackedOpenHelper(configuration.a, this.name, this.file, this.inputStreamCallable, configuration.c.a, this.delegate.a(configuration));
    }
}
