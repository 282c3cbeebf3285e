package unnamed

import java.io.PipedOutputStream

/**
 * Simulates a metal detector device: each step writes one MDMES sentence of 11 fields per probe,
 * `$MDMES,<probe number>,<value>,0,0,0,0,0,0,0*<checksum>`.
 */
class SimulatedMetalDetectorDataManager(device: Device) : SimulatedMeasurementStreamer(device, 1), SensorInfoStreamer {

    private var matrix = false

    override fun setMatrix(matrix: Boolean) {
        this.matrix = matrix
    }

    override suspend fun writeFrame(output: PipedOutputStream, line: String) {
        for (probe in device.probes) {
            val sentence = "\$MDMES," + probe.number + "," + line + ",0,0,0,0,0,0,0*"
            output.write((sentence + checksum(sentence) + "\r\n").toByteArray())
        }
    }
}
