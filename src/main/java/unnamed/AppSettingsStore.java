/*
 * Reads and writes the target list preferences straight through the settings of the PrinotroApp
 * instance on every call, so the sort mode and feature flag are never cached here. The only state
 * held is the targets list. createComponentFlow starts a CSV export for the current project's id
 * with the configured target component settings and returns its result flow.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

import de.prinotro.eva4mobile.common.PrinotroApp;

public final class AppSettingsStore extends BaseTargetController {

    public List<Target2> targets = new ArrayList<>();

    public final Flow<TargetCsvExport.ExportResult> createComponentFlow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        TargetCsvExport csvExport = TargetCsvExport.INSTANCE;
        // The project must already be set, because its id is read here.
        long targetId = getProject().getId();
        ComponentConfig config = PrinotroApp.Companion.getInstance().getAppSettings().getTargetComponentConfig();
        // The Kotlin Intrinsics check throws if the settings return null for the component config,
        // so the export is never started without one.
        Intrinsics.checkNotNullExpressionValue(config, "PrinotroApp.instance.appSe…ngs.targetComponentConfig");
        return csvExport.execute(context, targetId, config);
    }

    public final void setMode(TargetSortMode value) {
        Intrinsics.checkNotNullParameter(value, "value");
        PrinotroApp.Companion.getInstance().getAppSettings().setTargetSortIndex(value.getSortIndex());
    }

    public final boolean isFeatureEnabled() {
        return PrinotroApp.Companion.getInstance().getAppSettings().isTargetFeatureEnabled();
    }

    /**
     * The mode is stored only as its sort index and rebuilt through fromIndex, so setMode followed
     * by getMode returns the same mode only while getSortIndex and fromIndex agree.
     */
    public final TargetSortMode getMode() {
        return TargetSortMode.companion.fromIndex(
            PrinotroApp.Companion.getInstance().getAppSettings().getTargetSortIndex());
    }

    public final void setFeatureEnabled(boolean enabled) {
        PrinotroApp.Companion.getInstance().getAppSettings().setTargetFeatureEnabled(enabled);
    }

    public final List<Target2> getTargets() {
        return targets;
    }

    /** The sorted targets the list shows. */
    public final void updateTargets(List<Target2> targets) {
        // The caller's list reference is kept as it is, so later changes the caller makes to that
        // list show through getTargets.
        this.targets = targets;
    }
}
