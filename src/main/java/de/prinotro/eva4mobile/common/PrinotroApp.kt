/*
 * Application object that starts logging and library setup, looks up the active user, registers
 * its own activity callbacks and a battery receiver when the process starts, and then serves as
 * the app-wide holder of shared state. It builds one cached Room database on first use; the first
 * time the database file is created, it adds triggers that record when rows change. Lifecycle
 * callbacks keep the latest NavigationDrawerActivity as currentActivity and suspend, resume or
 * unbind the copy protection around it. The copy protection reports back through onReady and
 * onError. runAfterInit runs AppInit's startup tasks once and queues other callers until they
 * finish. Many methods further down are other names for the same preferences, database or error
 * reporting.
 */
package de.prinotro.eva4mobile.common

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import android.os.Handler
import android.os.Looper
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import de.prinotro.eva4mobile.database.PrinotroDatabase
import java.util.Locale
import kotlin.system.exitProcess
import kotlinx.coroutines.MainScope
import unnamed.AppHelper
import unnamed.AppInit
import unnamed.AppLogTree
import unnamed.AppManager
import unnamed.AppPreferences
import unnamed.AppSettings
import unnamed.BatteryReceiver
import unnamed.CarrierManager
import androidx.core.content.ContextCompat
import unnamed.CopyProtectionRepository
import unnamed.CrashLog
import unnamed.CurrentUser
import unnamed.DatabaseMigrations
import unnamed.LibraryInit
import unnamed.LogChannel
import unnamed.Logger2
import unnamed.MeasurementController
import unnamed.MeasurementSelection
import unnamed.StateCallback
import unnamed.StringIds
import unnamed.SampleSoundPlayer
import unnamed.TouchBlockManager
import unnamed.UserRepository

/**
 * Registered as its own lifecycle listener in onCreate; the copy-protection repository gets this
 * object as its listener when it is built, and LibraryInit receives it in onCreate.
 */
