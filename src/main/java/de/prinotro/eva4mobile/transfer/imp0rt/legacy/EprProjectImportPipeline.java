/*
 * Imports a legacy EVA2000 project. It copies the chosen project file and its field files from
 * content URIs into a fresh temporary folder, then asks the core data transfer service to turn
 * them into an E4X project. The result is unzipped and handed to an E4X2ProjectImportPipeline.
 * Control runs through importProject, then asynchronously through onProgressUpdate or onError from
 * the core task, then through importTransformedProject and the unzip listener. The task, outputDir
 * and resolver fields carry state between these stages. Any failing step reports an error through
 * the base pipeline and stops.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.legacy;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;

import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback;
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline;
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2ProjectImportPipeline;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreError;
import de.prinotro.vevacorelib.ServiceFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import unnamed.AppStorage2;
import unnamed.FileExtension;
import unnamed.ProjectFormat;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.ProjectUnzipper;
import unnamed.ResourceIds7;
import unnamed.ImportSourceType;

/**
 * Acts as its own CoreProgressListener, so the core transform reports progress and errors straight
 * back into this object.
 */
public class EprProjectImportPipeline extends ImportPipeline implements CoreProgressListener {

    /**
     * The running core transform. It is non-null from the transform start until onProgressUpdate
     * at 100 or onError disposes it, and cancel uses that to decide between stopping a task and
     * reporting directly.
     */
    public CoreTask task;
    /**
     * Target folder given to the core for the transform; importTransformedProject searches its
     * parent, the temporary folder, for the result.
     */
    public File outputDir;
    /**
     * Kept from importProject so the later unzip can read through it; cleared when the import ends
     * in an error or a cancellation.
     */
    public ContentResolver resolver;

    public EprProjectImportPipeline(Lifecycle context, ImportCallback listener) {
        super(context, listener);
    }

    /**
     * Every source file lands in the same UUID-named temp folder, so the field files sit beside
     * the project file when the core reads it. A missing project stream, a copy failure or a null
     * stream for any single field aborts the whole import. Success here only starts the task; the
     * outcome arrives later through the listener callbacks.
     */
    public void importProject(Uri projectPath, List<Uri> fieldPaths, ContentResolver resolver) {
        addProgress(5);
        reportStep(ImportPipeline.Step.PREPARING, null);
        this.resolver = resolver;
        InputStream projectStream;
        try {
            projectStream = resolver.openInputStream(projectPath);
        } catch (FileNotFoundException e) {
            Logger2.logException(e);
            reportError(ResourceIds7.error_generic);
            return;
        }

        File tempDir = new File(AppStorage2.getTempDirectory(), UUID.randomUUID().toString());
        // Example: a last segment "site" becomes "site" plus the EVA2 project extension, and a URI
        // with no usable segment gives "project" plus that extension.
        String projectFileName = resolveFileName(projectPath, "project" + FileExtension.EVA2_PROJECT);
        if (!projectFileName.endsWith(FileExtension.EVA2_PROJECT.toString())) {
            projectFileName = projectFileName + FileExtension.EVA2_PROJECT;
        }
        File projectFile = new File(tempDir, projectFileName);
        if (projectStream != null) {
            try {
                FileUtils.copyStreamToFile(projectStream, projectFile);
            } catch (IOException e) {
                Logger2.logException(e);
                reportError(ResourceIds7.error_generic);
                return;
            }
            for (Uri fieldPath : fieldPaths) {
                try {
                    String fieldFileName = resolveFileName(fieldPath, "field1" + FileExtension.EVA2_FIELD);
                    File fieldFile = new File(tempDir, fieldFileName);
                    InputStream fieldStream = this.resolver.openInputStream(fieldPath);
                    if (fieldStream != null) {
                        FileUtils.copyStreamToFile(fieldStream, fieldFile);
                    } else {
                        Logger2.logError("inputstream is null %1$s", fieldPath.getPath());
                        reportError(ResourceIds7.error_generic);
                        return;
                    }
                } catch (IOException e) {
                    Logger2.logErrorWithException(e, "error copying field %1$s", fieldPath.getPath());
                    reportError(ResourceIds7.error_generic);
                    return;
                }
            }
            addProgress(15);
            reportStep(ImportPipeline.Step.IMPORTING_MEASUREMENT_DATA, null);
            // Stripping the project extension names the subfolder, e.g. "site" plus the extension
            // gives the subfolder "site" in the temp folder; replace removes every occurrence of
            // the extension, not only the suffix.
            outputDir = new File(tempDir, projectFileName.replace(FileExtension.EVA2_PROJECT.toString(), ""));
            if (!outputDir.exists()) {
                if (!outputDir.mkdirs()) {
                    reportError(ResourceIds7.error_generic);
                    return;
                }
            }
            // Starts the transform with this object as listener; the returned task is kept so
            // cancel and the callbacks can stop and dispose it.
            task = ServiceFactory.createCoreDataTransferService().transformEVA2000ProjectToE4X(
                    projectFile.getAbsolutePath(), outputDir.getAbsolutePath(), this);
        } else {
            reportError(ResourceIds7.error_generic);
            return;
        }
    }

