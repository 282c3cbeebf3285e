package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp

/**
 * Provides access to the [AppPreferences] of the application
 */
object AppServiceProvider : () -> AppPreferences {
    /**
     * The preferences are looked up again on every call.
     */
    override fun invoke(): AppPreferences = PrinotroApp.instance.appPreferences
}
