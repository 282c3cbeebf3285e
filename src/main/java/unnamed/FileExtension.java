package unnamed;

/** File name extensions of the files the import reads; toString gives the extension with its dot. */
public enum FileExtension {
    JSON(".json"),
    EVA2_PROJECT(".epr"),
    EVA2_FIELD(".efl");

    private final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