    @Override
    public ImportSourceType getSourceType() {
        return ImportSourceType.EPR;
    }

    @Override
    public void applyConflictPolicy(ImportCallback.ConflictPolicy response) {
    }

    @Override
    public void cancel() {
        super.cancel();
        // With a task running, only the task is cancelled and the result is left to its callbacks;
        // without one, the pipeline clears its resolver and ends at once with an unknown error.
        if (task != null) {
            task.cancel();
        } else {
            resolver = null;
            reportUnknownError();
        }
    }

    @Override
    public void onError(CoreError error, String s) {
        if (task != null) {
            task.dispose();
        }
        task = null;
        // A cancellation coming from the core is reported as an unknown error, and any other core
        // error as a failed project import; the task and the resolver are dropped on both paths.
        if (error == CoreError.Cancelled) {
            resolver = null;
            reportUnknownError();
        } else {
            reportError(ResourceIds7.project_import_failed);
            resolver = null;
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Only the final value 100 matters and intermediate progress values are ignored;
        // completion disposes the task before the follow-up import begins.
        if (progress == 100) {
            if (task != null) {
                task.dispose();
            }
            task = null;
            importTransformedProject();
        }
    }

    public final String resolveFileName(Uri path, String defaultName) {
        String fileName = path.getLastPathSegment();
        if (fileName == null || fileName.trim().isEmpty()) {
            return defaultName;
        }
        // A slash after the first character cuts the segment down to its tail, slash included,
        // e.g. "Download/site" gives "/site", which File(parent, child) still places inside the
        // temp folder. A slash only at index 0 leaves the segment unchanged.
        int lastslash = fileName.lastIndexOf("/");
        if(lastslash > 0) {
            fileName = fileName.substring(lastslash);
        }
        return fileName;
    }

    public final void importTransformedProject() {
        reportStep(ImportPipeline.Step.IMPORTING_MEASUREMENT_DATA, null);
        addProgress(20);
        // The transform result is looked up in the parent of outputDir, which is the temp folder
        // that holds the copied sources.
        File dataDir = outputDir.getParentFile();

        String entry = null;
        if(dataDir != null) {
            // Any name with the EVA4 V2 project suffix qualifies. File.list gives no guaranteed
            // order, so with several matches the first one returned is used; a null listing and an
            // empty one both end in a generic error.
            String[] files = dataDir.list((dir, name) -> isEva4Project(dir, name));
            if(files != null && files.length > 0) {
                entry = files[0];
            }
        }
        if(entry == null) {
            reportError(ResourceIds7.error_generic);
            return;
        }
        ProjectUnzipper unzipper = new ProjectUnzipper(new ProjectUnzipper.UnzipListener() {
            @Override
            public void onUnzipComplete(File data, ImportSourceType format) {
                // The new E4X2 pipeline shares this pipeline's lifecycle and callback, is
                // announced through onAttached, and then imports the unzipped data.
                E4X2ProjectImportPipeline pipeline = new E4X2ProjectImportPipeline(lifecycle, callback);
                callback.onAttached(pipeline);
                pipeline.startImport(data);
            }

            @Override
            public void showError(Integer code) {
                // A null code falls back to the generic error.
                int key = code != null ? code : ResourceIds7.error_generic;
                reportError(key);
            }
        });
        unzipper.unzip(Uri.fromFile(new File(dataDir, entry)), resolver);
    }

    /**
     * Matches on the name suffix only; the folder argument is ignored.
     */
    public static boolean isEva4Project(File dir, String name) {
        return name.endsWith(ProjectFormat.EVA4_PROJECT_V2.toString());
    }
}
