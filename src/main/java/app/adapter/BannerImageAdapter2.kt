package app.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

/**
 * Banner 轮播图适配器。
 *
 * 基于 youth 的 Banner 库，展示图片类型的 Banner 轮播内容。
 * 每个 Banner 项通过 Glide 加载 URL 图片并居中裁剪显示。
 *
 * @param context 关联的 Activity，用于 Glide 图片加载上下文。
 * @param datas   Banner 图片 URL 列表。
 */
class BannerImageAdapter2(context: FragmentActivity, datas: ArrayList<String>) : BannerAdapter<String, BannerImageAdapter2.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent?.context)
        // The image fills the whole banner page, and CENTER_CROP scales it to cover the page,
        // cropping the edges instead of distorting it.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        // A null URL skips loading, so a recycled holder keeps its previous image.
        // Glide.with(activity) ties the request to that activity's lifecycle.
        data?.let { Glide.with(activity).load(it).into(holder!!.imageView) }
    }

    val activity: Activity = context

    /**
     * Banner 轮播图视图持有者，持有 ImageView 引用。
     *
     * @param view Banner 项的视图（ImageView）。
     */
    class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {

        /** 轮播图图片视图 */
        val imageView: ImageView = view
    }
}
