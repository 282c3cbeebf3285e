/*
 * Base for simulated probe data sources that stream generated data through an in-process pipe.
 * onActiveChanged creates the piped pair, starts a DataReaderThread on the input end and hands the
 * output end to the subclass's startSending. Subclasses supply fileName, which openAssetReader
 * opens from the app assets, and intervalBase, which sets the pacing that waitIfNecessary
 * enforces. onUpdate stops the timer, cancels job and connection, and closes the pipe. Because of
 * that, onActiveChanged must run first, or the lateinit streams throw when closed.
 */
package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay

abstract class SimulatedBaseDataManager(
    val device: Device
) : ProbeDataSource(device) {
    private var lastConnectTime: Long = 0L

    private val job = SupervisorJob()

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + job)

    var fastMode = false

    val exceptionHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key)

    /**
     * Parses the character whose code is errorCode.code as a decimal digit, e.g. code 51 gives
     * '3', which gives 3. Any character other than a digit makes toInt throw
     * NumberFormatException.
     */
    val errorDigit: Int get() = errorCode.code.toChar().toString().toInt()
    private var errorCode = LowLevelCode.NO_ERROR
    var errorIndex = -1
        private set

    var isActive: Boolean = true
        private set

    lateinit var writer: PipedOutputStream
    lateinit var input: PipedInputStream

    abstract val fileName: String

    abstract val intervalBase: Int
    /**
     * Milliseconds per step: intervalBase 4 gives 250, or 500 in fastMode. Integer division
     * truncates, so intervalBase above 1000 gives 0, and intervalBase 0 throws
     * ArithmeticException.
     */
    val delayMs: Int get() = (1000 / intervalBase) * (if (fastMode) 2 else 1)

    override fun onConnect() {
        if (!running) return
        callback?.onWarning(device.info.address, device.info.name)
    }

    override fun onDisconnect() {
        if (!running) return
        callback?.onInfo(device.info.address, device.info.name)
    }

    override fun onActiveChanged(isActive: Boolean) {
        writer = PipedOutputStream()
        // The pipe holds 4096 bytes, and a writer blocks once the reader falls that far behind.
        input = PipedInputStream(writer, 4096)

        callback?.onConnectionStateChanged(device.info.address, ConnectionState.CONNECTING)

        connection = DataReaderThread(PrinotroApp.instance.getSettings(), this, input, listener)
        connection?.start()
        // Sets the baseline from which waitIfNecessary measures the first interval.
        lastConnectTime = System.currentTimeMillis()


        startSending(writer)
        timer.start()
    }

    abstract fun startSending(writer: PipedOutputStream)

    override fun onPoll() {
        callback?.onConnectionStateChanged(device.info.address, ConnectionState.CONNECTION_FAILED)
    }

    override fun onUpdate() {
        timer.stop()

        job.cancel()
        connection?.cancel()

        closeStreams()
    }

    // XOR of all characters between the first and the last one, as two hex digits
    fun checksum(dataString: String): String {
        var sum = 0
        // Needs at least two characters, or substring throws. For example, "$AB*" gives 0x41 xor
        // 0x42 = 0x03, which is formatted as "03".
        val sequence = dataString.substring(1, dataString.length - 1)
        for (i in sequence.indices) {
            val c: Char = sequence[i]
            sum = sum xor c.code
        }
        return String.format(Locale.ROOT, "%02X", sum)
    }

    fun closeStreams() {
        val reader = openAssetReader()
        reader?.close()

        writer.close()
        input.close()
    }

    suspend fun waitIfNecessary() {
        val currentMillis = System.currentTimeMillis()
        // Suspends for the rest of the interval: delayMs 250 with 100 ms elapsed gives delay(150).
        if ((currentMillis - lastConnectTime) < delayMs) {
            val diff = delayMs - (currentMillis - lastConnectTime)
            delay(diff)
        }
        // Read again after the delay, so the next interval starts when sending resumes.
        lastConnectTime = System.currentTimeMillis()
    }

    fun openAssetReader(): BufferedReader? {
        if (fileName.isEmpty()) {
            return null
        }

        val context = PrinotroApp.instance.applicationContext

        // Throws if the asset does not exist. The returned reader wraps the stream, so closing the
        // reader closes the stream as well.
        val stream = context.assets.open(fileName)
        return BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
    }
}
