package com.sollenix.salviaplus.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import app.adapter.TagListAdapter
import app.events2.ClickDispatcher
import app.ui.binding.ClearRecordBinding
import com.google.android.material.search.ActionClickListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sollenix.salviaplus.api.resp.RecordResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Lets the user clear their records: questions ("ask"), paid chats ("chat") and private
 * messages ("message"). The server says which kinds exist (qiyi/recordList); the private
 * messages are the NIM recent contacts that are not divination chats (ids). Chosen types are
 * confirmed in a dialog (ActionClickListener kind 2) and cleared by ClearRecordCallback2.
 */
class ClearRecordActivity : NewBaseActivity() {

    lateinit var binding: ClearRecordBinding

    var adapter: TagListAdapter? = null

    /** Types offered in the list. */
    var typeList = ArrayList<String>()

    /** Types ticked by the user; records and types are the same list. */
    var selectedTypes: ArrayList<String> = ArrayList()
        set(value) {
            field = value
            records = value
        }

    @JvmField
    var records: ArrayList<String> = selectedTypes

    val types: ArrayList<String>
        get() = selectedTypes

    /** NIM accounts of the divination chats. */
    var ids = ArrayList<String>()

    var matchedContacts: ArrayList<RecentContact>? = ArrayList()
    var otherContacts: ArrayList<RecentContact>? = ArrayList()

    /** The private-message conversations, cleared locally when "message" is chosen. */
    @JvmField
    val messageView: ArrayList<RecentContact>? = otherContacts

    /** The chat conversations removed from the recent list once the server has cleared them. */
    val recentContacts: List<RecentContact>?
        get() = if (records.contains("chat")) matchedContacts else ArrayList()

    override fun inflateBinding(): View {
        binding = ClearRecordBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTracking(bundle: Bundle?) {}

    override fun initData() {
        binding.recycler.layoutManager = LinearLayoutManager(this)
        val tagAdapter = TagListAdapter(this)
        tagAdapter.listener = ClearRecordTypesListener(this)
        adapter = tagAdapter
        binding.recycler.adapter = tagAdapter
        reloadList()
    }

    override fun initListeners() {
        binding.back.setOnClickListener(ClickDispatcher(this, 2))
        binding.title.setOnClickListener(ActionClickListener(this, 2))
    }

    /**
     * Asks the server which record kinds exist, then looks through the NIM recent contacts for
     * private messages.
     */
    fun reloadList() {
        typeList.clear()
        selectedTypes = ArrayList()
        binding.title.isSelected = false
        binding.container.visibility = View.GONE
        binding.subtitle.visibility = View.VISIBLE
        adapter?.let {
            it.selectedTags.clear()
            it.tags = typeList
            it.notifyDataSetChanged()
        }
        ApiClient(0).service.getRecordList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<JsonObject>() {
                override fun onStart() {
                    showLoadingDialog()
                }

                override fun handleResult(result: JsonObject) {
                    if (isFinishing) return
                    dismissLoadingDialog()
                    val resp = Gson().fromJson(result, RecordResp::class.java)
                    if ((resp.ask?.count ?: 0) > 0) typeList.add("ask")
                    if ((resp.chat?.count ?: 0) > 0) typeList.add("chat")
                    ids = resp.divination?.accids ?: ArrayList()
                    if (typeList.isNotEmpty()) {
                        binding.container.visibility = View.VISIBLE
                        binding.subtitle.visibility = View.GONE
                    }
                    adapter?.let {
                        it.tags = typeList
                        it.notifyDataSetChanged()
                    }
                    NIMClient.getService(MsgService::class.java).queryRecentContacts()
                        .setCallback(RecentContactsCallback(this@ClearRecordActivity))
                }

                override fun handleError(error: ApiException2) {
                    if (isFinishing) return
                    dismissLoadingDialog()
                    showMessage(error.errorMessage)
                }
            })
    }

    /**
     * Nothing was left to clear on the server: the screen closes.
     */
    fun finishClear() {
        finish()
    }

    companion object {
        /**
         * Deletes the local history and the recent-list entry of each private conversation.
         */
        @JvmStatic
        fun clearMessage(contacts: List<RecentContact>?) {
            if (contacts == null) return
            val service = NIMClient.getService(MsgService::class.java)
            for (contact in ArrayList(contacts)) {
                service.clearChattingHistory(contact.contactId, contact.sessionType)
                service.deleteRecentContact(contact)
            }
        }

        @JvmStatic
        fun clearRecentContacts(contacts: List<RecentContact>?) {
            if (contacts == null) return
            val service = NIMClient.getService(MsgService::class.java)
            for (contact in ArrayList(contacts)) {
                service.deleteRecentContact(contact)
            }
        }
    }
}
