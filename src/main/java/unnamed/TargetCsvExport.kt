/*
 * Exports a project's targets to a CSV file in the export directory, reporting progress as a cold
 * Flow of ExportResult values. When collected, it emits Started and loads the targets and the
 * project from the app database. It then picks a unique file name and builds a header row plus one
 * row per target from the enabled columns in position order. It writes these with the configured
 * separator and emits Success with the file. No targets or no enabled columns yield an Error and
 * stop; the work runs on Dispatchers.IO, and any upstream exception is logged and turned into a
 * writing Error.
 */
package unnamed

import android.content.Context
import com.opencsv.CSVWriterBuilder
import kotlinx.coroutines.Dispatchers
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.connection.vevacore.CoreGeoRepository
import de.prinotro.eva4mobile.connection.vevacore.CoreRequestState
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Singleton, so the lazily built repository and the formatter are shared by every export call.
 */
object TargetCsvExport {
    /**
     * Built on first access, which happens only when an MGRS cell is computed for a target with a
     * geo position.
     */
    private val repository: CoreGeoRepository by lazy {
        CoreGeoRepository()
    }
    /**
     * An Instant carries no zone, so withZone(UTC) is what lets this formatter print one; epoch
     * millisecond 0 prints as 1970-01-01T00:00:00Z.
     */
    private val dateformat = DateTimeFormatter.ISO_OFFSET_DATE_TIME.withZone(ZoneOffset.UTC)

    /**
     * A collected export emits Started, then one terminal value: an Error carrying a string
     * resource id, or Success carrying the written file.
     */
    sealed class ExportResult {
        object Started : ExportResult()
        data class Error(val errorMsgId: Int) : ExportResult()
        data class Success(val resultFile: File) : ExportResult()
    }

