/*
 * Lists the columns a target list export can hold, each paired with the string resource of its
 * title. The declaration order is the enum order that values() and ordinal() follow.
 */
package unnamed;

/** The columns a target list export can hold, each with its title. */
public enum ItemKind {
    Identifier(R.string.column_identifier),
    Name(R.string.column_name),
    SourceField(R.string.column_source_field),
    LatLng(R.string.column_lat_lng),
    ProjectPosition(R.string.column_project_position),
    MilitaryGridPosition(R.string.column_mgrs),
    Depth(R.string.column_depth),
    Orientation(R.string.column_orientation),
    Sensor(R.string.column_sensor),
    Extremum(R.string.column_extremum),
    Remark(R.string.column_remark),
    State(R.string.column_state),
    LastModified(R.string.column_last_modified);

    /**
     * String resource id of the column's title, also returned by getTitleRes.
     */
    public final int titleRes;

    ItemKind(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
