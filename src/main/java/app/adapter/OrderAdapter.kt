/*
 * Lists locally stored purchase records, one row each with time, order ID, status label and token.
 * Each row also has three action views, wired to click listeners that carry this adapter and the
 * row's token. Child views are looked up on every bind, because OrderViewHolder caches none.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import java.text.SimpleDateFormat
import java.util.Date
import ui.clicklisteners.MixedClickListener

class OrderAdapter(
    val activity: Activity,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var listener: BillingCallback? = null

    val items = arrayListOf<LocalJsonBean>()



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = OrderViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_google_order, parent, false)
    )


    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) = with(receiver = holder as OrderViewHolder) {
        // A position past the end of items returns without binding and leaves the recycled view as
        // it was.
        if (items.size <= position) return@with
        val tvTime = itemView.findViewById<TextView>(R.id.tvTimeStamp)
        val purchaseId = itemView.findViewById<TextView>(R.id.tvPurchaseId)
        val purchaseStatus = itemView.findViewById<TextView>(R.id.tvPurchaseStatus)
        val tvErrorLog = itemView.findViewById<TextView>(R.id.tvErrorLog)

        val ivUploadServer = itemView.findViewById<TextView>(R.id.ivUploadServer)
        val tvDelete = itemView.findViewById<TextView>(R.id.tvDelete)
        val ivCompleted = itemView.findViewById<TextView>(R.id.ivCompleted)

        val purchase = items[position]

        // Dividing by 1000 and multiplying back truncates to whole seconds: 12345 ms becomes 12,
        // then 12000 ms.
        val timeDate = purchase.time / 1000

        // The pattern uses the default locale and a 12-hour clock with an AM/PM marker.
        val sdf = SimpleDateFormat("MMM d, yyyy hh:mm aa")

        val orderDate = sdf.format(Date(timeDate * 1000)) ?: ""
        // States 0, 1 and 2 map to string resources; any other state is shown as its raw number.
        val orderStatus = when (purchase.state) {
            0 -> activity.getString(R.string.purchase_failure)
            1 -> activity.getString(R.string.order_completed)
            2 -> activity.getString(R.string.purchase_google_failure)
            else -> "${purchase.state}"
        }


        val token = purchase.token
        AppUtils.applyMediumFont(ivCompleted)


        tvTime.text = orderDate
        purchaseId.text = purchase.orderId
        purchaseStatus.text = (orderStatus)
        tvErrorLog.text = token
        // Listeners are set anew on each bind so they carry the current row's token, position and
        // record.
        tvDelete.setOnClickListener(ActionClickListener(this@OrderAdapter, 0, token, purchase))

        ivUploadServer.setOnClickListener(JsonCallbackClickListener(this@OrderAdapter,position,purchase.token,purchase.state.toInt()))
        ivCompleted.setOnClickListener(MixedClickListener(3,this@OrderAdapter,purchase.token))


    }

    override fun getItemCount(): Int {
        return items.size
    }

}
