/*
 * Holds the metadata of one archived project as a mutable record. The constructor sets only key,
 * author and date, and the rest are filled in later through setters. A single GeoPosition field is
 * read by getState, getReferencePoint, getZeroGeoRef and getGeoReference, and written by both
 * setState and setZeroGeoRef, so a change through any of these is seen by all of them.
 * getDisplayName returns the key, so setKey also changes the displayed name.
 */
package unnamed;

import java.util.Date;

public class ArchiveEntry
{
    /**
     * A shared key string, not tied to any single entry; it is static and not final, so an
     * assignment changes it for every user of the class.
     */
    public static String NEXT_ARCHIVE_CHECK = "nextArchiveCheck";
    public String key;
    public String author;
    public Date date;
    public String title;
    public String fileName;
    public long size;
    public GeoPosition state;
    public String archivePath;
    public String hash;
    public boolean enabled;

    /**
     * Title, file name, archive path, hash and state stay null, size stays 0 and enabled stays
     * false until their setters are called.
     */
    public ArchiveEntry(String key, String author, Date date)
    {
        this.key = key;
        this.author = author;
        this.date = date;
    }

    public String getHash()
    {
        return hash;
    }

    public Date getDate()
    {
        return date;
    }

    public String getArchivePath()
    {
        return archivePath;
    }

    public void setHash(String hash)
    {
        this.hash = hash;
    }

    public long getSize()
    {
        return size;
    }

    public String getTitle()
    {
        return title;
    }

    public String getKey()
    {
        return key;
    }

    public String getFileName()
    {
        return fileName;
    }

    public GeoPosition getState()
    {
        return state;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setArchivePath(String archivePath)
    {
        this.archivePath = archivePath;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setState(GeoPosition state)
    {
        this.state = state;
    }

    /** The project's geodetic reference point (columns latitude, longitude, heightAbvEllipsoid). */
    public GeoPosition getReferencePoint()
    {
        return state;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    // needed by FieldSettingsFragment: the project's name (its key) and zero geo reference
    public String getDisplayName() {
        // The display name is the key itself, so it follows any later setKey call.
        return key;
    }

    public GeoPosition getZeroGeoRef() {
        return state;
    }

    /**
     * Writes the same field as setState, so this also replaces the value returned by
     * getReferencePoint and getGeoReference.
     */
    public void setZeroGeoRef(GeoPosition state) {
        this.state = state;
    }

    // needed by GeoRefFieldFragment
    public GeoPosition getGeoReference() {
        return state;
    }
}
