package unnamed;

/** One imported field of an import result: its new id and name, whether it was imported, its uuid and the uuid it duplicates. */
public class RouteItem {
    public final Long id;
    public final String name;
    public final boolean successful;
    public final String uuid;
    public final String duplicateUuid;

    public RouteItem(Long id, String name, boolean successful, String uuid, String duplicateUuid) {
        this.id = id;
        this.name = name;
        this.successful = successful;
        this.uuid = uuid;
        this.duplicateUuid = duplicateUuid;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDuplicateUuid() {
        return duplicateUuid;
    }
}
