/*
 * A RecyclerView adapter that shows SurfaceRecord rows, each with a checkbox, supports text
 * filtering, and groups rows so that each track row (one with a null sensorTrackId) is followed by
 * its point rows. Setting sortMode, ascending or isShowActiveOnly, or publishing a filter result,
 * each passes a list through sortItems and then updateVisible. updateVisible replaces the contents
 * of visibleItems and redraws the list. The adapter never reorders or resizes initData, and both
 * filtering and the active-only switch start from it. When visibleItems is empty, a single
 * placeholder row of view type 0 is shown.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SelectionAdapter(private val initData: List<SurfaceRecord>): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
  var sortMode = TrackSelectionDialog.Companion.SortMode.BY_NAME
    set(value) {
      field = value
      // Re-sorts the rows already visible rather than initData, so a text filter or the
      // active-only view stays applied.
      updateVisible(sortItems(visibleItems))
    }
  /** Shows only the active items of initData when set, all of them otherwise. */
  var isShowActiveOnly = false
    set(value) {
      field = value
      // Rebuilds from initData, so switching this on or off discards any text filter result.
      updateVisible(sortItems(if (value) initData.filter { it.isActive } else initData))
    }
  var ascending = true
    set(value) {
      field = value
      updateVisible(sortItems(visibleItems))
    }
  /**
   * The list the RecyclerView reads from; it starts as every item of initData in its given order
   * and stays unsorted until a setter or the filter runs.
   */
  val visibleItems = initData.toMutableList()

  /**
   * The elements of value are copied in, and the whole list is redrawn because any position may
   * have shifted.
   */
  fun updateVisible(value: List<SurfaceRecord>) {
    visibleItems.clear()
    visibleItems.addAll(value)
    notifyDataSetChanged()
  }

  private fun sortItems(list: List<SurfaceRecord>): List<SurfaceRecord> {
    // Rows with a null sensorTrackId count as tracks; if there are none, the whole list is sorted
    // flat.
    val donEmpty = list.filter {it.sensorTrackId == null}
    if (donEmpty.isEmpty()) {
      // In BY_NAME mode the key is surfaceTrackNumber as a float, with null ranked as -1;
      // otherwise it is parseXInMeters(). For example, numbers 3, null and 1 give null, 1, 3
      // ascending and 3, 1, null descending.
      val sorted = list.sortedWith { first, second ->
        compareValues(
          if (sortMode == TrackSelectionDialog.Companion.SortMode.BY_NAME) first.surfaceTrackNumber?.toFloat() ?: -1f else first.parseXInMeters(),
          if (sortMode == TrackSelectionDialog.Companion.SortMode.BY_NAME) second.surfaceTrackNumber?.toFloat() ?: -1f else second.parseXInMeters()
        )
      }.let { if (ascending) it else it.reversed() }
      return sorted.toMutableList()
    } else {
      val sortedTracks = donEmpty.sortedWith { first, second ->
        compareValues(
          if (sortMode == TrackSelectionDialog.Companion.SortMode.BY_NAME) first.surfaceTrackNumber?.toFloat() ?: -1f else first.parseXInMeters(),
          if (sortMode == TrackSelectionDialog.Companion.SortMode.BY_NAME) second.surfaceTrackNumber?.toFloat() ?: -1f else second.parseXInMeters()
        )
      }.let { if (ascending) it else it.reversed() }

      val sorted = mutableListOf<SurfaceRecord>()
      // Each track is followed by its points. Points are taken from list, not from visibleItems,
      // and keep their current order; points whose surfaceTrackId matches no track are left out.
      sortedTracks.forEach {vi ->
        sorted.add(vi)
        // A point whose surfaceTrackId is null joins any track whose surfaceTrackId is also null.
        val points = list.filter { it.sensorTrackId != null && it.surfaceTrackId == vi.surfaceTrackId }
        sorted.addAll(points)
      }
      return sorted
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The emptiness check keeps an index from being read once the list is empty.
    if (holder is SelectionViewHolder && visibleItems.isNotEmpty()) {
        holder.bind(visibleItems[position])
    } else if (holder is EmptyViewHolder) {
      holder.bind()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 0) {// Placeholder row shown while the list is empty
      val adapterLayout = LayoutInflater.from(parent.context).inflate(R.layout.empty_list_placeholder, parent, false)
      EmptyViewHolder(adapterLayout)
    } else {
      val adapterLayout = LayoutInflater.from(parent.context).inflate(R.layout.selection_list_item, parent, false)
      SelectionViewHolder(adapterLayout)
    }
  }

  /**
   * Returns 1 when the list is empty, so the placeholder row has a position.
   */
  override fun getItemCount(): Int {
    return if (visibleItems.isNotEmpty())
      visibleItems.size
    else
      1
  }

  override fun getItemId(position: Int): Long {
    return position.toLong() // Returns the position as the item ID
  }

  /**
   * The view type depends only on whether the list is empty, and onCreateViewHolder branches on
   * these same values.
   */
  override fun getItemViewType(position: Int): Int {
    return if (visibleItems.isNotEmpty()) 1 else 0
  }

  override fun getFilter(): Filter = selectionFilter

  private val selectionFilter = object : Filter() {
    override fun performFiltering(sequence: CharSequence?): Filter.FilterResults =
      FilterResults().apply {
        // A null or empty query restores all of initData, not only the active subset.
        if (sequence.isNullOrEmpty()) {
          values = initData
          count = initData.size
        } else {
          // Matching is case-insensitive against toString() and the raw x and y strings.
          val result = initData.filter {
            it.toString().contains(sequence, true) ||
            it.yInMeter.contains(sequence, true) ||
            it.xInMeter.contains(sequence, true)
          }

          values = result
          count = result.size
        }
      }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(
      sequence: CharSequence?,
      results: FilterResults?
    ) {
      // Filter delivers this on the UI thread, and the matches are grouped and sorted like every
      // other update.
      updateVisible(sortItems((results?.values) as MutableList<SurfaceRecord>))
    }
  }

  inner class EmptyViewHolder(view: View): RecyclerView.ViewHolder(view) {
    fun bind() {
      itemView.findViewById<TextView>(R.id.empty_tv)?.text = itemView.context.getString(R.string.no_track_found)
    }
  }

  inner class SelectionViewHolder(view: View): RecyclerView.ViewHolder(view) {
    private fun onClick(userSelection: SurfaceRecord, adapter: SelectionAdapter, view: View) {
      // Tapping a track row that has a surfaceTrackId gives the same new state to every visible
      // row sharing that id; rows hidden by a filter keep their state.
      userSelection.isActive = !userSelection.isActive

      if (userSelection.sensorTrackId == null && userSelection.surfaceTrackId != null) {
        adapter
          .visibleItems
          .filter { it.surfaceTrackId == userSelection.surfaceTrackId }
          .forEach { it.isActive = userSelection.isActive }
      }
      adapter.notifyDataSetChanged()
    }

    fun bind(userSelection: SurfaceRecord) {
      with(itemView) {
        findViewById<TextView>(R.id.selection_tv)?.text = userSelection.toString()
        findViewById<CheckBox>(R.id.selection_check)?.isChecked = userSelection.isActive
        // The text is cleared when either coordinate is empty, so a recycled view shows no stale
        // position.
        findViewById<TextView>(R.id.track_info)?.text =
          if (userSelection.xInMeter.isNotEmpty() && userSelection.yInMeter.isNotEmpty())
            context.getString(R.string.track_position, userSelection.xInMeter, userSelection.yInMeter)
          else
            ""
        // The listener is set again on each bind, so it acts on the record now shown.
        setOnClickListener {onClick(userSelection, this@SelectionAdapter, it)}
      }
    }
  }

  companion object
}
