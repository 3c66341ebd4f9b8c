/*
 * Shows banner entities as full-size, center-cropped pages of a banner carousel. onCreateHolder
 * builds one bare ImageView per page, and onBindView loads the entity's image into it with Glide
 * and attaches a MultiActionClickListener that carries action code 1, the entity and this adapter.
 */
package app.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.api.resp.BannerResp
import com.sollenix.salviaplus.ui.activity.MultiActionClickListener
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(activity: FragmentActivity, datas: ArrayList<BannerResp.BannerEntity>) : BannerAdapter<BannerResp.BannerEntity, BannerImageAdapter.ImageHolder?>(datas) {
    val activity: Activity = activity

    override fun onBindView(holder: ImageHolder?, data: BannerResp.BannerEntity?, position: Int, size: Int) {
        val entity: BannerResp.BannerEntity? = data
        if (entity != null) {
            // The image is loaded only for a non-null entity, and the !! means a null holder
            // throws at this point.
            Glide.with(activity).load(entity.image).into(holder!!.imageView)
        }
        // The listener is attached even when the entity is null, so a click on such a page hands a
        // null entity to MultiActionClickListener.
        holder?.imageView?.setOnClickListener(MultiActionClickListener(1, entity, this))
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView: ImageView = ImageView(parent?.getContext())
        // Both dimensions are MATCH_PARENT so the image fills the whole page, and CENTER_CROP then
        // trims whatever overflows.
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        return ImageHolder(imageView)
    }

    class ImageHolder(val imageView: ImageView) :
            RecyclerView.ViewHolder(imageView)
}
