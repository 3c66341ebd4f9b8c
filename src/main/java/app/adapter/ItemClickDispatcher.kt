/*
 * Routes clicks from several adapters by `kind`. Kind 0 forwards the tap to
 * `PayTypeAdapter.listener` with the row's item view. Kind 1 builds a popup for the `TagsEntity`
 * at `position` and anchors it to the tapped avatar. To do this it first pauses the tag cloud's
 * manual scroll, then inflates `popup_tags`. It stores the popup's child views in the
 * `TagPopupHolder` fields, fills them, and registers `PopupDismissListener(holder, 0)` for
 * dismissal.
 */
package app.adapter

import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.TagsEntity
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import com.youth.banner.adapter.BannerAdapter
import adapter.TagCloudAdapter as TagPopupHolder

class ItemClickDispatcher : View.OnClickListener {
    /**
     * A `PayTypeAdapter` for kind 0 and a `TagPopupHolder` for kind 1; `onClick` casts by kind.
     */
    @JvmField
    val owner: Any
    /**
     * Holds a `PayTypeViewHolder` for kind 0 and the tapped `MyCircleImageView` for kind 1.
     */
    @JvmField
    val payload: Any
    @JvmField
    val position: Int
    // 0: pay type item, 1: tag popup, otherwise: banner item
    @JvmField
    val kind: Int

    constructor(owner: RecyclerView.Adapter<*>, payload: Any, position: Int, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.position = position
    }

    /**
     * Tag-popup form that fixes `kind` to 1.
     */
    constructor(owner: TagPopupHolder, position: Int, payload: MyCircleImageView) {
        this.kind = 1
        this.owner = owner
        this.payload = payload
        this.position = position
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val paytypeAdapter = owner as PayTypeAdapter

                // `listener` is `lateinit` in `PayTypeAdapter`, so a tap before it is assigned
                // throws.
                paytypeAdapter.listener.onItemClick(position, (payload as PayTypeAdapter.PayTypeViewHolder).itemView)

            }

            1 -> {
                val tagPopupHolder = owner as TagPopupHolder

                val circleImageView = payload as MyCircleImageView

                // The tag cloud's scroll and touch flags are switched before the popup opens; the
                // dismiss listener below receives the same holder.
                tagPopupHolder.tagCloud.setManualScroll(false)

                tagPopupHolder.tagCloud.setOnTouch(true)

                val popupView = tagPopupHolder.inflater.inflate(R.layout.popup_tags, null, false)

                // -2 is WRAP_CONTENT for both sizes. A background together with
                // `isOutsideTouchable` lets taps outside the popup close it.
                val popUpWindow = PopupWindow(popupView, -2, -2).apply {

                    setBackgroundDrawable(BitmapDrawable())

                    isOutsideTouchable = true

                    setOnDismissListener(PopupDismissListener(tagPopupHolder, 0))
                }

                // The fields are overwritten with this popup's views on every tap, and the code
                // below fills them through the holder.
                tagPopupHolder.avatar = popupView.findViewById(R.id.avatar)

                tagPopupHolder.titleText = popupView.findViewById(R.id.title)

                tagPopupHolder.tagsLayout = popupView.findViewById(R.id.tags_layout)

                tagPopupHolder.descText = popupView.findViewById(R.id.desc)

                val imageView = tagPopupHolder.avatar

                val item = tagPopupHolder.tags[position]

                val tagsEntity = item as TagsEntity

                val application = MyApplication.getInstance().applicationContext

                val resources = application.resources

                // The drawable is resolved at runtime by the name in `tagsEntity.img`;
                // `getIdentifier` returns 0 for an unknown name.
                val mipmap = resources.getIdentifier(tagsEntity.img, "drawable", application.packageName)

                imageView.setImageResource(mipmap)


                tagPopupHolder.titleText.text = tagsEntity.title

                tagPopupHolder.descText.text = tagsEntity.desc

                // The layout is emptied, then gets one TextView per string.
                tagPopupHolder.tagsLayout.removeAllViews()

                for (i in 0 until tagsEntity.stringList.size) {

                    val context = tagPopupHolder.context

                    val tv = TextView(context)

                    // Each tag wraps its content, has a 10dp right margin and is 10sp text (unit 2
                    // is SP). For example, "music" is shown as "#music".
                    val layoutParams = android.widget.LinearLayout.LayoutParams(-2, -2)

                    layoutParams.rightMargin = DisplayUtils.dp2px(10.0f)

                    tv.setLayoutParams(layoutParams)

                    tv.setTextColor(context.resources.getColor(R.color.tag_item_color))

                    tv.setTextSize(2, 10.0f)

                    tv.setText("#" + tagsEntity.stringList[i])

                    tagPopupHolder.tagsLayout.addView(tv)
                }

                if (popUpWindow.isShowing) {
                    popUpWindow.dismiss()
                } else {
                    // The screen x position is used only by the API 24 branch.
                    val intArray = IntArray(2)
                    circleImageView.getLocationOnScreen(intArray)
                    val xOffset = intArray[0]
                    // On API 24 the popup is placed at an absolute position: screen x minus 86dp,
                    // y -13dp, gravity 0. Other versions offset the same amounts relative to the
                    // anchor with `showAsDropDown`.
                    if (Build.VERSION.SDK_INT == 24) {
                        popUpWindow.showAtLocation(circleImageView, 0, xOffset - DisplayUtils.dp2px(86.0f), DisplayUtils.dp2px(-13.0f))
                    } else {
                        val xPos = -DisplayUtils.dp2px(86.0f)
                        val yPos = DisplayUtils.dp2px(-13.0f)
                        popUpWindow.showAsDropDown(circleImageView, xPos, yPos)
                    }

                }
            }

            else -> {
                // Banner's own item click (BannerAdapter internals with no public form); no app
                // code makes a kind other than 0 and 1, so nothing is done.
            }
        }
    }
}
