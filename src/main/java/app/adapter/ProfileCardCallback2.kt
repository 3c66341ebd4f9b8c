package app.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.ApiException2
import api.ApiObserver
import app.media.ImageLoader
import parser.ChatWelfareParser as ProfileParser
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.ClickDispatcher
import com.sollenix.salviaplus.ui.widget.NewImChatCardView

/**
 * 资料卡片加载回调，解析 API 返回的用户资料并渲染到 [NewImChatCardView] 中。
 *
 * 成功后将资料卡片添加到指定的视图容器，
 * 调用 alignLayout 设置布局并绑定点击监听。
 *
 * @param host       所属的聊天适配器。
 * @param showAction 传递给 [ChatAdapter.alignLayout] 的标志。
 * @param container  视图容器，返回的资料卡片将添加到此容器中。
 *
 */
class ProfileCardCallback2(
    val host: ChatAdapter,
    val showAction: Boolean,
    container: ConstraintLayout
) : ApiObserver<JsonObject>() {

    /** 视图容器引用，用于动态添加资料卡片 */
    val container: ViewGroup = container

    /**
     * 请求开始，空实现无操作。
     */
    override fun onStart() {

    }

    /**
     * 请求成功回调，将返回的资料 JSON 转为 ProfileEntity 后渲染到卡片视图。
     *
     * 操作步骤：
     * 1. 将 JSON 解析为 ProfileEntity
     * 2. 创建 NewImChatCardView 并填充头像、昵称、简介
     * 3. 设置点击事件
     * 4. 调用 alignLayout 设置布局
     * 5. 添加到容器进行展示
     *
     * @param response 服务器返回的用户资料 JSON 对象。
     */
    override fun handleResult(response: JsonObject) {
        val profileBean = ProfileParser.parseProfile(response.toString())
        val cardView = NewImChatCardView(host.activity)
        val mLayoutProfileCard = cardView.contentView
        // contentView and each lookup may be null. Any field whose view is missing is simply
        // skipped.
        val headIcon = mLayoutProfileCard?.findViewById<ImageView>(R.id.iv_profile_avatar)
        val tvProfileName = mLayoutProfileCard?.findViewById<TextView>(R.id.tv_profile_name)
        val tvProfileDesc = mLayoutProfileCard?.findViewById<TextView>(R.id.tv_profile_desc)

        headIcon?.let { ImageLoader.loadImage(cardView.context, profileBean.avatar, it) }
        tvProfileName?.text = profileBean.nickName
        tvProfileDesc?.text = profileBean.intro

        mLayoutProfileCard?.setOnClickListener(ClickDispatcher(9, profileBean, cardView))

        // Layout is applied before the card is attached, so it is added with its final alignment.
        ChatAdapter.alignLayout(cardView, showAction)

        // Every successful response adds another card, and the container is never cleared here.
        container.addView(cardView)
    }

    /**
     * Errors are ignored, so the container simply stays without a card.
     */
    override fun handleError(e: ApiException2) {

    }
}
