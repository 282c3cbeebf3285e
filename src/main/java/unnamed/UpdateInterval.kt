package unnamed

/**
 * Display refresh interval of the sensor views in milliseconds, stored as [value].
 */
enum class UpdateInterval(val value: Int, val stringRes: Int) {
    FAST(100, R.string.update_interval_fast),
    NORMAL(250, R.string.update_interval_normal),
    SLOW(500, R.string.update_interval_slow),
    VERY_SLOW(1000, R.string.update_interval_very_slow)
}
