package unnamed

import java.io.PipedOutputStream

/**
 * Simulates a magnetometer device: each step writes one FLMES sentence per probe,
 * `$FLMES,<probe number>,<value>,-10T*<checksum>`, the value in units of 10^-10 T, and on a SEPOS
 * carrier one FLCUS sentence.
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
        // On a SEPOS carrier the device also sends its distance sensor's state, `$FLCUS,1,S,<A|P>,0,0`:
        // A for the step of a distance pulse (the burst cycle that applyProbeFlags runs while measuring), else P.
        if (CarrierManager.getInstance().carrierSystem?.vehicle?.position?.sensorPosition.let { it != null && it != SeposDistance.NO_SEPOS }) {
            val sentence = "\$FLCUS,1,S," + (if (isReady) "P" else "A") + ",0,0*"
            output.write((sentence + checksum(sentence) + "\r\n").toByteArray())
        }
    }
}
