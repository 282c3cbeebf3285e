/*
 * Holds field-level settings read from and written to JSON, each property bound to its PascalCase
 * key by @SerializedName. Every property is nullable, so any of them can be null.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/**
 * carrierSystems and recordingTypeE4X2 are read-only; the other four are vars that can be
 * reassigned after the object is built.
 */
data class FieldInformationE4X2(
    @SerializedName("CarrierSystems")
    val carrierSystems: List<CarrierSystemE4X2>?,
    @SerializedName("RecordingType")
    val recordingTypeE4X2: FieldRecordingTypeE4X2?,
    @SerializedName("StartEndPosOfTracks")
    var startEndPosOfTracks: List<StartEndPosTrackE4X2>?,
    @SerializedName("BoreholeGridInfo")
    var boreholeGridInfo: BoreholeGridInfoE4X2?,
    @SerializedName("OneSensorEffectWidth")
    var oneSensorEffectWidth: Float?,
    @SerializedName("ContourType")
    var surfaceContourType: FieldContourTypeE4X2?
)
