/*
 * Runs when a delete is confirmed. It records the post's ID in a list persisted as JSON, shows a
 * confirmation dialog, then removes that post from the question fragment's list and from its
 * adapter.
 */
package app.adapter

import app.ui.MessageDialog
import app.util.ConfirmListener
import app.util.PrefsManager
import app.util.SessionStore
import com.google.gson.Gson
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.fragment.QuestionFragment

class ForumDeleteAction(
    val adapter: ForumAdapter,
    val position: Int
) : ConfirmListener {

    override fun onConfirm() {
        val listener = adapter.listener ?: return

        // 获取要删除的帖子 ID
        val postId = adapter.items[position].postId
        // The listener must be a DispatchHandler whose target is a QuestionFragment; otherwise these
        // casts throw.
        val fragment = (listener as unnamed.DispatchHandler).target as QuestionFragment

        // 记录已删除的 ID
        val list = SessionStore.getQaPostIds()
        // IDs already present are skipped, so the preference is rewritten only when the list
        // grows.
        if (!list.contains(postId)) {
            list.add(postId)
            // 序列化并保存
            val json = Gson().toJson(list)
            PrefsManager.getInstance().putString("qa_post_id", json)
        }

        // 显示提示对话框
        val dialog = MessageDialog(fragment.activity, fragment.resources.getString(R.string.delete_success))
        dialog.show()

        // 从内存列表中查找并移除
        var i = 0
        // posts and listAdapter share indices, so the match is removed from both at the same
        // index. Only the first match goes, and nothing is removed when none matches.
        while (i < fragment.posts.size) {
            if (postId == fragment.posts[i].postId) {
                fragment.posts.removeAt(i)
                fragment.listAdapter?.removeAt(i)
                break
            }
            i++
        }
    }
}
