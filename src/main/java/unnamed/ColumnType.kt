package unnamed

/** What a column of the target CSV export holds. */
enum class ColumnType {
    Identifier,
    Name,
    SourceField,
    LatLng,
    ProjectPosition,
    MilitaryGridPosition,
    Depth,
    Orientation,
    Extremum,
    Sensor,
    State,
    Remark,
    LastModified
}
