package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import de.prinotro.eva4mobile.common.gson.ByteArrayToBase64TypeAdapter;

/**
 * Factory used by the lazy Gson in `FieldExportJsonWriter`. Each call builds a new Gson with
 * adapters for `LocalDateTime`, `Instant` and byte arrays (as Base64).
 */
public final class GsonFactory extends Lambda<Gson> implements Function0<Gson> {
    public static final GsonFactory INSTANCE = new GsonFactory();

    @Override
    public final Gson invoke() {
        GsonBuilder builder = new GsonBuilder();
        builder = builder.registerTypeAdapter(LocalDateTime.class, new DateTimeTypeAdapter());
        builder = builder.registerTypeAdapter(Instant.class, new TimestampTypeAdapter());
        builder = builder.registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());

        return builder.create();
    }

    public GsonFactory() {
        // Arity 0: the function takes no arguments.
        super(0);
    }
}
