package unnamed;

/**
 * A screen with an edit form: back asks before leaving it with unsaved changes.
 */
public interface FormFragment {
    boolean hasChanges();

    void discardChanges();

    /** Returns false when the changes could not be saved; the user then stays on the form. */
    boolean saveChanges();
}
