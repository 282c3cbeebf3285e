/*
 * Shows export progress in an alert dialog and then turns the same dialog into a result summary.
 * onCreateDialog inflates the layout, sets up a looping sweep on the bar's secondary progress and
 * subscribes to the tracker's progress states, averaging item progress into the bar and percent
 * text through refreshProgressUi. onDialogShown attaches the cancel handler once the button
 * exists, and that handler cancels on a background coroutine before calling showExportResult on
 * the main thread. showExportResult sets finished, stops the sweep and either dismisses at once or
 * shows a message with a Close button that runs onFinished.
 */
package unnamed

import androidx.core.content.ContextCompat

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When exportViewModel is null nothing is observed, so the bar stays empty until showExportResult
 * fills it.
 */
class ExportProgressDialog(private val exportViewModel : ExportProgressTracker?, private val cancelByUserListener: CancelByUserListener) : BaseDialogFragment3(){

    private lateinit var builder:AlertDialog.Builder
    private var progressBar : ProgressBar?=null
    private var recyclerView : RecyclerView?=null
    private var percentText:TextView?=null
    private lateinit var animation:Animation
    /**
     * Overall percent as a float, kept between updates and limited to 5..100 by the observer and
     * refreshProgressUi.
     */
    private var progress = 0f
    /**
     * Set by showExportResult; onDialogShown checks it so a later show does not put the cancel
     * handler back over the Close handler.
     */
    private var finished = false
    private var adapter = ItemListAdapter2()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.also {
            val inflater = LayoutInflater.from(it)
            val layout = inflater.inflate(R.layout.dialog_export_progress, null)
            progressBar = layout.findViewById(R.id.progress_bar)
            recyclerView = layout.findViewById(R.id.export_items)
            percentText = layout.findViewById(R.id.progress_text)
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.adapter = adapter


            progressBar?.apply {
                this.max = 100
                this.progressDrawable = ContextCompat.getDrawable(this.context, R.drawable.horizontal_progress_bar)
                this.indeterminateDrawable = (ContextCompat.getDrawable(this.context, R.drawable.horizontal_progress_bar))
            }
            // Each pass moves secondaryProgress from 0 up to the current progress over 1800 ms and
            // then restarts. For example, at progress 40, halfway through a pass the secondary bar
            // is at 20.
            animation = object : Animation() {
                public override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    super.applyTransformation(interpolatedTime, t)
                    progressBar?.apply {
                        this.secondaryProgress = (this.progress * interpolatedTime).toInt()
                    }
                }
            }.apply {
                this.duration = 1800
            }
            animation.repeatCount = Animation.INFINITE
            animation.repeatMode = Animation.RESTART
            animation.interpolator = LinearInterpolator()
            builder= AlertDialog.Builder(it)
            // The null listener only creates the button; the real handler is set through getButton
            // in onDialogShown, which also stops the default dismiss on click.
            builder.setNegativeButton(R.string.cancel, null)
            builder.setTitle(getString(R.string.export_progress_title))
            builder.setView(layout)
            builder.setCancelable(false)

