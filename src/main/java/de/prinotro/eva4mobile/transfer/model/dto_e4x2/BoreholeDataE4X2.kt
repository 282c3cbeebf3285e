/*
 * Maps one borehole record to and from JSON through Gson, binding each annotated property to its
 * PascalCase key. The two transient fields are skipped by Gson: the import hook stores leftover
 * properties as a JsonObject, while export returns a separately assigned string, so the two are
 * not linked here.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import unnamed.ExportableAdditionalProperties
import unnamed.ImportableAdditionalProperties
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class BoreholeDataE4X2(
	@SerializedName("BoreholeOrientation")
	val boreholeOrientation: BoreholeOrientationE4X2?,

	@SerializedName("BoreholeStatus")
	val boreholeStatus: BoreholeStatusE4X2? = BoreholeStatusE4X2.Undefined,

	@SerializedName("BoreholeInspection")
	val boreholeInspection: BoreholeInspectionE4X2? = BoreholeInspectionE4X2.None,

	@SerializedName("BoreholeTopLocation")
	val boreholeTopLocation: Point3DE4X2?,

	@SerializedName("BoreholeDirection")
	val boreholeDirection: BoreholeDirectionE4X2?,

	@SerializedName("IsBoreholeLocationUndefined")
	val isBoreholeLocationUndefined: Boolean?,

	@SerializedName("BoreholeMDAngle")
	val boreholeMdAngle: Double?,

	@Transient
	var additionalFieldsFromImport: JsonObject?,

	@Transient
	var additionalFieldsForExport: String?,

	) : ImportableAdditionalProperties, ExportableAdditionalProperties {
	override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
		additionalFieldsFromImport = jsonObject
	}

	/**
	 * Returns only what was assigned to additionalFieldsForExport, or null; the imported object is
	 * not reused.
	 */
	override fun getAdditionalPropertiesForExport(): String? {
		return additionalFieldsForExport
	}
}
