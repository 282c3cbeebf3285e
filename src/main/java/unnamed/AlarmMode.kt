package unnamed

/**
 * How a probe alarm is signalled; stored under the alarm-mode setting as [value].
 */
enum class AlarmMode(val value: Int, val stringRes: Int) {
    OFF(0, R.string.alarm_mode_off),
    ACOUSTIC(1, R.string.alarm_mode_acoustic),
    OPTICAL(2, R.string.alarm_mode_optical),
    ACOUSTIC_OPTICAL(3, R.string.alarm_mode_acoustic_optical)
}
