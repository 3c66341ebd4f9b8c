/*
 * Binds `DiamondBean` rows into a RecyclerView, filling count, icon, price and either a shared
 * badge image or a per-item send icon. The price comes from the bean's own currency code and
 * amount, unless `priceMode` is 1 and `priceMap` holds entries. In that case the price is the
 * store-formatted price of the `ProductDetails` matched by `product_id`. Callers set `items`,
 * `topImageUrl`, `priceMode` and `priceMap`, which every bind reads. Row taps are handed to
 * `ClickAction` with this adapter, the holder and the position, and `setListener` wraps a lambda
 * into `listener`.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.ImageLoader
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.DiamondBean
import com.android.billingclient.api.ProductDetails
import java.util.ArrayList
import java.util.HashMap

class DiamondAdapter(val activity: Activity) : RecyclerView.Adapter<DiamondAdapter.DiamondViewHolder>() {

    /**
     * Row positions index straight into this list, and `getItemCount` reports its size.
     */
    var items = ArrayList<DiamondBean>()

    /**
     * When this is non-empty, every row shows it as a badge and the send-icon branch is skipped
     * entirely.
     */
    var topImageUrl: String = ""
    /**
     * Only the value 1 selects store prices, and only while `priceMap` is non-empty.
     */
    var priceMode: Int = 0

    /**
     * Keyed by `DiamondBean.product_id`, so it is looked up once per bound row.
     */
    var priceMap: HashMap<String, ProductDetails> = HashMap()
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiamondViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_diamond, parent, false)

        return DiamondViewHolder(view)
    }

    override fun onBindViewHolder(holder: DiamondViewHolder, position: Int) {
        // With an empty list no bind work is done.
        if (items.isNotEmpty()) {
            val diamondBean = items[position]

            val activity = activity

            if (topImageUrl.isNotEmpty()) {
                holder.badgeIcon.visibility = View.VISIBLE

                ImageLoader.Holder.instance.loadImage(activity, topImageUrl, holder.badgeIcon)
            } else {
                holder.badgeIcon.visibility = View.GONE

                // A null or empty `send_icon` hides the view instead of loading it.
                if (diamondBean.send_icon.isNullOrEmpty()) {
                    holder.sendIcon.visibility = View.GONE
                } else {
                    holder.sendIcon.visibility = View.VISIBLE

                    ImageLoader.Holder.instance.loadImage(activity, diamondBean.send_icon, holder.sendIcon)
                }
            }

            holder.countText.text =
                diamondBean.num.toString() + " " + activity.getString(R.string.goy26)

            val priceText = holder.priceText

            // Both conditions must hold to leave this branch. For example, `priceMode` 1 with an
            // empty map still formats `diamondBean.price` by its currency code.
            if (priceMode != 1 || priceMap.size <= 0) {
                val currency = diamondBean.currency
                // Codes 0 to 4 pick a prefix. Any other code sets no text, so the view keeps
                // whatever a recycled row last showed.
                when (currency) {
                    0 -> priceText.text = "$" + AppUtils.formatNumber(diamondBean.price)
                    1 -> priceText.text =
                        "MXN$" + AppUtils.formatNumber(diamondBean.price)
                    2 -> priceText.text =
                        "CLP$" + AppUtils.formatNumber(diamondBean.price)
                    3 -> priceText.text = "S/" + AppUtils.formatNumber(diamondBean.price)
                    4 -> priceText.text =
                        "COP$" + AppUtils.formatNumber(diamondBean.price)
                }
            } else if (priceMap[diamondBean.product_id] != null) {

                // Reached only when the product id has an entry; with no entry, the price text is
                // left unchanged in this bind.
                val fprice = priceMap[diamondBean.product_id]

                // If the product has no one-time offer details, `convert` is null and the TextView
                // shows empty text.
                val convert =
                    fprice?.oneTimePurchaseOfferDetails?.formattedPrice?.let { AppUtils.trimTrailingZeros(it) }

                priceText.text = convert
            }

            // Glide loads through the application context and is skipped entirely once the
            // activity is finishing.
            if (!activity.isFinishing) {
                Glide.with(activity.applicationContext).load(diamondBean.icon)
                    .centerCrop().dontAnimate().into(holder.icon)
            }

            // A new `ClickAction` is attached on every bind so it carries the current position.
            holder.itemView.setOnClickListener(ClickAction(this, holder, position))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /** Sets [listener] from a function of the tapped row's view, its bean and its position. */
    fun setListener(onPick: (View, DiamondBean, Int) -> Unit) {
        listener = object : OnItemClickListener {
            // The bean is read from `items` at click time, so it reflects the list as it is then.
            override fun onItemClick(position: Int, view: View) = onPick(view, items[position], position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }


    /**
     * Caches the five child views once per inflated row so binds avoid repeated `findViewById`
     * calls.
     */
    class DiamondViewHolder : RecyclerView.ViewHolder {
        @JvmField
        val countText: TextView
        @JvmField
        val icon: ImageView
        @JvmField
        val priceText: TextView
        @JvmField
        val badgeIcon: ImageView
        @JvmField
        val sendIcon: ImageView

        constructor(itemView: View) : super(itemView) {
            this.icon = itemView.findViewById(R.id.icon_image)
            this.countText = itemView.findViewById(R.id.num_text)
            this.priceText = itemView.findViewById(R.id.price_text)
            this.badgeIcon = itemView.findViewById(R.id.channel_icon_image)
            this.sendIcon = itemView.findViewById(R.id.send_icon_image)
        }
    }


}
