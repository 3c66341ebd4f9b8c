/*
 * Toggles one tag in the adapter's selection. A selected icon removes the tag at index from
 * selectedTags and an unselected one adds it. The icon then flips, and the listener receives the
 * whole selection.
 */
package app.adapter

import android.view.View

class SelectClickListener(
    val adapter: TagListAdapter,
    val index: Int,
    val holder: TagListAdapter.ItemViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val costomEvalName = adapter.tags[index]
        if (holder.icon.isSelected) {
            if (adapter.selectedTags.contains(costomEvalName)) {
                adapter.selectedTags.remove(costomEvalName)
            }
        } else {
            adapter.selectedTags.add(costomEvalName)
        }
        holder.icon.setSelected(!holder.icon.isSelected)
        val selectionListener = adapter.listener
        selectionListener?.onSelectionChanged(adapter.selectedTags)
    }
}
