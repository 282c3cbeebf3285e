/*
 * Checks whether offline map tiles exist around a project's reference point and, if the user
 * agrees, downloads them through WorkManager while a progress snackbar is shown.
 * checkAndStartDownload validates the API token and the reference point and asks MapTilesWorker
 * for the tile state. It then either reports straight to the listener or opens a dialog offering
 * the download. The download button leads to onStartDownloadClick, which enqueues unique work and
 * observes its WorkInfo list. onWorkInfosChanged reacts to terminal states by dropping observers,
 * dismissing the snackbar and calling the listener. mapTileProgress and workInfoLiveData are set
 * by the download start and read by the observer, so a start must come first.
 */
package unnamed;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.surface.rendering.MapTilesWorker;

import java.util.Iterator;
import java.util.List;

public final class MapTileDownloadController {

    /**
     * Checked for null before the dialogs in checkAndStartDownload and onWorkInfosChanged, but
     * used directly in onStartDownloadClick.
     */
    public final Context context;

    /**
     * Used both for the STARTED check and as the owner of the WorkInfo observation, whose
     * observers are removed again per owner.
     */
    public final LifecycleOwner lifecycleOwner;

    public final TileDownloadListener listener;

    /**
     * Assigned in onStartDownloadClick; the SUCCEEDED branch throws if it is still null.
     */
    public Snackbar mapTileProgress;

    /**
     * Created anew each time a download starts.
     */
    public LiveData<List<WorkInfo>> workInfoLiveData;

    /**
     * One observer instance is reused across downloads; it forwards each list to
     * onWorkInfosChanged.
     */
    public final Function1<List<WorkInfo>, Unit> workInfoObserver = new WorkInfoObserver();

    /**
     * Function object of arity 1, which is the argument passed to super. invoke returns Unit after
     * dispatching.
     */
    private final class WorkInfoObserver extends Lambda<Unit> implements Function1<List<WorkInfo>, Unit> {

        WorkInfoObserver() {
            super(1);
        }

        public void dispatch(List<WorkInfo> workInfos) {
            // Throws on a null list before anything is dispatched.
            Intrinsics.checkNotNullParameter(workInfos, "workInfos");
            dispatchWorkInfos(MapTileDownloadController.this, workInfos);
        }

        @Override
        public Unit invoke(List<WorkInfo> workInfos) {
            dispatch(workInfos);
            return Unit.INSTANCE;
        }
    }

