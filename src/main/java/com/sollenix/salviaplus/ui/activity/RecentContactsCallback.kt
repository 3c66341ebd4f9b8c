/*
 * Splits the recent-contact list returned by the IM SDK into ClearRecordActivity's matched and
 * other lists, according to whether each contact id appears in the activity's ids. When any other
 * contacts exist, it shows the container, hides the subtitle, adds a "message" tag to typeList and
 * refreshes the adapter.
 */
package com.sollenix.salviaplus.ui.activity

import android.view.View
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.RecentContact

class RecentContactsCallback(
    private val activity: ClearRecordActivity
) : RequestCallbackWrapper<Any>() {

    override fun onResult(code: Int, result: Any?, exception: Throwable?) {
        // Any code other than 200, or a null result, leaves both lists and the screen untouched.
        if (code == 200) {
            val contacts = result as List<RecentContact?>?
            if (contacts != null) {
                val activity = this.activity
                val matchedContacts = activity.matchedContacts
                // Each list is created on first use and emptied on later calls, so results never
                // accumulate across calls.
                if (matchedContacts == null) {
                    activity.matchedContacts = ArrayList()
                } else {
                    matchedContacts.clear()
                }
                val otherContacts = activity.otherContacts
                if (otherContacts == null) {
                    activity.otherContacts = ArrayList()
                } else {
                    otherContacts.clear()
                }

                for (contact in contacts) {
                    // Null entries are skipped, and each remaining contact goes into exactly one
                    // list.
                    if (contact != null) {
                        if (activity.ids.contains(contact.contactId)) {
                            val matched = activity.matchedContacts
                            if (matched != null) {
                                matched.add(contact)
                            }
                        } else {
                            val others = activity.otherContacts
                            if (others != null) {
                                others.add(contact)
                            }
                        }
                    }
                }

                val others2 = activity.otherContacts
                // Only other contacts trigger the view changes; a result that holds only matched
                // contacts leaves the screen as it was.
                if (others2!!.size > 0) {
                    val binding = activity.binding
                    binding.container.setVisibility(View.VISIBLE)

                    val binding2 = activity.binding
                    binding2.subtitle.setVisibility(View.GONE)

                    activity.typeList.add("message")

                    val adapter = activity.adapter
                    if (adapter != null) {
                        adapter.tags = activity.typeList
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
