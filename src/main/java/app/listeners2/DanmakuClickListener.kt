/*
 * Handles taps on the danmaku view. Only a tap that resolves to a danmaku carrying a LiveMsgEntity
 * image message opens ForumPreviewActivity with that single image; view clicks and long presses
 * are ignored. The Boolean result reports whether the tap was consumed.
 */
package app.listeners2

import android.content.Intent
import android.text.TextUtils
import com.sollenix.salviaplus.entity.LiveMsgEntity
import com.sollenix.salviaplus.ui.activity.ForumPreviewActivity
import com.sollenix.salviaplus.ui.fragment.LiveBarrageFragment
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.IDanmakus

/**
 * 弹幕点击处理
 *
 * 三个方法中只有 onDanmakuClick() 有实质操作，其余两个为空操作。
 */
class DanmakuClickListener(
    val fragment: LiveBarrageFragment
) : IDanmakuView.OnDanmakuClickListener {
    override fun onViewClick(view: IDanmakuView) {
    }

    override fun onDanmakuLongClick(danmakus: IDanmakus) {
    }

    /**
     * 弹幕点击处理
     * 检测 LiveMsgEntity 的 type==1 且 imgUrl 非空 → 启动 ForumPreviewActivity 预览图片
     */
    override fun onDanmakuClick(danmakus: IDanmakus): Boolean {
        var handled: Boolean
        // Only the last danmaku in the clicked set is looked at when several overlap the tap
        // point.
        val danmaku = danmakus.last()
        if (danmaku != null) {
            val tag = danmaku.tag
            // A danmaku with no tag is still reported as handled. A non-null tag must be a
            // LiveMsgEntity, or the cast throws.
            if (tag != null) {
                val liveMsgEntity = tag as LiveMsgEntity
                if (liveMsgEntity.type == 1 && !TextUtils.isEmpty(liveMsgEntity.imgUrl)) {
                    val arrayList = ArrayList<String>()
                    arrayList.add(liveMsgEntity.imgUrl)
                    // 启动图片预览，传入显示位置和图片 URL 列表
                    val intent = Intent()
                    val activity = fragment.activity
                    if (activity != null) {
                        intent.setClass(activity, ForumPreviewActivity::class.java)
                    }
                    // The extras are a start index of 0 and a one-item list under "imgs", so the
                    // preview opens on this image.
                    intent.putExtra("position", 0)
                    intent.putStringArrayListExtra("imgs", arrayList)
                    fragment.startActivity(intent)
                } else {
                    return true
                }
            }
            handled = true
        } else {
            handled = false
        }
        return handled
    }
}
