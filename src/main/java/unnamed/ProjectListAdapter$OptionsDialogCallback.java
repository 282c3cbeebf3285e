/*
 * Callback handed to the export options dialog. It sets the project's checked flag from the state
 * of its options and asks the adapter to redraw only that row. The project, adapter and row
 * position are fixed at construction, and as a Kotlin no-argument function its invoke just runs
 * updateSelection and returns Unit.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import java.util.Iterator;
import java.util.List;

public final class ProjectListAdapter$OptionsDialogCallback extends Lambda implements Function0 {
    public final ProjectInfo projectInfo;
    public final ProjectListAdapter adapter;
    public final int position;

    public ProjectListAdapter$OptionsDialogCallback(ProjectInfo projectInfo, ProjectListAdapter adapter, int position) {
        super(0);
        this.projectInfo = projectInfo;
        this.adapter = adapter;
        this.position = position;
    }

    // The project counts as checked as soon as at least one of its options is selected
    public final void updateSelection() {
        ProjectInfo info = this.projectInfo;
        List<ExportOption> options = info.getOptions();
        boolean anySelected = false;
        // An empty option list leaves anySelected false, so such a project ends up unchecked.
        if (!options.isEmpty()) {
            Iterator<ExportOption> iterator = options.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSelected()) {
                    anySelected = true;
                    break;
                }
            }
        }
        info.setChecked(anySelected);
        this.adapter.notifyItemChanged(this.position);
    }

    @Override
    public Object invoke() {
        updateSelection();
        return Unit.INSTANCE;
    }
}
