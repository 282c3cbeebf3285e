/*
 * Immutable sensor description combining name, type and unit with numeric geometry and sampling
 * settings, stored as plain Doubles with no range checks.
 */
package de.prinotro.vevacoreinterface.model

data class CoreSensor(
    val name: String,
    val sensorType: CoreSensorType,
    val unit: String,
    val bottomChassisHeight: Double,
    val cableSeposMarkerToUpperCoilDistance: Double,
    val samplesPerSecond: Double,
    val sensorBase: Double,
    val trackWidth: Double,
    val coilRadius: Double,
    val mechanicalTubeLength: Double
)
