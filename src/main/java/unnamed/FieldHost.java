package unnamed;

/** The screen that hosts the pages of one field and hands them the field's description. */
public interface FieldHost {
    ProjectDescription getFieldDescription();

    NamedRecord getFieldDescr();
}