class PrinotroApp : Application(), Application.ActivityLifecycleCallbacks, CopyProtectionRepository.Listener,
    LibraryInit.CrashHandler {
    companion object {
        @JvmStatic
        lateinit var instance: PrinotroApp

        /**
         * This accessor, instance() and appContext() all return the same object and do no extra
         * check.
         */
        @JvmStatic
        fun requireInstance(): PrinotroApp {
            return instance
        }

        @JvmStatic
        fun instance(): PrinotroApp {
            return instance
        }

        @JvmStatic
        @JvmName("getAppContext")
        fun appContext(): PrinotroApp {
            return instance
        }

        /**
         * Only onError calls this, and it posts the call to the UI thread first.
         */
        private fun showNoBleDialog(activity: AppCompatActivity) {
            AlertDialog.Builder(activity)
                .setTitle(StringIds.noBleSupportTitle)
                .setMessage(StringIds.noBleSupportMessage)
                .setPositiveButton(StringIds.ok, null)
                .show()
        }

        /**
         * Dismissing the startup error dialog, by its button or otherwise, closes the activity;
         * the dialog interface is not used.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onDialogDismissed(activity: NavigationDrawerActivity, di: DialogInterface) {
            activity.finish()
        }
    }

    /**
     * Filled once in onCreate; getMeasurementController and connectedDevice both read this field.
     */
    private var measurementController: MeasurementController? = null

    /** The recorder of the running measurement; null until onCreate made it. */
    fun getMeasurementController(): MeasurementController? = measurementController

    /** The measurement controller answers whether the carrier system's devices are connected. */
    val connectedDevice: MeasurementController?
        get() = measurementController

    /**
     * Holds only NavigationDrawerActivity instances, set in onActivityCreated and cleared in
     * onActivityDestroyed; other activities are never stored.
     */
    var currentActivity: AppCompatActivity? = null
        private set
    /**
     * Null until the first getDatabase call, and again right after onDataRecoveryFinished clears
     * it.
     */
    private var cachedDatabase: PrinotroDatabase? = null

    /** The app's database, for Kotlin callers; Java calls getDatabase(). */
    @get:JvmName("database")
    val database: PrinotroDatabase
        get() = getDatabase()

    /**
     * A non-null user's id is written under "Last_active_user" in the preferences file named after
     * the package; setting null leaves the stored id in place. apply() writes in the background.
     */
    var currentUser: CurrentUser? = null
        set(value) {
            field = value
            if (value != null) {
                val prefs = getSharedPreferences(packageName, MODE_PRIVATE)
                prefs.edit().putLong("Last_active_user", value.id).apply()
            }
        }

    /**
     * Coroutine scope on the main dispatcher; appScope returns this same object.
     */
    val scope = MainScope()
    val measurementSelection: MeasurementSelection by lazy { MeasurementSelection(appPreferences) }
    /**
     * Passing this makes the app the repository's listener, so onReady and onError arrive in this
     * class.
     */
    val copyProtection: CopyProtectionRepository by lazy { CopyProtectionRepository(appPreferences, this) }
    val manager = AppManager()
    /**
     * Built on first access; measurementSelection and copyProtection read it when they are built,
     * so touching either of them also creates it.
     */
    val appPreferences: AppPreferences by lazy {
        AppPreferences(this)
    }
    val helper: AppHelper by lazy {
        AppHelper(this)
    }

    private var lowInternalStorage = false
    private var lowExternalStorage = false
    private var initRunning = false
    /**
     * Actions that runAfterInit queued while AppInit is still running; they are run and removed
     * together when it finishes.
     */
    private val afterInitActions = mutableListOf<() -> Unit>()
    private var audioPermission = false

    val touchBlockManager: TouchBlockManager by lazy { TouchBlockManager(this) }
    /**
     * Runnables posted here run on the UI thread.
     */
    val dataHandler = Handler(Looper.getMainLooper())
    val appScope get() = scope

    var userReport: String? = null

    /**
     * Set to true by runAfterInit once AppInit has finished; after that, runAfterInit runs each
     * action right away.
     */
    var appReady = false

    var currentText = ""

    /**
     * The file is named "prinotro-db"; the callback and the migrations are attached only when a
     * new instance is built.
     */
    fun getDatabase(): PrinotroDatabase {
        // The built database is cached in "cachedDatabase", so later calls return the same instance
        // until resetDatabase clears it.
        return cachedDatabase ?: Room.databaseBuilder(applicationContext, PrinotroDatabase::class.java, "prinotro-db")
            .addCallback(
                object : RoomDatabase.Callback() {
                    // Room calls this only when the database file is first created, not when an
                    // existing file is opened or migrated. IF NOT EXISTS in the statements also
                    // makes a repeated run harmless.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)

                        // For "fields" this creates fieldsINSERTModTrig and fieldsUPDATEModTrig,
                        // both writing to the fieldsmod table.
                        buildModTriggers("fields").forEach { db.execSQL(it) }
                        buildModTriggers("projects").forEach { db.execSQL(it) }
                        buildModTriggers("boreholes").forEach { db.execSQL(it) }
                        buildModTriggers("surfacetracks").forEach { db.execSQL(it) }
                        buildModTriggers("mediaitems").forEach { db.execSQL(it) }
                        buildModTriggers("targets").forEach { db.execSQL(it) }
                        buildModTriggers("annotations").forEach { db.execSQL(it) }
                    }
                },
            )
            .addMigrations(*DatabaseMigrations.migrations)
            .build()
            .also { cachedDatabase = it }
    }

    /**
     * AppInit checks storage; the two flags are stored before onFinish is called, so callers learn
     * the results only through that callback.
     */
    fun runAppInit(onFinish: () -> Unit) {
        AppInit(
            this,
            object : AppInit.AppInitCallback {
                override fun onStartupComplete(lowInternalSpace: Boolean, lowExternalSpace: Boolean) {
                    // Both flags are stored before onFinish runs, so hasInternalStorageWarning and
                    // hasExternalStorageWarning already return the results inside the callback. The
                    // AppInit checks are true when the free space is below the limit.
                    lowInternalStorage = lowInternalSpace
                    lowExternalStorage = lowExternalSpace
                    onFinish()
                }
            },
        ).runStartupTasks()
    }

    /** The data recovery closed the database to copy its files; a fresh instance is opened. */
    fun onDataRecoveryFinished() {
        cachedDatabase = null
        getDatabase()
    }

    fun restartApp() {
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // removes the old back stack. The start request goes to the system before exitProcess(0)
        // ends this process.
        startActivity(
            Intent(this, NavigationDrawerActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            ),
        )
        exitProcess(0)
    }

    /**
     * Always returns true. The log is saved on every API level, but the app restarts only on API
     * 33 or lower; on API 34 it saves the log and does not restart.
     */
    override fun handleCrash(message: String): Boolean {
        CrashLog.save(this, message)

        // Restart only up to API 33
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            restartApp()
        }
        return true
    }

    /**
     * The message is a fixed English text, not a StringIds entry; closing the dialog finishes the
     * activity through onDialogDismissed.
     */
    private fun showStartupError(activity: NavigationDrawerActivity) {
        val builder = AlertDialog.Builder(activity)
        val dialog = builder.setMessage("E4mobile could not be started correctly. Please contact the support.")
            .setPositiveButton(StringIds.ok, null)
            .setOnDismissListener { di -> onDialogDismissed(activity, di) }
            .create()
        dialog.show()
    }

    fun reportError(error: Throwable) {
        // The error goes to reportException only when the current activity is a
        // NavigationDrawerActivity that is not finishing; otherwise it is silently dropped.
        currentActivity?.takeIf { !it.isFinishing }?.takeIf { it is NavigationDrawerActivity }?.let {
            (it as NavigationDrawerActivity).reportException(error)
        }
    }

    /**
     * Any result other than PERMISSION_GRANTED shows the startup error, which ends the activity
     * once the user dismisses it.
     */
    fun checkNotificationPermission(activity: NavigationDrawerActivity) {
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            showStartupError(activity)
        }
    }

    override fun onReady() {
        // The state is refreshed first, so that isProtectionActive below reads the new value.
        copyProtection.updateProtectionState()
        val activity = currentActivity

        if (activity != null && !activity.isFinishing && activity is NavigationDrawerActivity) {
            // The header is tinted when the preferences report an unsupported setup or when the
            // protection is active.
            activity.setHeaderTint(!appPreferences.isSupported() || copyProtection.isProtectionActive())
        }
    }

    override fun onError(error: CopyProtectionRepository.ErrorType) {
        // Error types other than NO_BLE_SUPPORT are ignored.
        if (error == CopyProtectionRepository.ErrorType.NO_BLE_SUPPORT) {
            val activity = currentActivity

            if (activity != null && !activity.isFinishing) {
                // Routed to the UI thread because building a dialog needs it and the callback's
                // thread is not fixed here.
                activity.runOnUiThread {
                    showNoBleDialog(activity)
                }
            }
        }
    }

    // Triggers that record the modification time of inserted or updated rows in the "<table>mod" table
    private fun buildModTriggers(table: String): List<String> {
        // Produces two statements, one for INSERT and one for UPDATE, with the table name filled
        // into %1 and the operation into %2.
        return listOf("INSERT", "UPDATE").map {
            // The trigger deletes the row's old entry before inserting the new one, so each
            // entityId keeps one timestamp. %% becomes a single % for strftime, and seconds are
            // multiplied by 1000 to give milliseconds, e.g. 5 s is stored as 5000.
            String.format("CREATE TRIGGER IF NOT EXISTS %1\$s%2\$sModTrig AFTER " +
                    "%2\$s ON %1\$s BEGIN    DELETE FROM %1\$smod WHERE " +
                    "%1\$smod.entityId=NEW.id;   " +
                    "INSERT INTO %1\$smod(entityId, time) VALUES (NEW.id, " +
                    "cast(strftime('%%s','now') as int) * 1000); END;", table, it)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(manager: NotificationManager?) {
        // Notification channels exist only from API 26; on older devices, or when no manager is
        // given, nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            manager != null
        ) {
            // Creating a channel with an id that already exists does not add a second channel, so
            // calling this on every activity creation is harmless.
            val channel =
                NotificationChannel(
                    "veva4_notifications",
                    "Status",
                    NotificationManager.IMPORTANCE_LOW,
                )

            manager.createNotificationChannel(channel)
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activity is NavigationDrawerActivity) {
            // Each new NavigationDrawerActivity replaces the previous one, for example after
            // recreate().
            currentActivity = activity
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            createNotificationChannel(notificationManager)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger2.tag("PrinotroApp" + LogChannel.SYSTEM.tag).i("Destroy Activity %s", activity.javaClass.simpleName)

        // Checks identity, so when an older, replaced instance is destroyed, the newer activity's
        // copy protection and carrier connections stay in place.
        if (activity == currentActivity && currentActivity is NavigationDrawerActivity) {
            copyProtection.unbindService(activity)
            CarrierManager.getInstance().clearConnections()
            currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is NavigationDrawerActivity) {
            // Copy protection is paused while the main activity is not in the foreground and
            // picked up again in onActivityResumed.
            copyProtection.suspendService()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is NavigationDrawerActivity) {
            copyProtection.resumeCopyProtection()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        Logger2.tag("PrinotroApp" + LogChannel.SYSTEM.tag).i("Start Activity %s", activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any other step, so code reached from here can already use the companion
        // accessors.
        instance = this
        // The log tree is planted before LibraryInit and before the first log line, so their
        // output is captured.
        Logger2.plant(AppLogTree())

        LibraryInit.init(this)

        Logger2.tag("PrinotroApp" + LogChannel.SYSTEM.tag)
            .i(" ---------- Starting PrinotroApp ---------- ")

        UserRepository.getInstance().getActiveUser(null)
        registerActivityLifecycleCallbacks(this)
        // The receiver stays registered for the whole process life.
        registerReceiver(BatteryReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        measurementController = MeasurementController.getInstance()
    }

    fun startCopyProtection() {
        copyProtection.startCopyProtection(currentActivity)
    }

    fun cancelCopyProtection(action: StateCallback?) {
        // A null action makes !! throw a NullPointerException before the repository is called;
        // renewCopyProtection behaves the same way.
        copyProtection.runAction(action!!, "de.prinotro.eva4mobile.CP_CANCEL")
    }

    fun renewCopyProtection(action: StateCallback?) {
        copyProtection.runAction(action!!, "de.prinotro.eva4mobile.CP_RENEW")
    }

    fun stopCopyProtection() {
        copyProtection.stopService()
    }

    /**
     * The flags stay false until AppInit's callback has run.
     */
    fun hasInternalStorageWarning() = lowInternalStorage

    fun hasExternalStorageWarning() = lowExternalStorage

    /**
     * Reflects internal storage only; low external storage does not count here.
     */
    fun isLowOnStorage() = lowInternalStorage

    /**
     * getSettings, settings, getSurveySettings and getPreferences all return the same
     * AppPreferences object.
     */
    fun getSettings(): AppPreferences = appPreferences

    fun settings(): AppPreferences = appPreferences

    /** The app-wide settings of the settings screen and the measurement screens. */
    val appSettings: AppSettings
        get() = AppSettings.getInstance()

    /** The app is the component that hands out the repositories and settings. */
    fun component(): PrinotroApp = this

    fun getComponent(): PrinotroApp = this

    /** The repositories are the database's data-access objects. */
    fun repositories(): PrinotroDatabase = getDatabase()

    /**
     * repositories, getRepositories, graph and routeDatabase all return the same cached database
     * that getDatabase returns.
     */
    fun getRepositories(): PrinotroDatabase = getDatabase()

    fun graph(): PrinotroDatabase = getDatabase()

    val routeDatabase: PrinotroDatabase
        get() = getDatabase()

    /** Switches the app's texts to the language with the given code, e.g. "de", and redraws the screen. */
    fun setLanguage(language: String) {
        val locale = Locale(language)
        // The default locale is changed for the whole process, not only for resources.
        Locale.setDefault(locale)
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
        // Only the stored main activity is recreated so that it reloads its texts; other screens
        // pick up the language when they are next created.
        currentActivity?.recreate()
    }

    /** The feature toggle changed: the main screen rebuilds its menu for the features now on or off. */
    fun applyFeatureToggle() {
        currentActivity?.invalidateOptionsMenu()
    }

    fun getSurveySettings(): AppPreferences = appPreferences

    fun getPreferences(): AppPreferences = appPreferences

    fun getFlasherState() = getProtectionState()

    fun setAudioPermission(granted: Boolean) {
        audioPermission = granted
    }

    fun hasAudioPermission() = audioPermission

    /** Builds the database during the startup tasks, so the first screen finds it ready. */
    fun initialize() {
        getDatabase()
    }

    /**
     * Runs the action once AppInit has finished; the first call starts AppInit. Actions that come
     * in while it runs wait for it.
     */
    fun runAfterInit(action: () -> Unit) {
        // Trace: call A starts AppInit and is queued; call B during the run is only queued; when
        // AppInit finishes, A and then B run, and later calls run immediately.
        if (appReady) {
            action()
            return
        }
        afterInitActions.add(action)
        if (!initRunning) {
            initRunning = true
            runAppInit {
                appReady = true
                initRunning = false
                // The queue is copied and cleared before running, so an action that calls
                // runAfterInit again runs directly and does not change the list being looped over.
                val actions = afterInitActions.toList()
                afterInitActions.clear()
                actions.forEach { it() }
            }
        }
    }

    /** Called by the main activity once a user has logged in: starts the copy protection. */
    fun onLogin(activity: NavigationDrawerActivity) {
        Logger2.tag("PrinotroApp" + LogChannel.SYSTEM.tag).i("Login in %s", activity.javaClass.simpleName)
        startCopyProtection()
    }

    /** The copy-protection service changed its state. */
    fun notifyStateChanged() {
        // Re-reads the protection state and retints the header, just as the repository's ready
        // callback does.
        onReady()
    }

    fun requestSync(callback: StateCallback) {
        // A sync request is the same as a renewal of the copy protection, including the exception
        // on a null callback.
        renewCopyProtection(callback)
    }

    fun requestTimeSync(callback: StateCallback) {
        // Unlike renewal, a non-null callback is required here at compile time.
        copyProtection.runAction(callback, "de.prinotro.eva4mobile.CP_INFO")
    }

    fun reportException(error: Throwable) {
        reportError(error)
    }

    fun recordException(error: Throwable) {
        logException(error)
    }

    /** Audio may be recorded once the user granted the audio permission. */
    fun isRecordingAllowed() = audioPermission

    fun getContext(): android.content.Context = applicationContext

    /**
     * The error is always logged, but it reaches the screen only under reportError's activity
     * conditions.
     */
    fun logException(error: Throwable) {
        Logger2.error(error)
        reportError(error)
    }

    fun handle(error: Throwable) {
        reportException(error)
    }

    fun logMessage(message: String) {
        Logger2.tag("PrinotroApp" + LogChannel.SYSTEM.tag).i(message)
    }

    fun getProtectionState() = copyProtection.getCopyProtectionState()

    // needed by BoreholeFragment: the beep for each pass counted during a SEPOS borehole measurement
    val detectionFeedback = SampleSoundPlayer.Tone()
}
