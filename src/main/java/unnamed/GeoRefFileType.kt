package unnamed

/** File extensions of the geo-referenced overlay maps the view options import. */
object GeoRefFileType {
    const val DXF_GEO_REF_FILE = "dxf"
    const val SHP_GEO_REF_FILE = "shp"
}