    public MapTileDownloadController(Context context, LifecycleOwner lifecycleOwner, TileDownloadListener listener) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.listener = listener;
    }

    /**
     * Does nothing, and tells no one, if the context is null or the owner is missing or below
     * STARTED; RESUMED also counts as started.
     */
    public final void checkAndStartDownload(final long projectId, final String projectUUID, final GeoPosition refPoint) {
        Intrinsics.checkNotNullParameter(projectUUID, "projectUUID");
        final Context ctx = context;
        if (ctx == null) {
            return;
        }
        final LifecycleOwner safeOwner = lifecycleOwner;
        Lifecycle lifecycle;
        Lifecycle.State currentState;
        boolean started = safeOwner != null
                && (lifecycle = safeOwner.getLifecycle()) != null
                && (currentState = lifecycle.getCurrentState()) != null
                && currentState.isAtLeast(Lifecycle.State.STARTED);

        if (started) {
            final String apiToken = PrinotroApp.Companion.getInstance().getSettings().getMapboxToken(ctx);
            Intrinsics.checkNotNullExpressionValue(apiToken, "apiToken");
            // Trim characters up to and including the space character from both ends
            int start = 0;
            // Trim example: for "  abc " the loop ends with start 2 and end 4, so subSequence(2,
            // 5) is "abc". An all-blank token moves start past end and yields "".
            int end = apiToken.length() - 1;
            boolean startFound = false;
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(apiToken.charAt(!startFound ? start : end), 32) <= 0;
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        ++start;
                    }
                } else if (!isBlank) {
                    break;
                } else {
                    --end;
                }
            }

            // A blank token stops here with an error dialog and a listener error, before any tile
            // check.
            if (Intrinsics.areEqual((apiToken.subSequence(start, end + 1)).toString(), "")) {
                new AlertDialog.Builder(ctx)
                        .setTitle(StringRes.error)
                        .setMessage(StringRes.api_token_missing)
                        .setPositiveButton(StringRes.ok, (DialogInterface.OnClickListener) null)
                        .show();
                listener.onDownloadError();
            } else if (refPoint == null) {
                new AlertDialog.Builder(ctx)
                        .setTitle(StringRes.error)
                        .setMessage(StringRes.reference_point_missing)
                        .setPositiveButton(StringRes.ok, (DialogInterface.OnClickListener) null)
                        .show();
                listener.onDownloadError();
            } else {
                final MapTilesWorker.TileDataState dataState = MapTilesWorker.getOfflineTileState(refPoint);
                Intrinsics.checkNotNullExpressionValue(dataState, "getOfflineDataState(refPoint)");
                // NO_DATA and INCOMPLETE_DATA lead to the download offer. COMPLETED shows the
                // background without downloading. Any other state is logged and reported as an
                // error.
                if (dataState != MapTilesWorker.TileDataState.NO_DATA && dataState != MapTilesWorker.TileDataState.INCOMPLETE_DATA) {
                    if (dataState == MapTilesWorker.TileDataState.COMPLETED) {
                        AppLog.ROOT.tag("maptiles" + EventCategory.SYSTEM.getLabel())
                                .info("No tile download needed -> mapbackground visibility set to true");
                        listener.onMapBackgroundVisible();
                    } else {
                        AppLog.ROOT.tag("maptiles" + EventCategory.SYSTEM.getLabel())
                                .error("Error no valid input for map tile loading");
                        listener.onDownloadError();
                    }
                } else {
                    AppLog.ROOT.tag("maptiles" + EventCategory.SYSTEM.getLabel())
                            .info("Tile download needed: State %s", dataState.name());
                    final int messageId = dataState == MapTilesWorker.TileDataState.NO_DATA ? StringRes.map_tiles_no_data : StringRes.map_tiles_incomplete_data;
                    // Declining keeps partial tiles for INCOMPLETE_DATA but reports an error for
                    // NO_DATA. The token handed to the download is apiToken as read, not the
                    // trimmed copy used for the check.
                    new AlertDialog.Builder(ctx)
                            .setTitle(StringRes.map_tiles_download_title)
                            .setMessage(messageId)
                            .setNegativeButton(StringRes.not_now, (dialog, which) -> onDataStateDialogClick(dataState, this, dialog, which))
                            .setPositiveButton(StringRes.download, (dialog, which) -> onStartDownloadClick(this, refPoint, projectId, apiToken, projectUUID, dialog, which))
                            .show();
                }
            }
        }

    }

    /**
     * Entries are handled in list order. ENQUEUED, RUNNING and the other non-terminal states fall
     * to default, so progress updates change nothing.
     */
    public final void onWorkInfosChanged(List<WorkInfo> workInfos) {
        if (workInfos.isEmpty()) {
            return;
        }

        Iterator<WorkInfo> iterator = workInfos.iterator();

        while (iterator.hasNext()) {
            WorkInfo workInfo = iterator.next();
            WorkInfo.State state = workInfo.getState();
            switch (state) {
                // Cancellation stops observing without a dialog, a listener call or dismissing the
                // snackbar.
                case CANCELLED: {
                    LifecycleOwner owner = lifecycleOwner;
                    if (owner != null) {
                        LiveData<List<WorkInfo>> liveData = workInfoLiveData;
                        if (liveData != null) {
                            // removeObservers(owner) removes every observer this owner has on the
                            // live data, not only the wrapper around workInfoObserver.
                            liveData.removeObservers(owner);
                        }
                    }
                    break;
                }
                case FAILED: {
                    LifecycleOwner owner = lifecycleOwner;
                    if (owner != null) {
                        LiveData<List<WorkInfo>> liveData = workInfoLiveData;
                        if (liveData != null) {
                            liveData.removeObservers(owner);
                        }
                    }

                    Context ctx = context;
                    // With a null context the observers are still removed, but the listener is not
                    // told about the failure.
                    if (ctx != null) {
                        (new AlertDialog.Builder(ctx)).setTitle(StringRes.error).setMessage(StringRes.map_tiles_download_failed).setPositiveButton(StringRes.ok, (DialogInterface.OnClickListener) null).show();
                        listener.onDownloadError();
                    }
                    break;
                }
                case SUCCEEDED: {
                    LifecycleOwner owner = lifecycleOwner;
                    if (owner != null) {
                        LiveData<List<WorkInfo>> liveData = workInfoLiveData;
                        if (liveData != null) {
                            liveData.removeObservers(owner);
                        }
                    }

                    Snackbar progress = mapTileProgress;
                    if (progress == null) {
                        // throwUninitializedPropertyAccessException throws, so the assignment
                        // after it never runs; a SUCCEEDED state before any download start ends in
                        // this exception.
                        Intrinsics.throwUninitializedPropertyAccessException("mapTileProgress");
                        progress = null;
                    }

                    if (progress.isShown()) {
                        progress = mapTileProgress;
                        if (progress == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mapTileProgress");
                            progress = null;
                        }
                        progress.dismiss();
                    }

                    // A missing key reads as -1. With success 0 the failed dialog shows whatever
                    // fail is, and success 10 with fail 2 gives the incomplete dialog. Success 10
                    // with fail 0, or neither key set (-1 and -1), shows the map background.
                    int fail = workInfo.getOutputData().getInt("fail", -1);
                    int success = workInfo.getOutputData().getInt("success", -1);
                    AppLog.ROOT.tag("maptiles" + EventCategory.SYSTEM.getLabel())
                            .info("tile download task finished. Successful tiles: %1d, Failed tiles %2d", success, fail);
                    Context ctx = context;
                    if (ctx == null) {
                        // Returning leaves the whole method, so any later entries in the list are
                        // not handled.
                        return;
                    }
                    if (success == 0) {
                        (new AlertDialog.Builder(ctx)).setTitle(StringRes.error).setMessage(StringRes.map_tiles_download_failed).setPositiveButton(StringRes.ok, (DialogInterface.OnClickListener) null).show();
                        listener.onDownloadError();
                    } else if (fail > 0) {
                        (new AlertDialog.Builder(ctx)).setTitle(StringRes.error).setMessage(StringRes.map_tiles_download_incomplete).setPositiveButton(StringRes.ok, (DialogInterface.OnClickListener) null).show();
                        listener.onDownloadError();
                    } else {
                        listener.onMapBackgroundVisible();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Handler for the "not now" button: partial tiles are still enough to show the background,
     * while NO_DATA is reported as an error.
     */
    public static final void onDataStateDialogClick(MapTilesWorker.TileDataState tileDataState, MapTileDownloadController controller, DialogInterface dialog, int which) {
        if (tileDataState == MapTilesWorker.TileDataState.INCOMPLETE_DATA) {
            controller.listener.onMapBackgroundVisible();
        } else {
            controller.listener.onDownloadError();
        }

    }

    /**
     * Bridges the inner observer class to the instance method.
     */
    public static final void dispatchWorkInfos(MapTileDownloadController controller, List workInfos) {
        controller.onWorkInfosChanged(workInfos);
    }

    /**
     * Lets the LiveData observer lambda call the Function1 without a cast.
     */
    public static final void invokeObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Handler for the download button. Without a network connection it shows a dialog and reports
     * an error without enqueuing anything.
     */
    public static final void onStartDownloadClick(MapTileDownloadController controller, GeoPosition refPoint, long projectId, String apiToken, String projectUUID, DialogInterface dialog, int which) {
        Snackbar loadingBanner;
        boolean internet = FieldGeoUtils.isNetworkConnected(controller.context);
        if (!internet) {
            Context ctx = controller.context;
            (new AlertDialog.Builder(ctx)).setTitle(StringRes.no_internet_title).setMessage(StringRes.no_internet_message).setPositiveButton(StringRes.ok, (DialogInterface.OnClickListener) null).show();
            controller.listener.onDownloadError();
        } else {
            // Worker input holds the reference coordinates, the project id and the token under
            // fixed keys.
            Data inputData = (new Data.Builder()).putDouble("fieldzerolat", refPoint.getLatitude()).putDouble("fieldzerolon", refPoint.getLongitude()).putLong("PROJECT_ID", projectId).putString("API_TOKEN", apiToken).build();
            Intrinsics.checkNotNullExpressionValue(inputData, "Builder()\n              \u2026                 .build()");
            // The unique name joins the project tag built from id and UUID with the download
            // action label. REPLACE cancels pending or running work under that name, so each
            // project has at most one download in progress.
            String tag = WorkTags.TargetKind.PROJECT.buildTag(projectId, projectUUID) + WorkTags.ProjectAction.DOWNLOAD_MAP.getLabel();
            OneTimeWorkRequest updater = (new OneTimeWorkRequest.Builder(MapTilesWorker.class)).setInputData(inputData).build();
            WorkManager man = WorkManager.getInstance(controller.context);
            man.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, updater);

            SnackbarBuilder builder = new SnackbarBuilder(controller.lifecycleOwner.getLifecycle(), controller.context);
            String loadingText = controller.context.getString(StringRes.loading_generic);
            Intrinsics.checkNotNullExpressionValue(loadingText, "context.getString(R.string.loading_generic)");
            // LENGTH_INDEFINITE keeps the banner up until the SUCCEEDED branch dismisses it.
            loadingBanner = builder.setProgressText(loadingText).setDuration(com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE).build();
            controller.mapTileProgress = loadingBanner;
            Snackbar progress = controller.mapTileProgress;
            if (controller.mapTileProgress == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapTileProgress");
                progress = null;
            }

            progress.show();
            // Observers on the previous download's live data are removed before it is replaced, so
            // an older request's states no longer reach onWorkInfosChanged.
            if (controller.workInfoLiveData != null) {
                controller.workInfoLiveData.removeObservers(controller.lifecycleOwner);
            }
            controller.workInfoLiveData = WorkManager.getInstance(controller.context).getWorkInfosForUniqueWorkLiveData(tag);

            LiveData<List<WorkInfo>> liveData = controller.workInfoLiveData;
            if (liveData != null) {
                LifecycleOwner owner = controller.lifecycleOwner;
                final Function1 observer = controller.workInfoObserver;
                // Each download start observes fresh live data. The terminal states in
                // onWorkInfosChanged remove all observers of this owner.
                liveData.observe(owner, value -> invokeObserver(observer, value));
            }

        }
    }

    /**
     * onDownloadError receives every failure or declined NO_DATA download; onMapBackgroundVisible
     * is called when the tiles are enough to show the map.
     */
    public interface TileDownloadListener {
        void onDownloadError();

        void onMapBackgroundVisible();
    }
}
