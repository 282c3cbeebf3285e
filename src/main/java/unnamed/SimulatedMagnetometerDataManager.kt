package unnamed

import java.io.PipedOutputStream

/**
 * Simulates a magnetometer device: each step writes one FLMES sentence per probe,
 * `$FLMES,<probe number>,<value>,-10T*<checksum>`, the value in units of 10^-10 T.
 */
class SimulatedMagnetometerDataManager(device: Device) : SimulatedMeasurementStreamer(device, 1), SensorInfoStreamer {

    private var matrix = false

    override fun setMatrix(matrix: Boolean) {
        this.matrix = matrix
    }

    override suspend fun writeFrame(output: PipedOutputStream, line: String) {
        for (probe in device.probes) {
            val sentence = "\$FLMES," + probe.number + "," + line + "," + PowerOfTenUnit.Power.POWER_MINUS_10.symbol + "*"
            output.write((sentence + checksum(sentence) + "\r\n").toByteArray())
        }
    }
}
