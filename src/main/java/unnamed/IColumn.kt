package unnamed

/** One column of the target CSV export: what it holds, whether it is written and where. */
interface IColumn {
    val type: ColumnType
    val enabled: Boolean
    val position: Int
}
