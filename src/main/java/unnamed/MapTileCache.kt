package unnamed

import java.io.File

/**
 * The offline map tiles stored in the tile directory.
 */
object MapTileCache {

    enum class SizeUnit(val stringRes: Int) {
        BYTE(R.string.size_unit_byte),
        KILOBYTE(R.string.size_unit_kilobyte),
        MEGABYTE(R.string.size_unit_megabyte),
        GIGABYTE(R.string.size_unit_gigabyte)
    }

    /**
     * Size of all cached tiles as a number text and its unit, e.g. ("1.5", MEGABYTE).
     */
    @JvmStatic
    fun getSize(): Pair<String, SizeUnit> = format(tileFiles().sumOf { it.length() })

    /**
     * Deletes every cached tile.
     */
    @JvmStatic
    fun clear() {
        tileFiles().forEach { it.delete() }
    }

    private fun tileFiles(): List<File> =
        AppStorage2.getTileDirectory().walkTopDown().filter { it.isFile }.toList()

    /**
     * Formats a byte count in the largest unit that keeps the number at 1 or more, with at most
     * one fraction digit: 0 gives ("0", BYTE), 1536 gives ("1.5", KILOBYTE).
     */
    @JvmStatic
    fun format(bytes: Long): Pair<String, SizeUnit> {
        var value = bytes.toDouble()
        var unit = SizeUnit.BYTE
        while (value >= 1024 && unit.ordinal < SizeUnit.values().size - 1) {
            value /= 1024
            unit = SizeUnit.values()[unit.ordinal + 1]
        }
        val text = if (unit == SizeUnit.BYTE || value % 1.0 == 0.0) value.toLong().toString()
        else String.format(java.util.Locale.ROOT, "%.1f", value)
        return Pair(text, unit)
    }
}
