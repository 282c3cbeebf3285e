package unnamed;

/** A screen that shows one field: its descriptor, or null when it was not handed one. */
public interface FieldIdentityProvider {
    NamedRecord getFieldDescriptor();
}
