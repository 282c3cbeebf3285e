package unnamed

import kotlin.Pair

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2
import java.io.File

/**
 * Collect the carrier systems of all fields and import them
 */
internal fun collectCarrierSystemsTask(fields: List<Pair<MasterFieldE4X2, File>>) = E4X2Importer.instance.importCarrierSystems(
    ArrayList<CarrierSystemE4X2>().also { carrierSystems ->
        fields.forEach { fieldPair -> carrierSystems.addAll(fieldPair.first.fieldInformation?.carrierSystems.orEmpty()) }
    },
    PrinotroApp.instance.database
)
