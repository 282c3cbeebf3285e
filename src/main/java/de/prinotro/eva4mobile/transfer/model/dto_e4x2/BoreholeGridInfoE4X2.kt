package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/*
"BoreHoleGridInfo": {
   "BhGridDistanceX": 5.0,
   "BhGridDistanceY": 3.0,
   "GridRefFieldPosition": {
     "X": 3.0,
     "Y": 0.0,
     "Z": 0.0,
     "AdditionalFields": []
   },
   "GridRefGeoPosition": {
     "X": 0.0,
     "Y": 0.0,
     "Z": 0.0
   },
   "GridRefBoreholeGuid": "e909e198-5eb0-4b08-bd7b-6ab0f99221d5"
 },
*/
data class BoreholeGridInfoE4X2(
	@SerializedName("BhGridDistanceX")
	val bhGridDistanceX: Double?,

	@SerializedName("BhGridDistanceY")
	val bhGridDistanceY: Double?,

	@SerializedName("GridRefFieldPosition")
	var gridRefFieldPosition: Point3DE4X2?,

	@SerializedName("GridRefGeoPosition")
	var gridRefGeoPosition: GeodeticReferencePointE4X2?,

	@SerializedName("GridRefBoreholeGuid")
	var gridRefBoreholeGuid: String?
)
