/*
 * Imports an E4X1 project from a directory that holds the unpacked project. startImport first
 * checks that the input is a directory. It takes a subdirectory as the project directory and the
 * first file there with the binary project extension. It then asks the transfer repository to read
 * that file, and the repository's callback leads to onProjectInfo and importProject. importProject
 * builds a new project entity, runs the project importer and reports the outcome. Callback-facing
 * reports from importProject are posted to the main thread. Progress grows by 20 when preparing,
 * 20 once the info arrives and 40 on success, reaching 80.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback;
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline;
import de.prinotro.vevacoreinterface.model.CoreE4X1ProjectInfo;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.ProjectFormat;
import unnamed.PlannedFieldMapper;
import unnamed.ImportSourceType;
import unnamed.ProjectImporter;
import kotlin.Unit;
import unnamed.GeoPosition;
import unnamed.ProjectEntity;
import unnamed.TrackSection;
import unnamed.StringRes;
import unnamed.Logger2;

/**
 * Imports an E4X1 project from a directory containing the unpacked project
 */
public class E4X1ProjectImportPipeline extends ImportPipeline {

    /**
     * Set by startImport and read later by importProject, so startImport must run first.
     */
    public File projectDir;

    public E4X1ProjectImportPipeline(Lifecycle lifecycle, ImportCallback callback) {
        super(lifecycle, callback);
    }

    /**
     * Adapts importProject to the Kotlin function type the repository expects, returning Unit.
     */
    private Unit onProjectInfo(CoreE4X1ProjectInfo info) {
        importProject(info);
        return Unit.INSTANCE;
    }

    public void importProject(CoreE4X1ProjectInfo info) {
        // This report and the ones below are posted to the main looper and run there in the order
        // posted. The importer call itself runs on the thread that called importProject.
        runOnMainThread(this::markPreparationDone);
        if (info != null) {
            List plannedFields = null;
            // When there are no planned fields, plannedFields stays null rather than becoming an
            // empty list.
            if (info.getPlannedFields().size() > 0) {
                plannedFields = StreamSupport.stream(info.getPlannedFields()).map(PlannedFieldMapper::toEntity).collect(Collectors.toList());
            }
            // Every import gets a fresh random UUID and the current date, and the project's name
            // comes from the info.
            ProjectEntity project = new ProjectEntity(info.getProjectName(), UUID.randomUUID().toString(), new Date());
            GeoPosition position = null;
            // Without a georeference, the state is set with a null position.
            if (info.getGeoreference() != null) {
                position = GeoPosition.of(info.getGeoreference().getLatitude(),
                        info.getGeoreference().getLongitude(),
                        info.getGeoreference().getHeightAboveEllipsoid());
            }
            project.setState(position);
            runOnMainThread(this::startMeasurementImport);
            TrackSection fs = null;
            try {
                // Any exception is logged. If the current activity is a NavigationDrawerActivity
                // that is not finishing, the exception is also passed to it. A failure message is
                // then posted and the method returns without adding progress.
                fs = ProjectImporter.importProject(
                        PrinotroApp.getInstance().getDatabase(), project, plannedFields, projectDir);
            } catch (Exception e) {
                Logger2.logException(e);
                Activity activity = PrinotroApp.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing() && activity instanceof NavigationDrawerActivity) {
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    ((NavigationDrawerActivity) activity).reportException(e);
                }
                runOnMainThread(this::reportInvalidProject);
                return;
            }
            if (fs != null) {
                // Progress is added directly on this thread, while completion is posted. A copy
                // into an effectively final local lets the lambda capture the result.
                addProgress(40);
                TrackSection finalFs = fs;
                runOnMainThread(() -> finishImport(finalFs));
            } else {
                // A null result, a thrown exception and missing info all report the same failure
                // message.
                runOnMainThread(this::reportImportFailure);
            }
        } else {
            runOnMainThread(this::reportMissingInfo);
        }
    }

    private void markPreparationDone() {
        addProgress(20);
    }

    private void startMeasurementImport() {
        reportStep(Step.IMPORTING_MEASUREMENT_DATA, null);
    }

    private void reportInvalidProject() {
        reportError(StringRes.import_project_msg_failure);
    }

    private void finishImport(TrackSection fs) {
        completeImport(fs);
    }

    private void reportImportFailure() {
        reportError(StringRes.import_project_msg_failure);
    }

    private void reportMissingInfo() {
        reportError(StringRes.import_project_msg_failure);
    }

    public void startImport(File dataDir) {
        reportStep(Step.PREPARING, null);
        this.addProgress(20);
        // Both checks fail with the generic failure message. The PREPARING step and 20 progress
        // have already been reported by then.
        if (dataDir == null || !dataDir.isDirectory()) {
            Logger2.error("No directory given as input");
            reportError(StringRes.import_project_msg_failure);
            return;
        }
        // File.listFiles gives no ordering guarantee, so when there are several subdirectories,
        // which one is used is not fixed.
        File[] firstDirectory = dataDir.listFiles(File::isDirectory);
        this.projectDir = null;
        if (firstDirectory != null && firstDirectory.length > 0) {
            this.projectDir = firstDirectory[0];
        } else {
            Logger2.error("No directory found in %s", dataDir.getAbsolutePath());
            reportError(StringRes.import_project_msg_not_a_directory);
            return;
        }
        // A null result from listing ends the import without any report.
        File[] files = projectDir.listFiles(E4X1ProjectImportPipeline::isBinaryProjectFile);
        if (files == null) {
            return;
        }
        Optional<File> info = StreamSupport.stream(Arrays.asList(files)).findFirst();
        if (info.isPresent()) {
            File infoFile = info.get();
            // The repository delivers the parsed info through onProjectInfo, which continues in
            // importProject.
            dataTransferRepository.readE4X1ProjectInfo(infoFile, this::onProjectInfo);
        } else {
            Logger2.error("Binary project file not found in directory %s", projectDir.getAbsolutePath());
            reportError(StringRes.import_project_msg_not_a_directory);
        }
    }

    /**
     * Conflict policies have no effect on this pipeline.
     */
    @Override
    public void applyConflictPolicy(ImportCallback.ConflictPolicy policy) {
    }

    /**
     * Case-insensitive match on the extension of ProjectFormat.BIN_PROJECT_FILE.
     */
    public static boolean isBinaryProjectFile(File file) {
        // The whole file name is lowercased before the suffix comparison.
        return file.getName().toLowerCase().endsWith("." + ProjectFormat.BIN_PROJECT_FILE.toString());
    }

    public final void runOnMainThread(Runnable action) {
        // A new Handler bound to the main looper is created for every call.
        android.os.Handler handler = new android.os.Handler(
                android.os.Looper.getMainLooper());
        handler.post(action);
    }

    @Override
    public ImportSourceType getSourceType() {
        return ImportSourceType.E4X1;
    }


    @Override
    public void cancel() {
        // After the base class's cancel report, an error with no message id also follows while the
        // lifecycle is active.
        super.cancel();
        reportUnknownError();
    }

}
