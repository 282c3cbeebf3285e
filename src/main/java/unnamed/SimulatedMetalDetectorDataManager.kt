package unnamed

import java.io.PipedOutputStream

/**
 * Simulates a metal detector device: each step writes one MDMES sentence per probe,
 * `$MDMES,<probe number>,<value>,-10T*<checksum>`, the field layout the probes' protocol parser reads.
 */
class SimulatedMetalDetectorDataManager(device: Device) : SimulatedMeasurementStreamer(device, 1), SensorInfoStreamer {

    private var matrix = false

    override fun setMatrix(matrix: Boolean) {
        this.matrix = matrix
    }

    override suspend fun writeFrame(output: PipedOutputStream, line: String) {
        for (probe in device.probes) {
            val sentence = "\$MDMES," + probe.number + "," + line + "," + PowerOfTenUnit.Power.POWER_MINUS_10.symbol + "*"
            output.write((sentence + checksum(sentence) + "\r\n").toByteArray())
        }
    }
}
