package unnamed

import java.io.IOException
import java.io.PipedOutputStream
import java.util.Locale
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SimulatedCompassDataManager(device: Device) : SimulatedBaseDataManager(device), ResultCallback<DataPoint> {
    override val fileName: String = ""
    override val intervalBase: Int = 10
    private var previousData: TrackPoint? = null
    private var currentData: TrackPoint? = null
    var fixedAzimuth: Int? = null

    override fun startSending(output: PipedOutputStream) {
        scope.launch {
            while (isActive) {
                if (this@SimulatedCompassDataManager.isActive) {
                    try {
                       // Local copies let the null checks smart-cast and keep both points from the
                       // same moment, since onResult may replace the fields mid-iteration.
                       val previousData = previousData
                        val currentData = currentData

                        // Nothing is written until two track points have arrived.
                        if (previousData != null && currentData != null) {
                            // A fixed azimuth wins over the one derived from the last two points
                            val azimuth: Number = fixedAzimuth?.toDouble()
                                    ?: NavigationMath.bearing(previousData.createRegion().offset, currentData.createRegion().offset)

                            // Locale.US keeps a dot as the decimal separator, so 12.34 is always
                            // written as "12.3".
                            output.write((String.format(Locale.US, "%.1f,0.2,0.1", azimuth) + "\n").toByteArray())
                        }
                    } catch (e: IOException) {
                        Logger2.e(e, "Exception while writing simulated compass data")
                    }
                }

                // Runs every pass, even when nothing was written, so the loop never spins
                // unthrottled.
                waitIfNecessary()
            }
        }
    }

    override fun onResult(result: DataPoint) {
        if (result is TrackPoint) {
            previousData = currentData
            currentData = result
        }
    }
}
