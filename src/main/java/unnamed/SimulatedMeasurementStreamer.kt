package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.PipedOutputStream
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.random.Random

/**
 * Base for simulators that calculate measurement values and write them as ASCII lines
 * to an output stream at a fixed rate.
 */
abstract class SimulatedMeasurementStreamer(device: Device, private val scale: Int) : SimulatedBaseDataManager(device) {

    // Declared first: the interval they give is read by the initializers below.
    private val debugTag = ""
    private val debugMod = 40

    // Configure exponential decay/growth curve.
    private var activePhase = true
    private var phaseSign = 1
    private var decayProgress = 0.05f
    private var stepIndex = 0

    // Baseline configuration.
    var normalOffset = PrinotroApp.instance.getSettings().cacheSize * scale
    private var peakValue = PrinotroApp.instance.getSettings().maxTrackPoints * 1 + 1
    /**
     * This is the number of steps in maxSegments seconds. For example, 5 segments at 100 ms per
     * step gives 50 steps.
     */
    private var cyclePeriod = PrinotroApp.instance.getSettings().maxSegments * 1000 / delayMs
    private var randomMode = PrinotroApp.instance.getSettings().isOfflineMode
    private var jitterRange = PrinotroApp.instance.getSettings().bufferCount * scale
    private var baseline = PrinotroApp.instance.getSettings().gridSize * scale

    // Phase progression state.
    private var burstMode = false
    private var burstActive = false
    private var spikePending = false
    private var requestsInCycle = 0
    private var spikeActive = false
    private var peakActive = false
    private var cyclePosition = 0
    private var emittingLow = false
    private var settleSteps = 15
    private var readyCountdown = 3
    private var valueMax = 3
    private var initialized = true
    private var enabled = true


    /**
     * Begin streaming periodic measurements into the provided output stream.
     */
    override fun startSending(output: PipedOutputStream) {
        scope.launch(exceptionHandler) {
            delay(1000)
            callback?.onConnectionStateChanged(device.info.address, ConnectionState.CONNECTED)
            // Starting at a random step places the first samples at a random point on the growth
            // curve.
            stepIndex = Random.nextInt(300)
            settleSteps = 15
            requestsInCycle = 0
            isReady = true
            cyclePosition = cyclePeriod

            while (this.isActive) {
                // If this flag is off, the step is skipped but the loop keeps waiting, so
                // streaming resumes without restarting the coroutine.
                if (this@SimulatedMeasurementStreamer.isActive) {
                    val value = nextValue()
                    updateState()
                    try {
                        val sign = if (value>-1) "+" else "-"
                        // Sign and magnitude are sent separately as at least six uppercase hex
                        // digits, so -255 becomes "H-0000FF" and 0 becomes "H+000000". Magnitudes
                        // above 0xFFFFFF print more digits.
                        val messageLine = "H" + sign +String.format(Locale.ROOT, "%06X", abs(value))
                        writeFrame(output, messageLine)
                    } catch (e: IOException) {
                        Logger2.e(e, "Error writing simulated measurements")
                    }

                    stepIndex++
                }

                waitIfNecessary()
            }
        }
    }

    /**
     * Generate the next simulated measurement sample.
     */
    fun nextValue(): Int {
        if (randomMode) {
            // Random value with a random sign inside the scaled limits.
            val sign = if (Random.nextBoolean()) 1 else -1
            // The lower bound is inclusive and the upper bound is exclusive, so scale must be
            // positive or nextInt throws.
            return sign * Random.nextInt(100 * scale, 100000 * scale)
        }
        // Simulate exponential growth and decay around the base counts.
        var value = normalOffset
        if (activePhase) {
            // Growth is 1.05^stepIndex truncated. For example, step 20 gives 2.65, which becomes
            // 2. When this reaches normalOffset, the curve switches to decay from step 0.
            val grown = (1 + decayProgress).toDouble().pow(stepIndex).toFloat().toInt()
            if (grown >= normalOffset) {
                // Swap direction once we reach the top of the growth curve.
                activePhase = false
                stepIndex = 0
            } else {
                value = grown
            }
        } else {
            // Decay is normalOffset * 0.95^stepIndex, so 1000 at step 10 gives 598. The curve
            // flips sign and restarts once truncation reaches 0.
            value = (value.toFloat() * (1 - decayProgress).toDouble().pow(stepIndex).toFloat()).toInt()
            if (value == 0) {
                // Restart the curve with inverted sign once we fall to zero.
                activePhase = true
                phaseSign *= -1
                stepIndex = 0
            }
        }
        // The sample is baseline plus the signed curve plus jitter. In random mode the curve and
        // baseline are skipped.
        return baseline + value * phaseSign + nextJitter()
    }

