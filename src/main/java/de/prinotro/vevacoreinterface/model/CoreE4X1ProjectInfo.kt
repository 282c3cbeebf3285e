/*
 * Immutable project record holding a name, an optional georeference and the project's planned
 * fields.
 */
package de.prinotro.vevacoreinterface.model

data class CoreE4X1ProjectInfo(
    val projectName: String,
    val georeference: CoreGeoPoint?,
    val plannedFields: List<CorePlannedField>
)
