/*
 * Holds one annotation as Gson reads it from or writes it to JSON, with placement, size, styling,
 * text and identity fields under their serialized key names. Gson skips the two transient fields.
 * One keeps extra JSON left over from import. The other names a file whose text is exported as
 * extra properties.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.IOException
import unnamed.AnnotationTypeConverter
import unnamed.ExportableAdditionalProperties
import unnamed.ImportableAdditionalProperties
import unnamed.Logger2
import unnamed.TextLocationMapper
import org.threeten.bp.Instant

/**
 * Every property is nullable and has no default, so a key missing from the JSON leaves that
 * property null.
 */
data class AnnotationE4X2(
    @SerializedName("AnnotationType")
    var annotationType: Int?,

    @SerializedName("PrimaryLocation")
    var primaryLocation: Point2DE4X2?,

    @SerializedName("SecondaryLocation")
    var secondaryLocation: Point2DE4X2?,

    @SerializedName("Width")
    var width: Double?,

    @SerializedName("Height")
    var height: Double?,

    @SerializedName("Angle")
    var angle: Double?,

    @SerializedName("Opacity")
    var opacity: Double?,

    @SerializedName("BorderColor")
    var borderColor: ColorE4X2?,

    @SerializedName("BorderThickness")
    var borderThickness: Double?,

    @SerializedName("ZOrder")
    var zOrder: Int?,

    @SerializedName("Text")
    var text: String?,

    @SerializedName("TextFontSize")
    var textFontSize: Double?,

    @SerializedName("TextColor")
    var textColor: ColorE4X2?,

    @SerializedName("TextFontFamily")
    var textFontFamily: String?,

    @SerializedName("TextLocation")
    var textLocation: Int?,

    @SerializedName("DrawBoundingBox")
    var drawBoundingBox: Boolean?,

    @SerializedName("FillColor")
    var fillColor: ColorE4X2?,

    @SerializedName("ComplexContour")
    var complexContour: List<Point2DE4X2>?,

    @SerializedName("Guid")
    var guid: String?,

    @SerializedName("LastModifiedAt")
    val lastModifiedAt: Instant?,

    @Transient
    var additionalFieldsFromImport: JsonObject?,

    @Transient
    var additionalFieldsForExport: String?
) : ExportableAdditionalProperties, ImportableAdditionalProperties {
    // Keeps the given object itself, not a copy, and replaces any earlier import.
    override fun setImportedAdditionalProperties(jsonObject: JsonObject) {
        this.additionalFieldsFromImport = jsonObject
    }

    // additionalFieldsForExport holds the path of a file whose content is exported
    override fun getAdditionalPropertiesForExport(): String? {
        // Returns null when no path is set; otherwise the whole file is read as UTF-8 text on
        // every call.
        return additionalFieldsForExport?.let {
            try {
                File(it).readText()
            } catch (e: IOException) {
                // Read errors are logged with the guid and turned into null, so export goes on
                // without extra properties; other exceptions still propagate.
                Logger2.d(e, "Could not read additionalJsonFields file for annotation $guid")
                null
            }
        }
    }

    // Passes the raw code, which may be null, to a new mapper on each call; no result is cached.
    fun getTextLayoutLocation(): TextLocation? {
        return TextLocationMapper().fromNumberRep(this.textLocation)
    }

    // Follows the same pattern as getTextLayoutLocation, for the annotationType code.
    fun getType(): AnnotationType? {
        return AnnotationTypeConverter().fromNumberRep(this.annotationType)
    }
}
