/*
 * Deletes one recent chat when its option is chosen. It removes the contact through the messaging
 * SDK and clears its server and local history, then edits the fragment's adapter list to match and
 * refreshes it. The fragment's header is updated, and its unread total is adjusted and broadcast.
 */
package app.listeners2

import android.view.View
import bus.EventBus
import app.ui.OptionsDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

class DeleteContactAction(
    private val position: Int,
    private val contact: RecentContact,
    private val fragment: NewMessageFragment
) : OptionsDialog.OptionItemListener {

    override fun onOptionClick() {
        // This code reads no result from the SDK calls, so the local list is edited whatever their
        // outcome.
        NIMClient.getService(MsgService::class.java).deleteRecentContact(contact)
        NIMClient.getService(MsgService::class.java).clearServerHistory(
            contact.contactId, contact.sessionType
        )
        NIMClient.getService(MsgService::class.java).clearChattingHistory(
            contact.contactId, contact.sessionType
        )

        // position must still index the adapter's list, or removeAt throws; a null adapter or list
        // skips both steps.
        fragment.recentAdapter?.recentContacts?.removeAt(position)
        fragment.recentAdapter?.notifyDataSetChanged()

        // An emptied or missing list falls back to recommendations; a list that still has chats
        // hides the header views.
        if (fragment.recentAdapter?.recentContacts != null) {
            if (
                fragment.recentAdapter?.recentContacts?.size == 0
            ) {
                fragment.loadRecommendations()
            } else {
                fragment.binding.firstText.visibility = View.GONE
                fragment.binding.headerLayout.visibility = View.GONE
            }
        } else {
            fragment.loadRecommendations()
        }

        // With totalUnread 7 and a contact holding 3 unread, 4 is posted; contacts with no unread
        // messages leave the badge untouched.
        if (contact.unreadCount > 0) {
            fragment.totalUnread -= contact.unreadCount
            EventBus.post(fragment.totalUnread, "private_chat_red_dot")
        }
    }
}