    /**
     * Advance internal simulation state for burst/spike behaviour.
     */
    private fun updateState() {
        if (!enabled) return

        // While a spike runs, burst counting stops. Ready returns on the fourth step after it
        // drops, and the peak flag clears on the fourth step after it is set.
        if (spikeActive) {
            // Refresh the ready flag for spike mode.
            if (valueMax <= 0) {
                initialized = true
                valueMax = 3
            }
            if (!initialized) {
                valueMax--
            }

            if (readyCountdown <= 0) {
                // Drop the peak flag once its countdown is consumed.
                peakActive = false
                readyCountdown = 3
            }
            if (peakActive) {
                readyCountdown--
            }
        } else if (burstActive) {
            // cyclePosition counts down once per step, so one pulse is counted per cyclePeriod
            // steps. A cyclePeriod below 2 never reaches branch 1.
            cyclePosition--

            when (cyclePosition) {
                0 -> {
                    // Reset burst cycle and mark as ready for the next request window.
                    emittingLow = false
                    cyclePosition = cyclePeriod
                    initialized = true
                }

                1 -> {
                    // Low only on the first pulse of a cycle; count the pulse.
                    emittingLow = requestsInCycle == 0
                    initialized = false
                    requestsInCycle++
                }
            }

            // initialized is false from a pulse until the cycle resets. The counter resets here,
            // so peakActive is set only on the step where the count reaches peakValue.
            if (burstMode && requestsInCycle >= peakValue && !initialized) {
                // Reset burst counter once the allowed number of pulses is reached.
                requestsInCycle = 0
                if (spikePending) {
                    // Setup a spike sequence after all pulses are emitted.
                    spikePending = false
                    spikeActive = true
                }
                peakActive = true
            } else {
                // Continue emitting pulses but ensure the peak flag is cleared.
                peakActive = false
            }
        }
    }

    /**
     * Update runtime configuration values based on the current application settings.
     */
    fun refreshConstants() {
        val settings = PrinotroApp.instance.getSettings()
        scope.launch(exceptionHandler) {
            delay(1000)
            // New values are applied on the main thread, one second after the call.
            withContext(Dispatchers.Main) {
                normalOffset = settings.cacheSize * scale
                peakValue = settings.maxTrackPoints + 1
                cyclePeriod = settings.maxSegments * 1000 / delayMs
                randomMode = settings.isOfflineMode
                jitterRange = settings.bufferCount * 1000
                baseline = settings.gridSize * 1000
            }
        }
    }

    fun restartCycle(running: Boolean) {
        burstActive = running
        settleSteps = 15
        requestsInCycle = 0
        initialized = true
        cyclePosition = cyclePeriod
    }

    /**
     * Apply new configuration values to the simulator.
     * @param burstActive enable or disable burst pattern
     * @param spikeEnabled enable the peak flag once the configured number of pulses is reached
     */
    fun configure(burstActive: Boolean, spikeEnabled: Boolean) {
        // Apply new configuration values and reset the simulation state.
        restartCycle(burstActive)
        burstMode = spikeEnabled
        settleSteps = 15
        requestsInCycle = 0
        initialized = true
        cyclePosition = cyclePeriod
    }

    /**
     * Random jitter in [-jitterRange, jitterRange], or 0 when no jitter range is configured.
     */
    fun nextJitter(): Int {
        // The upper bound is exclusive, hence the +1. A negative jitterRange makes nextInt throw.
        return if (jitterRange!=0) Random.nextInt(-jitterRange, jitterRange + 1) else 0
    }

    /**
     * Write a single measurement line to the simulated output stream.
     * @param output simulator stream
     * @param line ASCII line built from a value of [nextValue]
     */
    @Throws(IOException::class)
    abstract suspend fun writeFrame(output: PipedOutputStream, line: String)

    val isRunning: Boolean
        get() = burstActive

    val isInSpike: Boolean
        get() = spikeActive

    val isInPeak: Boolean
        get() = peakActive

    val isLow: Boolean
        get() = emittingLow

    var isReady: Boolean
        get() = initialized
        set(value) {
            initialized = value
        }

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    override val fileName: String
        get() = debugTag

    override val intervalBase: Int
        get() = debugMod
}
