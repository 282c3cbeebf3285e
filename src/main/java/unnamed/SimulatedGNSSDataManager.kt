/*
 * Simulates a GNSS receiver by reading comma-separated coordinate lines from an asset file and
 * writing NMEA GGA sentences to a piped stream. startSending walks the lines in a loop, while
 * startPosLoop runs its own job that sweeps back and forth over the first cycle lines. While that
 * job is active the main loop stops writing. Both loops share fields and nmeaSentence, and a
 * non-null overrideSentence is written in place of the built sentence.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException
import java.io.PipedOutputStream

class SimulatedGNSSDataManager(private val mDevice: Device) :
    SimulatedBaseDataManager(mDevice) {

    override val fileName: String
        get() = gnssFile

    override val intervalBase: Int
        get() = deviceType
    private val gnssFile = "gnss.txt"
    private val deviceType = 1
    private var nmeaSentence = ""
    private var fields = listOf<String>()
    private var fieldIndex = 1
    private var fixType = FileFilters.FixQuality.FLOAT_RTK
    private var satelliteCount = 12
    private var hdop = 1.0
    override fun startSending(output: PipedOutputStream) {
        scope.launch {
           delay(1000)
           callback?.onConnectionStateChanged(mDevice.info.address, ConnectionState.CONNECTED)
            val bufferedReader = openAssetReader() ?: return@launch;
            val lines = bufferedReader.use { it.readLines() }
            while(isActive) {
                if(this@SimulatedGNSSDataManager.isActive) {
                    if(isRunning) {
                        if (fieldIndex >= lines.size) {
                            fieldIndex = 1
                        }
                        fields = lines.get(fieldIndex)
                            .split(",")
                        nmeaSentence = buildGgaSentence(fields.get(0), fields.get(1))
                        fieldIndex++
                    }
                    // While the position loop owns the stream, this loop writes nothing, so the
                    // two loops never interleave sentences.
                    if(posJob?.isActive != true) {
                        try {
                            writer.write(("" + (overrideSentence ?: nmeaSentence) + "\n").toByteArray())
                        } catch (ex: IOException) {
                            Logger2.e(ex, "Exception while writing simulated gnss data")
                        }
                        waitIfNecessary()
                    }
                }
            }
            super.closeStreams()
        }
    }

    private fun buildGgaSentence(lat: String?, lng: String?): String {
            // Only latitude and longitude come from the file. Time, hemispheres N/E, altitude and
            // geoid separation are fixed, and the checksum is appended after the trailing '*'.
            val sentence: String = ("\$GPGGA,000001," + lat + ",N," + lng + ",E,"
                    + fixType.description() + "," + satelliteCount + "," + hdop + ",400,M,34.5,M,,*")
        return sentence + checksum(sentence)
    }

    private fun loadFirstFix() {
        fieldIndex = 1
        // Builds the sentence from the file's first line and sets fieldIndex to 1, so the main
        // loop goes on from the second line.
        val line = openAssetReader()?.use { it.readLine() }?:""
        fields = line.split(",")
        nmeaSentence = buildGgaSentence(fields[0], fields[1])
    }

    private var posJob: Job? = null

    fun startPosLoop(cycle: Int) {
        posJob?.cancel()
        posJob = scope.launch {
            callback?.onConnectionStateChanged(
                mDevice.info.address,
                ConnectionState.CONNECTED
            )
            // Only the first cycle lines take part in the sweep.
            val lines = openAssetReader()?.use { it.readLines() }?.subList(0, cycle)
            var index = 0
            var up = true
            while (isActive) {
                if (this@SimulatedGNSSDataManager.isActive) {
                    fields = (lines?.get(index) ?: "").split(",")
                    nmeaSentence = buildGgaSentence(fields[0], fields[1])


                    try {
                        writer.write(((overrideSentence ?: nmeaSentence) + "\n").toByteArray())
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                    // The index moves only while isRunning is true. Otherwise the same position is
                    // written on every pass.
                    if(isRunning) {
                        // Ping-pong sweep: with cycle 4 the written indices run 0, 1, 2, 3, 2, 1,
                        // 0, 1, and so on.
                        if (up) {
                            index++
                            if (index >= cycle-1) {
                                up = false
                            }
                        } else {
                            index--
                            if (index <= 0) up = true
                        }
                    }
                }
                waitIfNecessary()
            }
        }
    }

    fun stopPosLoop() {
        posJob?.cancel()
    }

    override fun onActiveChanged(value: Boolean) {
        // The first fix is rebuilt before the base class handles the change, so the next write
        // starts from the file's first line.
        loadFirstFix()
        super.onActiveChanged(value)
    }

    override fun onUpdate() {
        super.onUpdate()
        loadFirstFix()
    }
    var overrideSentence: String? = null
    // named isRunning so that its field does not hide ProbeDataSource.running (the setter stays setRunning)
    var isRunning: Boolean = false

    fun reloadFirstFix() {
        loadFirstFix()
    }
}
