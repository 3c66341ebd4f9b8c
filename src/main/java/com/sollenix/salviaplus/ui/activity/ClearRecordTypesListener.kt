/*
 * Stores the tag adapter's current selection on the activity and marks the title selected only
 * while at least one type is chosen.
 */
package com.sollenix.salviaplus.ui.activity

import app.adapter.TagListAdapter

class ClearRecordTypesListener(private val activity: ClearRecordActivity) : TagListAdapter.SelectionListener {

    override fun onSelectionChanged(selectedTypes: ArrayList<String>) {
        activity.selectedTypes = selectedTypes
        activity.binding.title.setSelected(selectedTypes.size > 0)
    }
}
