/*
 * Defines the actions offered in context menus and a dialog that lets the user pick one of them.
 * Each enum constant carries the string resource used as its label. A caller passes a list of
 * actions to `showActionDialog`, or varargs to `showActionChooser`, along with a callback. The
 * dialog lists the actions in a RecyclerView through `ActionListAdapter`. Tapping a row reports
 * that action and closes the dialog. The dismiss button or cancelling the dialog reports null
 * instead.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * `labelRes` is a string resource id that is only resolved when a row is bound. Several constants
 * share a label, for example `UnpairDevice` and `RemoveSimDevice`, or the two map-tile toggles. So
 * the text shown to the user does not identify which action was chosen; only the constant does.
 */
enum class ContextAction(
    val labelRes: Int
) {
    SetProjectZero(StringRes.setProjectZero),
    ResetProjectZero(StringRes.resetProjectZero),
    NavigateToTargets(StringRes.navigateToTargets),
    DeleteTargets(StringRes.deleteTargets),
    NavigateToProjectMedia(StringRes.navigateToProjectMedia),
    DeleteProjectMedia(StringRes.deleteProjectMedia),
    ImportTargets(StringRes.importTargets),
    CreateField(StringRes.createField),
    RenameField(StringRes.renameField),
    DeleteField(StringRes.deleteField),
    RenameProject(StringRes.renameProject),
    DeleteProject(StringRes.deleteProject),
    EnqueueProjectArchival(StringRes.enqueueProjectArchival),
    CancelProjectArchival(StringRes.cancelProjectArchival),
    UnarchiveProject(StringRes.unarchiveProject),
    CreateTarget(StringRes.createTarget),
    DeleteTarget(StringRes.deleteTarget),
    SortTargets(StringRes.sortTargets),
    NavigateToTargetMap(StringRes.navigateToTargetMap),
    TargetMapToggleMapTiles(StringRes.toggleMapTiles),
    CenterUserOnScreen(StringRes.centerUserOnScreen),
    StartTargetNavigation(StringRes.startTargetNavigation),
    ExportTargetCSV(StringRes.exportTargetCsv),
    TargetSortByName(StringRes.targetSortByName),
    TargetSortByDepth(StringRes.targetSortByDepth),
    TargetSortByMagnetic(StringRes.targetSortByMagnetic),
    TargetSortByNumber(StringRes.targetSortByNumber),
    TargetSortByDistance(StringRes.targetSortByDistance),
    TargetSortByOptimalPath(StringRes.targetSortByOptimalPath),
    CreateUser(StringRes.createUser),
    RenameUser(StringRes.renameUser),
    DeleteUser(StringRes.deleteUser),
    SaveMediaItem(StringRes.saveMediaItem),
    DuplicateCarrierSystem(StringRes.duplicateCarrierSystem),
    RenameCarrierSystem(StringRes.renameCarrierSystem),
    DeleteCarrierSystem(StringRes.deleteCarrierSystem),
    ResetCarrierSystem(StringRes.resetCarrierSystem),
    AddCarrierSystem(StringRes.addCarrierSystem),
    ConnectToCarrierSystem(StringRes.connectToCarrierSystem),
    ResetProbePosition(StringRes.resetProbePosition),
    HintDevicesList(StringRes.hintDevicesList),
    ScanForDevices(StringRes.scanForDevices),
    UnpairDevice(StringRes.removeDevice),
    RemoveSimDevice(StringRes.removeDevice),
    SendConfiguration(StringRes.sendConfiguration),
    AddSimulatedDevice(StringRes.addSimulatedDevice),
    DeleteMediaItem(StringRes.deleteMediaItem),
    FixUserPosition(StringRes.fixUserPosition),
    UnfixUserPosition(StringRes.unfixUserPosition),
    ShowOsciView(StringRes.showOsciView),
    UndoEdit(StringRes.undoEdit),
    StartMultiSelect(StringRes.startMultiSelect),
    AddToMultiSelect(StringRes.addToMultiSelect),
    StopMultiSelect(StringRes.stopMultiSelect),
    AddBoreholes(StringRes.addBoreholes),
    AddBoreholesRight(StringRes.addBoreholesRight),
    AddBoreholesLeft(StringRes.addBoreholesLeft),
    AddBoreholesTop(StringRes.addBoreholesTop),
    AddBoreholesBottom(StringRes.addBoreholesBottom),
    DeleteBorehole(StringRes.deleteBorehole),
    ShowBoreholeDetails(StringRes.showBoreholeDetails),
    DeleteTrack(StringRes.deleteTrack),
    ShowSelectionDialog(StringRes.showSelectionDialog),
    ShowTrackDetails(StringRes.showTrackDetails),
    EvalFragToggleMapTiles(StringRes.toggleMapTiles),
    StartTargetCalculation(StringRes.startTargetCalculation);

    companion object {
        /**
         * Vararg convenience wrapper around `showActionDialog`. The rows appear in the same order
         * as the arguments, and passing no actions still opens a dialog with an empty list.
         */
        fun showActionChooser(
            context: Context,
            onActionChosen: (ContextAction?) -> Unit,
            vararg actions: ContextAction
        ) {
            showActionDialog(context, actions.toList(), onActionChosen)
        }

        fun showActionDialog(
            context: Context,
            actions: List<ContextAction>,
            onActionChosen: (ContextAction?) -> Unit
        ) {
            // The layout is inflated with no parent and cast directly. Its root element must
            // therefore be a RecyclerView, or this line throws a ClassCastException.
            val layout = LayoutInflater.from(context).inflate(LayoutRes.actionChooserList, null) as RecyclerView
            layout.layoutManager = LinearLayoutManager(context)
            // The callback receives null in two cases: when the user presses the dismiss button,
            // and when the dialog is cancelled by the back key or a tap outside it.
            val dialog = AlertDialog.Builder(context)
                .setView(layout)
                .setTitle(context.getString(StringRes.chooseActionTitle))
                .setPositiveButton(StringRes.actionChooserDismiss) { _, _ ->
                    onActionChosen(null)
                }
                .setOnCancelListener {
                    onActionChosen(null)
                }
                .create()
            // The adapter is attached only after `create()` so that the click lambda can capture
            // `dialog`. The action is reported first and then the dialog is dismissed. Because
            // `dismiss()` does not fire the cancel listener, a chosen action is never followed by
            // an extra null callback.
            layout.adapter = ActionListAdapter(actions) { chosenAction ->
                onActionChosen(chosenAction)
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    class ActionListAdapter(
        val actions: List<ContextAction>,
        val onActionChosen: (ContextAction) -> Unit) :
        RecyclerView.Adapter<ActionListAdapter.ActionViewHolder>() {
        /**
         * The click listener is replaced on every bind and captures the `position` of that bind. A
         * recycled holder therefore always reports the action it currently shows.
         */
        override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
            holder.textView.text = holder.view.context.getString(
                actions[position].labelRes
            )
            holder.view.setOnClickListener {
                onActionChosen(actions[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
            ActionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutRes.actionChooserItem,
                    parent,
                    false
                )
            )

        override fun getItemCount(): Int = actions.size

        /**
         * The text view is looked up once per holder. The item layout must contain
         * `hw_key_action_item_text`, or the `!!` throws when the holder is created.
         */
        data class ActionViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(IdRes.hw_key_action_item_text)!!
        }
    }

}
