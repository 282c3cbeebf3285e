package unnamed;

/**
 * Stores the plan type of a borehole field (ImportStatus) as its position in the enum; null stays
 * null.
 */
public class ImportStatusConverter {
    public ImportStatus toImportStatus(Integer value) {
        return value == null ? null : ImportStatus.values()[value];
    }

    public Integer fromImportStatus(ImportStatus status) {
        return status == null ? null : status.ordinal();
    }
}
