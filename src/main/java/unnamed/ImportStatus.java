package unnamed;

/** How the boreholes of a borehole plan are laid out: a regular grid kind, imported or unbounded. */
public enum ImportStatus {
    DEFAULT, SQUARE, SHIFTED, INV_SHIFTED, IMPORTED, INFINITE
}
