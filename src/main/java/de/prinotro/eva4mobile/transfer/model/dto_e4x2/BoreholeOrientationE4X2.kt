package de.prinotro.eva4mobile.transfer.model.dto_e4x2

import com.google.gson.annotations.SerializedName

/*
"BoreholeOrientation": {
	"PhiDegrees": 78.9287786,
	"ThetaDegrees": -1.27099347
},
*/
data class BoreholeOrientationE4X2(
	@SerializedName("PhiDegrees")
    val phiDegrees: Double = 0.0,

	@SerializedName("ThetaDegrees")
    val thetaDegrees: Double = 0.0,
)
