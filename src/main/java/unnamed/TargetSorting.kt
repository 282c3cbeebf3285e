package unnamed

/**
 * Sorts targets for the target list. Every mode sorts ascending unless descending is set;
 * CALCULATE_TCP_ROUTE orders them as a short walking route (nearest next target first), starting
 * at the reference point. Distances need the reference point and the targets' geo positions;
 * targets without one go last.
 */
object TargetSorting {
    private const val EARTH_RADIUS_M = 6371000.0

    fun sorted(mode: TargetSortMode, descending: Boolean, targets: List<Target2>, referencePoint: GeoPosition?): List<Target2> {
        val ascending: List<Target2> = when (mode) {
            TargetSortMode.NAME_ACC -> targets.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" })
            TargetSortMode.NUMBER_ACC -> targets.sortedBy { it.id }
            TargetSortMode.DEPTH_ACC -> targets.sortedBy { it.depth }
            TargetSortMode.MAGNETIC_MOMENTUM_ACC -> targets.sortedBy { it.magneticMoment }
            TargetSortMode.DISTANCE_ACC -> targets.sortedBy { distance(referencePoint, it.geoPosition) }
            TargetSortMode.CALCULATE_TCP_ROUTE -> route(targets, referencePoint)
        }
        return if (descending) ascending.reversed().let { r -> if (mode == TargetSortMode.DISTANCE_ACC) r.sortedBy { it.geoPosition == null } else r } else ascending
    }

    /** Greedy route: from the reference point always on to the nearest target not yet visited. */
    private fun route(targets: List<Target2>, start: GeoPosition?): List<Target2> {
        val open = targets.toMutableList()
        val result = ArrayList<Target2>(targets.size)
        var current = start
        while (open.isNotEmpty()) {
            val next = open.minByOrNull { distance(current, it.geoPosition) } ?: break
            open.remove(next)
            result.add(next)
            current = next.geoPosition ?: current
        }
        return result
    }

    /** Great-circle distance in metres; infinite when a position is missing. */
    private fun distance(from: GeoPosition?, to: GeoPosition?): Double {
        if (from == null || to == null) return Double.POSITIVE_INFINITY
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(to.longitude - from.longitude)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2)
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }
}
