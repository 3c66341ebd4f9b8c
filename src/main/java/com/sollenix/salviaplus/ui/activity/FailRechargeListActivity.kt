/*
 * Shows the current user's locally stored recharge records in a vertical list. initTracking
 * creates the OrderAdapter and attaches it with a linear layout manager. initData starts an
 * asynchronous LitePal query for LocalJsonBean rows that match the session uid, and the result
 * goes to a listener object. initListeners attaches the adapter's listener and subscribes to the
 * "purchase_fail" and "purchase_success" bus events, with this activity as owner.
 */
package com.sollenix.salviaplus.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.ui.binding.RefreshListBinding
import app.common.DisplayUtils
import app.adapter.OrderAdapter
import org.litepal.LitePal
import app.util.SessionStore
import bus.EventBus

class FailRechargeListActivity : NewBaseActivity() {

    lateinit var binding: RefreshListBinding
    var adapter: OrderAdapter? = null

    override fun inflateBinding(): View {
        val root = layoutInflater.inflate(R.layout.actvity_announcement_detail, null, false)

        // Reports the first required view that is missing from the layout.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val back = DisplayUtils.findChildViewById<ImageView>(R.id.back, root)
            ?: missingView(R.id.back)
        val recycler = DisplayUtils.findChildViewById<RecyclerView>(R.id.message_recyclerview, root)
            ?: missingView(R.id.message_recyclerview)
        val refreshLayout = DisplayUtils.findChildViewById<SmartRefreshLayout>(R.id.refreshLayout, root)
            ?: missingView(R.id.refreshLayout)
        // Checked for presence only. The binding does not keep this view, but a layout without it
        // still fails here, and the same holds for tv_msg_num below.
        DisplayUtils.findChildViewById<RelativeLayout>(R.id.no_message, root)
            ?: missingView(R.id.no_message)
        val emptyLabel = DisplayUtils.findChildViewById<CustomFontTextView>(R.id.no_message1, root)
            ?: missingView(R.id.no_message1)
        DisplayUtils.findChildViewById<CustomFontTextView>(R.id.tv_msg_num, root)
            ?: missingView(R.id.tv_msg_num)

        // The root must be a RelativeLayout, or the cast throws ClassCastException.
        binding = RefreshListBinding(
            root as RelativeLayout,
            back,
            recycler,
            refreshLayout,
            emptyLabel
        )
        return root
    }

    override fun initData() {
        loadFailRecharges()
    }

    override fun initListeners() {
        val clickCallback = com.google.android.material.datepicker.e_2(this, 3)
        binding.emptyIcon.setOnClickListener(clickCallback)

        // The ?. call does nothing while adapter is null. The listener is attached only if
        // initTracking has already created the adapter.
        adapter?.listener = FailRechargeBillingListener(this)

        // Expects Boolean payloads on "purchase_fail". "purchase_success" below is observed
        // without a payload type.
        EventBus.observeType(Boolean::class.java, "purchase_fail", this, FailRechargeDismissLambda(this))
        EventBus.observe("purchase_success", this, RechargeFailLambda(this))
    }

    override fun initTracking(savedInstanceState: Bundle?) {
        val layoutManager = LinearLayoutManager(this)
        // VERTICAL is also LinearLayoutManager's default, so this line only makes it explicit.
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        adapter = OrderAdapter(this)

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = layoutManager
    }

    @SuppressLint("NotifyDataSetChanged")
    fun loadFailRecharges() {
        // The loading dialog goes up before the query starts. Nothing in this method closes it.
        showLoadingDialog()
        val uid = SessionStore.getUid()
        // The uid is joined into a String because LitePal binds the ? placeholder from string
        // arguments. findAsync runs the query off the calling thread and hands the resulting list
        // to the listener.
        LitePal.where("uid = ?", "" + uid)
            .findAsync(LocalJsonBean::class.java)
            .listen(androidx.core.view.u0_2(this, 15))
    }

    companion object {
        const val TAG_UNUSED = 0
    }
}
