package unnamed;

import java.util.Date;

/**
 * A row of `projects`. It is the ArchiveEntry the project DAO reads and writes (id in size, name in
 * key, uuid in author, createdAt in date, additionalJsonData in hash, the position in state), with
 * the column names as accessors.
 */
public class ProjectEntity extends ArchiveEntry {
    /** Preference key prefix (plus the project) of the time of the next archive check. */
    public static final String KEY_PREFIX = NEXT_ARCHIVE_CHECK;

    public static final String PREF_KEY_PREFIX = NEXT_ARCHIVE_CHECK;

    public ProjectEntity(String name, String uuid, Date createdAt) {
        super(name, uuid, createdAt);
    }

    public long getId() {
        return getSize();
    }

    public void setId(long id) {
        setSize(id);
    }

    public String getName() {
        return getKey();
    }

    public void setName(String name) {
        setKey(name);
    }

    /** A project is shown by its name (the settings page's title). */
    @Override
    public String getDisplayName() {
        return getName();
    }

    public String getUuid() {
        return getAuthor();
    }

    public void setUuid(String uuid) {
        setAuthor(uuid);
    }

    public String getSimpleKey() {
        return getAuthor();
    }

    public Date getCreatedAt() {
        return getDate();
    }

    public String getJson() {
        return getHash();
    }

    public void setJson(String json) {
        setHash(json);
    }

    // needed by LegacyExportPipeline
    /** The project's geodetic configuration, its reference point; a KML export needs it. */
    public GeoPosition getConfig() {
        return getReferencePoint();
    }
}
