/*
 * Turns parsed master fields, each paired with its source file, into database rows for one project
 * and returns one result per imported field. For each field it resolves a surveyor user, settles
 * the recording type, imports the base field entity and then branches on that entity's procedure.
 * Surface kinds get contour points, a contour field and track start and end positions. Boreholes
 * get a borehole record and, when a grid reference guid exists, a reference borehole entry. The
 * project entity must already be stored, since its id, uuid and state go into every field.
 */
package unnamed

import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldContourTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldRecordingTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2

import java.io.File
import java.util.Date
import java.util.UUID

class FieldMetaDataCollector(
    private val fields: List<Pair<MasterFieldE4X2, File>>,
    private val database: PrinotroDatabase,
    private val projectEntity: ProjectEntity
) {
    /**
     * Results keep the order of the input list, and a field whose procedure is NONE or null adds
     * no result. The surveyor is looked up or created by name, falling back to a fixed default
     * name when the field description or its sensor operator is missing.
     */
    operator fun invoke(): List<ParsedFieldResult> {
        val boreholes = mutableListOf<ParsedFieldResult>()

        // EXTRACT MASTER FIELDS
        fields.forEach { (masterField, ft) ->
            val surveyor =
                E4X2Importer.instance.getOrCreateNamedEntry(
                    masterField.fieldDescription?.sensorOperator ?: "examplecorp",
                    database.userDao
                )

            // A surface field with no field information counts as planned. Otherwise a missing or
            // UNKNOWN recording type is derived from the field type: for example, Borehole with no
            // recording type becomes BOREHOLE. An explicit type other than UNKNOWN is kept as it
            // is.
            var recordingType = masterField.fieldInformation?.recordingTypeE4X2
            if (masterField.fieldInformation == null && masterField.fieldType == FieldTypeE4X2.Surface)
                recordingType = FieldRecordingTypeE4X2.PLANNED_SURFACE
            else if (recordingType == null || recordingType == FieldRecordingTypeE4X2.UNKNOWN) {
                recordingType = when (masterField.fieldType) {
                    FieldTypeE4X2.NotSet -> FieldRecordingTypeE4X2.UNKNOWN
                    FieldTypeE4X2.Surface -> FieldRecordingTypeE4X2.FIELD_GPS
                    FieldTypeE4X2.Borehole -> FieldRecordingTypeE4X2.BOREHOLE
                    null -> FieldRecordingTypeE4X2.UNKNOWN
                }
            }

            val fieldEntity = E4X2Importer.instance.importField(
                masterField,
                recordingType,
                projectEntity.id,
                projectEntity.uuid,
                projectEntity.state,
                surveyor.id,
                database.fieldDao
            )
            // The procedure is read from the entity returned by importField, so this branch
            // follows the stored entity rather than recordingType directly.
            when (fieldEntity.procedure) {
                MeasurementType.NONE, null -> Logger2.LogChannel.warn("FieldRecordingType NOT SET")
                MeasurementType.FIELD_NO_GPS, MeasurementType.FIELD_GPS, MeasurementType.FIELD_SEPOS, MeasurementType.PLANNED_SURFACE -> {
                    // A contour type given in the input is mapped to the internal type. A null
                    // here lets the point count decide further down.
                    var type = masterField.fieldInformation?.surfaceContourType?.let {
                        FieldContourTypeE4X2.toInternal(it)
                    }
                    // Stays 0 when the contour is missing or empty.
                    var maxY = 0F
                    // Each input point is made relative to the field's meter position and
                    // orientation, which default to the origin and 0 when unset.
                    masterField.contour?.takeIf { it.isNotEmpty() }?.let { contour ->
                        var points = contour.map { pos3D ->
                            FieldPoint.relativeTo(
                                Coordinate.of(pos3D.x.toFloat(), pos3D.y.toFloat(), pos3D.z.toFloat()),
                                fieldEntity.meterPosition ?: Coordinate.of(0f, 0f),
                                fieldEntity.orientation ?: 0F
                            )
                        }

                        // keep the start point and walk the remaining points in reverse order
                        if (E4X2ImportHelper.isSecondStepLarger(points)) {
                            // Keeps the first point and appends the rest from last to first, so
                            // [p0, p1, p2, p3] becomes [p0, p3, p2, p1]. The entry at lastIndex in
                            // the reversed list is p0, which is already in place.
                            val correctedPoints = mutableListOf<FieldPoint>()
                            correctedPoints.add(points[0])
                            val lastIndex = points.size - 1
                            for ((index: Int, value: FieldPoint) in points.reversed().withIndex()) {
                                if (index != lastIndex) {
                                    correctedPoints.add(value)
                                }
                            }
                            points = correctedPoints
                        }


                        // An explicit open contour keeps only its first two points, taken after
                        // any reordering above.
                        if (type == ContourType.OPEN_CONTOUR && points.size > 2)
                            points = points.take(2)

                        val contourPoints = points.map { ContourPoint(fieldEntity.id, it) }
                        // Without an explicit type, two points mean an open contour and more mean
                        // a closed one. A single point leaves type null, which becomes NO_CONTOUR
                        // at the import below.
                        if (type == null) {
                            if (contourPoints.size == 2)
                                type = ContourType.OPEN_CONTOUR
                            else if (contourPoints.size > 2)
                                type = ContourType.CONTOUR
                        }
                        // Points are stored under the field id before the contour field row is
                        // imported.
                        database.contourPointDao.insertContourPoints(contourPoints)
                        val shape = Contour().apply {
                            setPoints(points, 0)
                        }
                        // maxY is the second entry of the shape's rotatedMaxCoords after the
                        // points are set.
                        maxY = shape.rotatedMaxCoords[1]
                    }

                    val contourField = E4X2Importer.instance.importContourField(
                        fieldEntity.id,
                        type ?: ContourType.NO_CONTOUR,
                        masterField,
                        database.fieldDao
                    )

                    // Maps each carrier track guid to its start and end point, made relative to
                    // the field without the zero fallbacks used for the contour. Missing
                    // coordinates become 0, a missing guid becomes an empty key, and when guids
                    // repeat the later entry wins.
                    val startEndPosOfTracks =
                        masterField.fieldInformation?.startEndPosOfTracks?.associate {
                            val first = FieldPoint.relativeTo(Coordinate.of(
                                it.startPos?.x?.toFloat() ?: 0F,
                                it.startPos?.y?.toFloat() ?: 0F,
                                it.startPos?.z?.toFloat() ?: 0F
                            ), fieldEntity.meterPosition, fieldEntity.orientation)
                            val second = FieldPoint.relativeTo(Coordinate.of(
                                it.endPos?.x?.toFloat() ?: 0F,
                                it.endPos?.y?.toFloat() ?: 0F,
                                it.endPos?.z?.toFloat() ?: 0F
                            ), fieldEntity.meterPosition, fieldEntity.orientation)
                            Pair(it.carrierTrackGuid ?: "", Pair(first, second))
                        } ?: emptyMap()

                    boreholes += ParsedFieldResult.Contour(
                        fieldEntity,
                        projectEntity.uuid,
                        ft,
                        maxY,
                        contourField,
                        startEndPosOfTracks,
                        masterField.lastModifiedAt
                    )
                }

                MeasurementType.BOREHOLE -> {
                    val bh = E4X2Importer.instance.importBorehole(
                        fieldEntity.id,
                        masterField.fieldInformation,
                        database.fieldDao
                    )
                    // A missing grid reference position falls back to the origin (0, 0, 0).
                    val bhPos =
                        masterField.fieldInformation?.boreholeGridInfo?.gridRefFieldPosition
                            ?: Point3DE4X2(
                                0.0,
                                0.0,
                                0.0
                            )
                    val pos = FieldPoint.of3d(
                        bhPos.x.toFloat(), bhPos.y.toFloat(), bhPos.z.toFloat()
                    )
                    // Stays -1 when there is no grid reference guid. In that case no reference
                    // borehole is inserted and bh is not updated here.
                    var boreholeId: Long = -1
                    if (masterField.fieldInformation?.boreholeGridInfo?.gridRefBoreholeGuid != null) {
                        val navseqPos =
                            masterField.fieldInformation?.boreholeGridInfo?.gridRefGeoPosition
                        boreholeId = database.boreholeDao.insert(
                            BoreholeEntity(
                                fieldEntity.id,
                                masterField.fieldInformation?.boreholeGridInfo?.gridRefBoreholeGuid
                                    ?: UUID.randomUUID().toString(),
                                -1,
                                pos
                            ).also {
                                // The reference entry gets version number -1 with label "Ref", and
                                // gets a geo position only when the input has one.
                                it.versionNumber = VersionNumber(-1, "Ref")
                                if (navseqPos != null)
                                    it.setGeoPosition(
                                        GeoPosition.of(
                                            navseqPos.latitude,
                                            navseqPos.longitude,
                                            navseqPos.heightAboveEllipsoid
                                        )
                                    )
                            }
                        )
                        // Records a modification event for the new borehole, using the field's
                        // lastModifiedAt, or epoch 0 when that is missing.
                        database.boreholeDao.insertUpdateEvent(
                            BoreholeModEntity(
                                boreholeId,
                                Date(masterField.lastModifiedAt?.toEpochMilli() ?: 0)
                            )
                        )
                        // Links the imported borehole to the reference entry and writes that link
                        // back through fieldDao.
                        bh.referenceGridItemId = boreholeId
                        database.fieldDao.update(bh)
                    }

                    boreholes += ParsedFieldResult.Borehole(
                        fieldEntity,
                        projectEntity.uuid,
                        ft,
                        bh,
                        pos,
                        masterField.lastModifiedAt
                    )
                }
            }
        }

        return boreholes
    }
}
