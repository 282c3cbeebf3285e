package unnamed

/**
 * Lookups kept while the sensor tracks of one imported field are read: which carrier system and
 * probe each track belongs to, the guids given to tracks in place of their original ones, and the
 * records already created for a track guid.
 */
class SurfaceHelper {
    /** Carrier track guid of a sensor track, by the sensor track's guid. */
    val trackGuids = mutableMapOf<String?, String>()

    /** The field's carrier systems, by carrier system guid. */
    val carrierSystems = mutableMapOf<String, Vehicle>()

    /** Carrier system guid of a carrier track, by carrier track guid. */
    val carrierTrackGuids = mutableMapOf<String?, String>()

    /** The new guid given to an original track guid, so tracks sharing it share one record. */
    val guidReplacements = mutableMapOf<String?, String>()

    /** Other guids a track is also known by, by the track's guid. */
    val guidAliases = mutableMapOf<String?, List<String>>()

    /** Id of the record created for a track guid. */
    val recordIds = mutableMapOf<String, Long>()

    /** Probe guid of a legacy sensor track, by track guid. */
    val probeGuidLookup = mutableMapOf<String?, String>()

    /** Carrier systems built from legacy sensor tracks, by vehicle uuid. */
    val vehicles = mutableMapOf<String, Vehicle>()

    /** Vehicle uuid of a legacy track group, by the group's name prefix. */
    val groupToVehicle = mutableMapOf<String, String>()

    /** Group name prefix of a legacy sensor track, by track guid. */
    val guidToGroup = mutableMapOf<String?, String>()
}
