/*
 * Makes sure a field's evaluation directory holds an export of its project and field, and returns
 * the project JSON file, or null if the project write fails. An existing export is reused unless
 * forceExport is set. Otherwise rendering is turned off, the export directory is emptied, and
 * project and field data are read from the database. The project JSON and then the field
 * information are written, and rendering is turned back on only after both succeed. While
 * renderEnabled is false, cancelContinuation treats exported files as unfinished and cleans them
 * up.
 */
package de.prinotro.eva4mobile.evaluation.surface

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import org.apache.commons.io.FileUtils
import unnamed.AppStorage2
import unnamed.E4XMapper
import unnamed.LogChannel
import unnamed.NamedRecord
import unnamed.ProjectDescription
import unnamed.ProjectExporter
import unnamed.SurfaceFieldExporter

internal suspend fun singleFieldExportContinuation(
    project: ProjectDescription,
    exportDto: NamedRecord,
    forceExport: Boolean,
    evaluator: FieldEvaluator,
): File? {
    LogChannel.log("Checking if field export is needed")
    val projectDir = AppStorage2.fieldEvalDir(project.projectId, exportDto.fieldId)
    val exportDir = File(projectDir, "export")
    val exportJsonFile = File(exportDir, "project.json")
    val fieldDir = ProjectExporter.getFieldsDir(exportDir)
    if (!fieldDir.exists()) {

        fieldDir.mkdirs()
    }

    // The export is reused only if it is not forced, project.json exists and the fields directory
    // has at least one entry. A null listing counts as empty.
    if (!forceExport && exportJsonFile.exists() && !fieldDir.listFiles().isNullOrEmpty()) {
        LogChannel.log("field export not needed")
        return exportJsonFile
    }

    // Turning rendering off here marks the export as in progress, so a cancel in the meantime
    // removes partial files.
    evaluator.renderEnabled = false

    // clear the export directory before writing a new export
    exportDir.listFiles()?.forEach { FileUtils.forceDelete(it) }

    // Recreated because clearing the export directory above may have removed it.
    fieldDir.mkdirs()
    val database = PrinotroApp.instance.getDatabase()
    val exportedField = database.fieldDao.getFieldWithChildren(exportDto.fieldId)
    val projectData = database.projectDao.getProject(project.projectId)
    // Lets a pending cancellation stop the work before any file is written.
    yield()
    // export the project before writing the field data
    try {
        val projectEntity = projectData.project
        val projectDto = E4XMapper.instance.toProject(projectEntity, projectData)
        ProjectExporter.writeToJson(projectDto, ProjectE4X2::class.java, exportJsonFile)
        yield()
    } catch (e: Exception) {
        LogChannel.log("Couldn't export Project with id: %s", projectData.project.id)
        LogChannel.logException(e)
        // A cancellation is logged but not reported as an error.
        if (e !is CancellationException) {
            PrinotroApp.instance.reportException(e)
        }
        // Returns null while renderEnabled is still false.
        return null
    }
    val exporter = SurfaceFieldExporter(null)
    exporter.writeFieldInformation(exportedField, fieldDir)
    // Turned back on only once both the project and the field data have been written.
    evaluator.renderEnabled = true
    LogChannel.log("Single field export finished")
    return exportJsonFile
}
