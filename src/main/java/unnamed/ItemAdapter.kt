package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * A spinner adapter over a fixed list. Each row is inflated from layoutResId; its text1 shows the
 * item's text and its text2, where the layout has one, the item's detail.
 */
abstract class ItemAdapter<T : ItemAdapter.Labeled>(val items: List<T>) : BaseAdapter() {

    /** An item with a text and a detail line. */
    interface Labeled {
        val text: String
        val detail: String
    }

    abstract fun layoutResId(): Int

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(layoutResId(), parent, false)
        val item = items[position]
        view.findViewById<TextView>(android.R.id.text1)?.text = item.text
        view.findViewById<TextView>(android.R.id.text2)?.text = item.detail
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)
}
