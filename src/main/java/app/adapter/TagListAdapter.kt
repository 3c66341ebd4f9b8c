/*
 * RecyclerView adapter for a list of selectable tag keys. Each row shows a localized label for its
 * key and an icon whose selected state mirrors whether the key is in selectedTags. Row clicks go
 * to a SelectClickListener built with this adapter, the row position and its holder.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salviaplus.R

class TagListAdapter(val context: Activity) : RecyclerView.Adapter<TagListAdapter.ItemViewHolder>() {

    interface SelectionListener {
        fun onSelectionChanged(selected: ArrayList<String>)
    }

    var tags: ArrayList<String> = ArrayList()
    var listener: SelectionListener? = null
    /**
     * This list is only read at bind time, so changes to it appear once the rows are rebound.
     */
    val selectedTags: ArrayList<String> = ArrayList()

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val tag = tags[position]
        holder.icon.isSelected = selectedTags.contains(tag)
        // Only "chat", "message" and "ask" set a label; any other key leaves whatever text the
        // recycled view last held.
        when (tag) {
            "chat" -> holder.label.text = context.resources.getString(R.string.select_chat)
            "message" -> holder.label.text = context.resources.getString(R.string.select_message)
            "ask" -> holder.label.text = context.resources.getString(R.string.select_ask)
        }
        holder.itemView.setOnClickListener(SelectClickListener(this, position, holder))
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_tag_item, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.tagView)
        val icon: ImageView = itemView.findViewById(R.id.iconView)
    }
}
