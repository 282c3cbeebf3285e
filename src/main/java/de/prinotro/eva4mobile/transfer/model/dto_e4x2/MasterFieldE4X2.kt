/*
 * Holds one master field record whose properties Gson maps to and from the capitalized JSON keys
 * given by SerializedName. additionalFields is Transient, so Gson neither writes nor reads it.
 * setImportedAdditionalProperties fills it after import.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import unnamed.ExportableAdditionalProperties
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant

/**
 * jsonFileVersion falls back to -1 when a caller leaves it out of the Kotlin constructor. Every
 * other property has to be passed, even if it is null.
 */
data class MasterFieldE4X2(
    @SerializedName("JsonFileVersion")
    val jsonFileVersion: Int = -1,
    @SerializedName("FieldDescription")
    val fieldDescription: FieldDescriptionE4X2?,
    @SerializedName("FieldInformation")
    val fieldInformation: FieldInformationE4X2?,
    @SerializedName("BoreholePlanName")
    val boreholePlanName: String?,
    @SerializedName("Contour")
    val contour: List<Point3DE4X2>?,
    @SerializedName("FieldType")
    val fieldType: FieldTypeE4X2?,
    @SerializedName("LocationInProject")
    val locationInProject: Point3DE4X2?,
    @SerializedName("GeodeticReferencePoint")
    val geodeticReferencePointE4X2: GeodeticReferencePointE4X2?,
    @SerializedName("SensorFields")
    val sensorFields: List<SensorFieldE4X2>?,
    @SerializedName("Guid")
    var guid: String?,
    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Instant?,
    @SerializedName("OrientationInProject")
    val orientationInProject: AngleE4X2?,
    /** Additional JSON properties captured on import; not serialized itself */
    @Transient
    var additionalFields: JsonObject?
) : ExportableAdditionalProperties {

    /**
     * Keeps the given object by reference and replaces any earlier value. Because the field is
     * Transient, it never shows up in Gson output.
     */
    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        additionalFields = jsonObject
    }
}
