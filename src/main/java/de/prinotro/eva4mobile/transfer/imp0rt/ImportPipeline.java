/*
 * Base class for import tasks. It reports progress, steps, conflicts, errors and results to one
 * ImportCallback. The constructor registers the task as a lifecycle observer, so the owner's
 * ON_DESTROY event calls cancel. Every reporting method forwards to the callback only while the
 * lifecycle is at least CREATED, and progress accumulates across addProgress calls. Subclasses
 * supply the source type and how a conflict policy is applied.
 */
package de.prinotro.eva4mobile.transfer.imp0rt;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import de.prinotro.eva4mobile.connection.vevacore.CoreDataTransferRepository;

import java.util.List;

import unnamed.LabelInfo;
import unnamed.EventCategory;
import androidx.lifecycle.LifecycleObserver;
import unnamed.RouteItem;
import unnamed.ImportSourceType;
import unnamed.TrackSection;
import unnamed.StringRes;
import unnamed.Logger2;

public abstract class ImportPipeline implements LifecycleObserver {
    public ImportCallback callback;
    public int progress;
    public CoreDataTransferRepository dataTransferRepository =
            new CoreDataTransferRepository();
    public Lifecycle lifecycle;
    public boolean succeeded;
    public boolean failed;

    public ImportPipeline(Lifecycle lifecycle, ImportCallback callback) {
        this.lifecycle = lifecycle;
        // The lifecycle must not be null. Registration here is what ties cancel to the owner's
        // ON_DESTROY.
        this.lifecycle.addObserver(this);
        this.callback = callback;
    }

    /**
     * Reports the new total with an empty entity and a null step, so receivers must accept a null
     * step. Example: two calls of 20 report 20, then 40.
     */
    public void addProgress(int value) {
        if (isLifecycleActive()) {
            this.progress += value;
            this.callback.onStepChanged("", this.progress, null);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cancel() {
        // Reports CANCELLING with the progress reached so far, then resets the progress to 0 for
        // any later reports.
        if (isLifecycleActive()) {
            this.callback.onStepChanged(null, progress, Step.CANCELLING);
            this.progress = 0;
        }
    }

    public void reportUnknownError() {
        if (isLifecycleActive()) {
            this.callback.onError(null);
        }
    }

    public void reportConflicts(List<LabelInfo> conflicts) {
        if (isLifecycleActive()) {
            this.callback.onConflicts(conflicts);
        }
    }

    public void reportError(int message) {
        if (isLifecycleActive()) {
            this.callback.onError(message);
        }
    }

    public void completeImport(TrackSection field) {
        // This flag is set before the lifecycle check, so isSucceeded returns true even when the
        // callback is not notified.
        this.succeeded = true;
        if (isLifecycleActive()) {
            int successful = 0;
            int failed = 0;
            // Items are counted by their own success flag. For example, three items with two
            // successful give onImported(2, 1, field).
            for (RouteItem routeItem : field.getItems()) {
                if (routeItem.isSuccessful()) {
                    successful++;
                } else {
                    failed++;
                }
            }
            Logger2.tag("ImportPipeline" + EventCategory.SYSTEM.getLabel())
                    .info("ImportPipeline succeeded. Project imported. Successful fields: %s " +
                    "| failed fields: %s", successful, failed);
            this.callback.onImported(successful, failed, field);
        }
    }

    public void reportStep(Step step, String entity) {
        if (isLifecycleActive()) {
            this.callback.onStepChanged(entity, this.progress, step);
        }
    }

    public abstract ImportSourceType getSourceType();

    /**
     * Each step carries a string resource id for the UI. The two importing steps share the same
     * message.
     */
    public enum Step {
        DECOMPRESSING(StringRes.import_step_decompressing),
        PREPARING(StringRes.import_step_preparing),
        IMPORTING_META_DATA(StringRes.import_step_importing_data),
        IMPORTING_MEASUREMENT_DATA(StringRes.import_step_importing_data),
        CANCELLING(StringRes.common_cancel);

        public final int messageId;

        Step(int messageId) {
            this.messageId = messageId;
        }

        public static Step[] all() {
            return new Step[]{DECOMPRESSING, PREPARING, IMPORTING_META_DATA, IMPORTING_MEASUREMENT_DATA, CANCELLING};
        }

        public int getMessageId() {
            return messageId;
        }
    }

    public boolean isSucceeded() {
        return this.succeeded;
    }

    public boolean isFailed() {
        return this.failed;
    }

    public abstract void applyConflictPolicy(ImportCallback.ConflictPolicy conflictPolicy);

    public final boolean isLifecycleActive() {
        // CREATED, STARTED and RESUMED count as active. INITIALIZED and DESTROYED do not.
        return this.lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED);
    }

}