            val dialog = builder.create()
            exportViewModel?.apply {
                // Uses the fragment as lifecycle owner, so updates arrive only while the fragment
                // is started.
                this.progressStates?.observe(this@ExportProgressDialog, Observer {
                    adapter.setItems(it)
                    // Failed items are left out of the average. For example, items at 100 and 50
                    // plus one ERROR item at 30 give (100 + 50) / 2 = 75.
                    val exportItems = it.filter { item -> item.status != ExportState.ERROR }
                    var combinedProgress = 0
                    exportItems.forEach { item -> combinedProgress+=item.progress }
                    // When every remaining item is at 0, or none remain, progress keeps its
                    // previous value instead of being reset.
                    if(combinedProgress!=0 && !exportItems.isEmpty()) {
                        progress = combinedProgress.toFloat()/exportItems.size
                    }
                    Logger2.LogChannel.i("PROGRESS NOW %f",progress)
                    // Floors the value so the bar never looks empty; an average of 2 is shown as
                    // 5.
                    if(progress<5){
                        progress = 5f
                    }
                    refreshProgressUi()
                })
            }
            dialog.setOnShowListener { dialog->
                onDialogShown(dialog)
            }
            dialog.setOnDismissListener {
                onDialogDismissed(it)
            }
            return dialog
        }
        throw IllegalStateException("activity is null")
    }

    private fun onDialogShown(dialogInterface:DialogInterface){
        progressBar?.startAnimation(animation)
        if(finished){
            return
        }
        // getButton returns the button only after the dialog is shown, which is why this wiring
        // happens in the show listener.
        val dialog = (dialog as AlertDialog)
        dialog?.apply {
            this.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { btn->
                onCancelClicked(btn)
            }
        }

    }


    private fun onCancelClicked(v:View){
        // Runs off the main thread so cancelAll may block; only the UI change goes back to Main.
        CoroutineScope(Dispatchers.Default).launch {
            exportViewModel?.setExportState(ExportState.CANCELLING)
            // Awaiting the deferred makes the result view appear only after cancelAll returns.
            val differedCancel = async {
                cancelByUserListener.cancelAll()
            }
            differedCancel.await()


            withContext(Dispatchers.Main){
                // With null attachments and contacts, msg stays empty and the early-dismiss check
                // fails, so the dialog switches to its finished state with a Close button and no
                // text.
                showExportResult(null, null,null, listOf(), null)
            }

        }
    }

    private fun onDialogDismissed(dialogInterface:DialogInterface){
        progressBar?.clearAnimation()
    }

    private fun onCloseClicked(dialog:AlertDialog, onFinished:(() -> Unit)?, v:View){
        // Guards on isDismissing so a repeated click neither dismisses twice nor runs onFinished
        // twice.
        if(!isDismissing){
            dialog.dismiss()
            onFinished?.invoke()
        }
    }

    fun showExportResult(exportedAttachments: List<File>?,exportedContacts: List<NamedRecord>?, exportedProjects: List<ProjectDescription>?, archivedProjects:List<ProjectInfo>, onFinished:(() -> Unit)?){
        finished = true
        context?.also {

            // Every UI change is skipped when the fragment is detached or already dismissing, but
            // finished is still set.
            if(!isDismissing) {
                progressBar?.apply {
                    this.clearAnimation()
                    this.progress = 100
                    this.secondaryProgress = 0
                }

                var msg = ""
                // Only non-empty attachments lead to a summary. If attachments are null or empty
                // while contacts are non-null, or both are non-null, the error text is shown.
                // Example: 3 files, 2 projects, 0 contacts gives just the projects line.
                if (exportedAttachments != null || exportedContacts != null) {
                    if (exportedAttachments?.isNotEmpty() == true) {
                        if(exportedContacts?.isNotEmpty() == true || exportedProjects?.isNotEmpty() == true) {
                            if (exportedProjects?.isNotEmpty() == true) {
                                msg += resources.getQuantityString(R.plurals.exported_projects, exportedProjects.size, exportedProjects.size) + "\n"
                            }
                            if (exportedContacts?.isNotEmpty() == true) {
                                msg += resources.getQuantityString(R.plurals.exported_contacts, exportedContacts.size, exportedContacts.size)
                            }
                        }

                    } else {
                        msg = getString(R.string.export_error_while_generating)
                    }

                }
                // Nothing to report beyond the exported files: close right away
                if(exportedAttachments?.isNotEmpty()==true && exportedContacts!=null && exportedProjects!=null && exportedProjects.isEmpty() && exportedContacts.isEmpty()){

                        if (!isDismissing) {
                            dialog?.dismiss()
                            onFinished?.invoke()
                        }

                }
                else {
                    // Hides the bar and percent so the dialog shows only the message and the item
                    // list.
                    progressBar?.apply {
                        ViewUtils.setVisible(this, false)
                    }

                    percentText?.apply {
                        ViewUtils.setVisible(this, false)
                    }
                    (dialog as AlertDialog).also { d ->
                        d.setMessage(msg)
                        val negativeBtn = d.getButton(DialogInterface.BUTTON_NEGATIVE)
                        // The same negative button now closes the dialog and runs onFinished
                        // instead of cancelling.
                        negativeBtn.text = getString(R.string.close)
                        negativeBtn.setOnClickListener {
                            onCloseClicked(d, onFinished, it)
                        }
                        d.setTitle(R.string.export_finished_title)

                    }
                }
                    adapter.startSearching()


            }
        }
    }

    private fun refreshProgressUi(){
        // Caps at 100 before display. The percent text uses zero decimals, so 75.4 is shown as 75
        // inside the percentage format.
        progress = progress.coerceAtMost(100f)
        progressBar?.progress = progress.toInt()
        context?.also {
             percentText?.also { percentText->
                 percentText.text = String.format(
                     it.getString(R.string.unit_format_percentage),
                     MeasurementFormatter.getInstance().formatWithPrecision(progress, 0)
                 )


            }
        }
        adapter.refresh()
    }
}
