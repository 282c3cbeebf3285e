/*
 * Background job that deletes the files and directories whose paths arrive in its input data under
 * the key FILES_TO_DELETE. The constructor turns the path strings into File objects. doWork
 * deletes each one and logs how many succeeded. It reports failure only when no path array was
 * given.
 */
package de.prinotro.eva4mobile.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.FileUtils;
import unnamed.Logger;

public class DeleteFilesWorker extends Worker {
    public List<File> files;

    /**
     * @param context The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public DeleteFilesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        String[] filesToDelete = workerParams.getInputData().getStringArray("FILES_TO_DELETE");
        if(filesToDelete != null) {
            this.files =
                    StreamSupport.stream(Arrays.asList(filesToDelete))
                            .map(File::new)
                            .collect(Collectors.toList());
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        if(files == null) {
            return ListenableWorker.Result.failure();
        }

        // count() is the terminal step that runs the lazy stream, so every file reaches
        // FileUtils.delete. The result is success even if some deletions return false.
        Logger.d("Successfully deleted " + StreamSupport.stream(files).map(FileUtils::delete).filter(DeleteFilesWorker::isDeleted).count() + " of " + files.size() + " files/directories");

        return ListenableWorker.Result.success();
    }

    public static boolean isDeleted(Boolean isDeleted) {
        return isDeleted;
    }
}
