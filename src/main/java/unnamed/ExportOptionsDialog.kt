/*
 * Shows a non-cancelable dialog that lists export options in a RecyclerView through
 * FieldSelectionAdapter. Call updateData first, then showDialog. The adapter and both button
 * handlers share the same items list, so selection changes made in place are seen by all of them.
 * The dialog closes only from the export_as_efl button, which calls onSelectionChanged first.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Dialog which allows the user to select which options will be exported
 */
class ExportOptionsDialog(
	private val context: Context,
	private val onSelectionChanged: () -> Unit
) {
	private val items = mutableListOf<ExportOption>()
	private var exportFormat = ExportFormat.EFL

	fun updateData(newData: List<ExportOption>, newExportFormat: ExportFormat) {
		items.clear()
		items.addAll(newData)
		this.exportFormat = newExportFormat
	}

	fun showDialog() {
		val view = LayoutInflater.from(context).inflate(R.layout.dialog_export_extensions, null)
		// The format is passed in only once, so a later updateData changes the shared items but
		// not this adapter's format.
		val adapter = FieldSelectionAdapter(exportFormat, items)
		val dataContainer = view.requireViewById<RecyclerView>(R.id.fields_list)
		dataContainer.layoutManager = LinearLayoutManager(dataContainer.context)
		dataContainer.adapter = adapter
		dataContainer.addItemDecoration(DividerItemDecoration(dataContainer.context, RecyclerView.VERTICAL))
		(dataContainer.itemAnimator as SimpleItemAnimator).apply {
			// Turns off the cross-fade on changed rows, so a full refresh redraws them without
			// flicker.
			setSupportsChangeAnimations(false)
		}
		val dialog = AlertDialog.Builder(context)
			.setTitle(R.string.title_select_data_to_exports)
			.setView(view)
			.setCancelable(false)
			.create()
		view.requireViewById<View>(R.id.export_as_efl).setOnClickListener {
			onSelectionChanged()
			dialog.dismiss()
		}
		view.requireViewById<View>(R.id.export_all).setOnClickListener {
			// Clears every item's selection, then refreshes all rows, since any of them may have
			// changed.
			for (item in items) {
				item.setSelected(false)
			}
			adapter.notifyDataSetChanged()
		}
		dialog.show()
	}
}