    @Suppress("DEPRECATION")
    fun execute(context: Context, projectId: Long, config: ComponentConfig): Flow<ExportResult> {
        return flow {
            emit(ExportResult.Started)
            val targetList = PrinotroApp.instance
                .getDatabase()
                .targetDao
                .getTargetsWithMods(projectId)
            // The project's key becomes the file name prefix.
            val projectEntity = PrinotroApp.instance
                .getDatabase()
                .projectDao
                .getById(projectId)

            // Checked only after both queries have run.
            if (targetList.isEmpty()) {
                emit(ExportResult.Error(R.string.exception_export_no_data))
                return@flow
            }

            // The base name is project key, "_", the localized tab title, "." and the CSV
            // extension, for example key "P1" with title "Targets" gives "P1_Targets.csv". The
            // lambda tells uniqueFileName whether a candidate name already exists in the export
            // directory.
            val file = File(
                AppStorage2.exportDir().path + File.separator +
                        FileNameSanitizer.uniqueFileName(
                            projectEntity.key +
                                    "_" +
                                    context.getString(R.string.target_overview_tab_title) +
                                    "." +
                                    ExportFormat.CSV.extension,
                            false
                        ) { name ->
                            File(AppStorage2.exportDir().path + File.separator + name).exists()
                        }
            )

            // The header loop and the row loop both walk this same list, so header cells and data
            // cells line up by index.
            val columns: List<IColumn> =
                config.columns.filter { it.enabled }.sortedBy { it.position }

            // The File object exists but nothing has been written to disk yet at this point.
            if (columns.isEmpty()) {
                emit(ExportResult.Error(R.string.exception_export_writing))
                return@flow
            }

            // Some types expand to several cells: LatLng, ProjectPosition and Orientation give two
            // each, and Extremum gives three. Identifier plus LatLng plus Extremum therefore gives
            // six header cells, and each row branch must add the same count for its type.
            val headers = mutableListOf<String>()
            columns.forEach { col ->
                when (col.type) {
                    ColumnType.Identifier -> headers.add("id")
                    ColumnType.Name -> headers.add("name")
                    ColumnType.SourceField -> headers.add("sourcefield")
                    ColumnType.LatLng -> {
                        headers.add("latitude")
                        headers.add("longitude")
                    }

                    ColumnType.ProjectPosition -> {
                        headers.add("x")
                        headers.add("y")
                    }

                    ColumnType.MilitaryGridPosition -> headers.add("mgrs")
                    ColumnType.Depth -> headers.add("depth")
                    ColumnType.Orientation -> {
                        headers.add("phi")
                        headers.add("theta")
                    }

                    ColumnType.Sensor -> headers.add("sensor")
                    ColumnType.Extremum -> {
                        headers.add("extremumMag")
                        headers.add("extremumEmi")
                        headers.add("magneticMoment")
                    }

                    ColumnType.State -> headers.add("state")
                    ColumnType.Remark -> headers.add("remark")
                    ColumnType.LastModified -> headers.add("lastModified")
                }
            }

            // The header row comes first, followed by one row per target in the order returned by
            // the query.
            val data = mutableListOf<Array<String>>()
            data.add(headers.toTypedArray())
            targetList.forEach { target ->
                val row = mutableListOf<String>()
                columns.forEach { col ->
                    when (col.type) {
                        ColumnType.Identifier -> {
                            row.add(target.target.label?.formatVersion() ?: "")
                        }

                        ColumnType.Name -> {
                            row.add(target.target.name ?: "")
                        }

                        ColumnType.SourceField -> {
                            row.add(target.target.fieldName ?: "")
                        }

                        // A missing geo position still adds two empty cells, which keeps later
                        // columns aligned.
                        ColumnType.LatLng -> {
                            target.target.geoPosition?.let { location ->
                                row.add(
                                    FieldGeoUtils.FULL_DECIMAL_FORMAT.format(
                                        location.latitude
                                    )
                                )
                                row.add(
                                    FieldGeoUtils.FULL_DECIMAL_FORMAT.format(
                                        location.longitude
                                    )
                                )
                            } ?: run {
                                row.add("")
                                row.add("")
                            }
                        }

                        // Like LatLng, a missing project position still fills both x and y with
                        // empty cells.
                        ColumnType.ProjectPosition -> {
                            target.target.position?.let { projectLocation ->
                                row.add(
                                    MeasurementFormatter.get().formatLength(
                                        projectLocation.x,
                                        false,
                                        false
                                    )
                                )
                                row.add(
                                    MeasurementFormatter.get().formatLength(
                                        projectLocation.y,
                                        false,
                                        false
                                    )
                                )
                            } ?: run {
                                row.add("")
                                row.add("")
                            }
                        }

                        ColumnType.MilitaryGridPosition -> {
                            // Each target with a geo position suspends here until the conversion
                            // leaves the Loading state. A non-Success state or a null value gives
                            // an empty cell. If the flow completes with only Loading states, first
                            // throws NoSuchElementException, and the catch below turns this into
                            // an Error for the whole export.
                            if (target.target.geoPosition != null) {
                                // waits for the first result of the conversion; no cell is added without one
                                repository.convertGeoPointToMGRS(target.target.geoPosition).first { it.first !is CoreRequestState.Loading }?.let { result ->
                                    row.add(
                                        if (result.first == CoreRequestState.Success && result.second != null) {
                                            result.second ?: ""
                                        } else {
                                            ""
                                        }
                                    )
                                }
                            } else {
                                row.add("")
                            }
                        }

                        // Depth is the negated z coordinate, so z = -2.5 is exported as the
                        // formatted length of 2.5.
                        ColumnType.Depth -> {
                            row.add(
                                target.target.position?.let { projectLocation ->
                                    MeasurementFormatter.get().formatLength(
                                        -projectLocation.z,
                                        false,
                                        false
                                    )
                                } ?: ""
                            )
                        }

                        // Unlike the position columns, there is no empty-cell fallback here; phi
                        // and theta are always passed to the formatter.
                        ColumnType.Orientation -> {
                            row.add(
                                MeasurementFormatter.get().format(
                                    target.target.phi
                                )
                            )
                            row.add(
                                MeasurementFormatter.get().format(
                                    target.target.theta
                                )
                            )
                        }

                        // A non-blank sensor name wins. When the name is null or blank and a
                        // sensor type exists, the type's display name is used instead; with
                        // neither, the cell is empty.
                        ColumnType.Sensor -> {
                            if (target.target.sensorName
                                    .isNullOrBlank() && target.target.sensorType != null
                            ) {
                                row.add(target.target.sensorType.getDisplayName(context))
                            } else {
                                row.add(target.target.sensorName ?: "")
                            }
                        }

                        // Two decimals for the extremum values and none for the magnetic moment.
                        // The second cell holds extremumMd, under the header extremumEmi.
                        ColumnType.Extremum -> {
                            row.add(
                                MeasurementFormatter.get().formatWithPrecision(
                                    target.target.extremumMag,
                                    2
                                )
                            )
                            row.add(
                                MeasurementFormatter.get().formatWithPrecision(
                                    target.target.extremumMd,
                                    2
                                )
                            )
                            row.add(
                                MeasurementFormatter.get().formatWithPrecision(
                                    target.target.magneticMoment,
                                    0
                                )
                            )
                        }

                        ColumnType.State -> {
                            row.add(target.target.state?.getAsUiString(context) ?: "")
                        }

                        ColumnType.Remark -> {
                            row.add(target.target.remark ?: "")
                        }

                        // The timestamp comes from the wrapper rather than the inner target. It is
                        // converted from epoch milliseconds into an ISO UTC string.
                        ColumnType.LastModified -> {
                            target.lastModifiedDate?.let { timestamp ->
                                row.add(dateformat.format(Instant.ofEpochMilli(timestamp.time)))
                            } ?: run {
                                row.add("")
                            }
                        }
                    }
                }
                data.add(row.toTypedArray())
            }

            // FileOutputStream creates or truncates the file, and the explicit UTF-8 writer fixes
            // the encoding regardless of the platform default.
            val csv = CSVWriterBuilder(OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8))
                .withSeparator(PrinotroApp.instance.settings().csvSeparator)
                .build()
            // The finally block closes the writer, and with it the file stream, even when writeAll
            // or flush throws; the exception still reaches the catch below.
            try {
                csv.writeAll(data)
                csv.flush()
            } finally {
                csv.close()
            }

            // Success is emitted only after the file has been fully written and closed.
            emit(ExportResult.Success(file))
        }.flowOn(
            Dispatchers.IO
        ).catch { e ->
            Timber.tag("TargetCSV" + EventCategory.EVENT.label)
                .d(e, "Error while writing target csv")
            // Because of flowOn, the upstream work runs on IO, while this catch and its emit run
            // in the collector's context. Only upstream exceptions reach it, so the UI sees a
            // writing Error instead of a crash.
            emit(ExportResult.Error(R.string.exception_export_writing))
        }
    }
}
