package unnamed

/**
 * A place exported files can go: the app's own export directory, a removable volume (SD card) or a
 * USB mass storage device, or sharing them with another app. path is where the files end up (a
 * removable volume is known by its uuid), label is shown in the option list, and isDisabled is set
 * when the storage has too little free space left; such a choice must be confirmed first.
 */
sealed class ExportOption2(val path: String, val label: String, val isDisabled: Boolean) {

    /** Low space needs a confirmation before the files are written. */
    fun requiresConfirmation(): Boolean = isDisabled

    /** Options checked against the smaller space limit (500 MB, local storage). */
    interface Short

    /** Shown with the primary icon: the app's own storage. */
    sealed class Primary(path: String, label: String, isDisabled: Boolean) : ExportOption2(path, label, isDisabled)

    /** Shown with the secondary icon: SD cards and other removable volumes. */
    sealed class Secondary(path: String, label: String, isDisabled: Boolean) : ExportOption2(path, label, isDisabled)

    /** Shown with the tertiary icon: USB mass storage. */
    sealed class Tertiary(path: String, label: String, isDisabled: Boolean) : ExportOption2(path, label, isDisabled)

    /** Shown with a fixed title from the resources. */
    sealed class Fixed : ExportOption2("", "", false)

    class LocalStorage(path: String, label: String, isDisabled: Boolean) : Primary(path, label, isDisabled), Short

    class SdCard(path: String, label: String, isDisabled: Boolean) : Secondary(path, label, isDisabled)

    class UsbDevice(path: String, label: String, isDisabled: Boolean) : Tertiary(path, label, isDisabled)

    object Share : Fixed()
}
