package unnamed;

/** The kind of project file an import pipeline reads. */
public enum ImportSourceType {
    E4X1,
    E4X2,
    EPR
}
