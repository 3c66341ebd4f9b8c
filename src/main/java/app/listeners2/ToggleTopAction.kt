/*
 * Pins or unpins a recent contact through its tag: 0 means unpinned, and a nonzero value is the
 * pin time in milliseconds. The change is saved with updateRecent and the list is then refreshed.
 */
package app.listeners2

import app.ui.OptionsDialog
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

class ToggleTopAction(
    private val contact: RecentContact,
    private val fragment: NewMessageFragment
) : OptionsDialog.OptionItemListener {

    override fun onOptionClick() {
        if (contact.tag != 0L) {
            contact.tag = 0L
        } else {
            // Storing the current time gives each pinned chat a distinct, increasing tag.
            contact.tag = System.currentTimeMillis()
        }
        NIMClient.getService(MsgService::class.java).updateRecent(contact)
        fragment.scheduleRefresh()
    }
}
