package de.prinotro.vevacoreinterface.model

/**
 * Plain 3D coordinate (x, y, z) of the core library, for example a project point in metres.
 */
data class CorePoint3D(
    val x: Double,
    val y: Double,
    val z: Double
)
