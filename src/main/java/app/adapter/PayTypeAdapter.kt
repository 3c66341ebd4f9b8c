/*
 * Shows pay types as tiles that fill a third of the screen width minus 60dp. `selectedIndex`
 * chooses each tile's background, text color and whether `icon` or `un_icon` loads. Taps go
 * through `ItemClickDispatcher` kind 0 into `listener`, which `setListener` builds from a lambda.
 * Nothing here changes `selectedIndex`, so the caller updates it and rebinds.
 */
package app.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.PayTypeBean
import java.util.ArrayList

class PayTypeAdapter(val context: Activity) :
    RecyclerView.Adapter<PayTypeAdapter.PayTypeViewHolder>() {
    var items: ArrayList<PayTypeBean> = ArrayList()

    /**
     * -1 matches no position, so no tile starts selected.
     */
    var selectedIndex = -1
    /**
     * It must be assigned before the first tap, or the dispatcher's read throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var listener: OnPayTypeClickListener

    inner class PayTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val discountIcon: ImageView
        val iconView: ImageView
        val nameText: TextView
        /**
         * The tile whose background and size are set on each bind.
         */
        val container: android.widget.LinearLayout

        init {
            nameText = itemView.findViewById(R.id.name_text)
            iconView = itemView.findViewById(R.id.icon)
            container = itemView.findViewById(R.id.frame_pay_type)
            discountIcon = itemView.findViewById(R.id.discount_icon)
        }
    }

    interface OnPayTypeClickListener {
        fun onItemClick(position: Int, view: View)
    }

    /** Sets [listener] from a function of the tapped pay type and its position. */
    fun setListener(onPick: (PayTypeBean, Int) -> Unit) {
        listener = object : OnPayTypeClickListener {
            // The bean is looked up in `items` at click time, not captured at bind.
            override fun onItemClick(position: Int, view: View) = onPick(items[position], position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PayTypeViewHolder, position: Int) {
        val payTypeBean = items[position]

        holder.nameText.text = payTypeBean.name

        val selectedBg = selectedIndex == position
        val activity = context

        val layoutBg: Drawable? =
            if (selectedBg) ContextCompat.getDrawable(
                activity,
                R.drawable.bg_pay_type_selected
            ) else ContextCompat.getDrawable(activity, R.drawable.bg_pay_type)

        holder.container.setBackground(layoutBg)

        // Three tiles share the width left after 60dp. For example, a 1080px screen where
        // `dp2px(60f)` gives 180 yields (1080 - 180) / 3 = 300px.
        val width = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(60.0f)) / 3

        // Each tile is 40dp tall with a 10dp top margin and a 5dp bottom margin.
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, DisplayUtils.dp2px(40.0f)).apply {
                topMargin = DisplayUtils.dp2px(10.0f)
                bottomMargin = DisplayUtils.dp2px(5.0f)
            }

        holder.container.setLayoutParams(layoutParams)

        val colorId = if (selectedIndex == position) R.color.diamond_selected_color else R.color.diamond_un_selected_color


        holder.nameText.setTextColor(ContextCompat.getColor(activity, colorId))

        // A null or empty `discount_icon` hides the badge; otherwise Glide loads it.
        if ((!payTypeBean.discount_icon.isNullOrEmpty())) {
            holder.discountIcon.visibility = View.VISIBLE

            Glide.with(activity).load(payTypeBean.discount_icon).into(holder.discountIcon)
        } else
            holder.discountIcon.visibility = View.GONE

        // The selected row loads `icon` and every other row loads `un_icon`.
        if (selectedIndex == position) Glide.with(activity).load(payTypeBean.icon).into(holder.iconView)
        else Glide.with(activity).load(payTypeBean.un_icon).into(holder.iconView)

        holder.itemView.setOnClickListener(ItemClickDispatcher(this, holder, position, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeViewHolder {
        // Inflating with a null root drops the XML root's layout params, and the container's
        // params are then set in bind.
        val itemView = View.inflate(context, R.layout.item_pay_type, null)
        return PayTypeViewHolder(itemView)
    }


}
