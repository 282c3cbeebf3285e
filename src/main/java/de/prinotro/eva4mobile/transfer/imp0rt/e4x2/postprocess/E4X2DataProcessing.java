/*
 * Base class for the import post-processing workers: it reads the field id, project id and
 * modification date from the WorkManager input data once, at construction, and exposes them
 * read-only to subclasses.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x2.postprocess;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public abstract class E4X2DataProcessing extends Worker {

    public static final Companion Companion = new Companion();
    public final long projectId;
    public final long fieldId;
    public final long lastModDate;

    public E4X2DataProcessing(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        // Missing keys default to -1, which the subclasses' negative-id checks turn into failure;
        // lastModDate is passed on without such a check.
        this.projectId = workerParams.getInputData().getLong("PROJECT_ID", -1L);
        this.fieldId = workerParams.getInputData().getLong("FIELD_ID", -1L);
        this.lastModDate = workerParams.getInputData().getLong("PARAM_LAST_MOD_DATE", -1L);
    }

    public final long getFieldId() {
        return fieldId;
    }

    public final long getLastModDate() {
        return lastModDate;
    }

    public final long getProjectId() {
        return projectId;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
