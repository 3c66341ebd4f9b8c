package app.adapter

import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Puts the NIM name fetched for a recent contact on the row it was bound to. An empty reply or a
 * failure leaves the row's title as it was.
 */
class ContactInfoCallback(val holder: ChatListAdapter.ChatViewHolder) : RequestCallback<List<NimUserInfo>> {
    init {
        latest[holder] = WeakReference(this)
    }

    override fun onSuccess(param: List<NimUserInfo>?) {
        if (latest[holder]?.get() !== this) return
        val info = param?.firstOrNull() ?: return
        holder.nameText.text = info.name
    }

    override fun onFailed(code: Int) {
    }

    override fun onException(exception: Throwable?) {
    }

    companion object {
        private val latest = WeakHashMap<ChatListAdapter.ChatViewHolder, WeakReference<ContactInfoCallback>>()
    }
}
