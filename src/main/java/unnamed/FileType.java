package unnamed;

/** The app's own file kinds; each one prints as its file name extension. */
public enum FileType {
    BOREHOLE_PLAN("bma"),
    RECOVERY_ZIP("zip"),
    CSV("csv");

    private final String extension;

    FileType(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
