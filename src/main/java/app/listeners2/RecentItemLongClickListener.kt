/*
 * Long-press handler for the recent chat list: it opens an OptionsDialog with a delete entry and a
 * pin/unpin entry for the pressed contact. Each entry gets its own action object, which carries
 * the contact and the fragment.
 */
package app.listeners2

import app.adapter.ChatListAdapter
import app.ui.OptionsDialog
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.fragment.NewMessageFragment

class RecentItemLongClickListener(
    private val fragment: NewMessageFragment
) : ChatListAdapter.OnItemLongClickListener {

    override fun onItemLongClick(
        data: RecentContact,
        position: Int
    ) {
        val optionsDialog = OptionsDialog(fragment.activity)
        val deleteLabel = fragment.getString(R.string.delete_chat)
        optionsDialog.addOption(deleteLabel, DeleteContactAction(position, data, fragment))

        // A nonzero tag marks a pinned chat, so the label offers unpinning; zero offers pinning.
        val topLabel = fragment.getString(
            if (data.tag != 0L) R.string.un_top else R.string.top_chat
        )
        optionsDialog.addOption(topLabel, ToggleTopAction(data, fragment))

        optionsDialog.show()
    }
}
