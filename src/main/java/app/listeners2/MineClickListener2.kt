/*
 * Handles three actions on the Mine page, picked by the action number. Sign-in and feedback both
 * return through activity results: sign-in uses request code 1, and feedback uses
 * balanceResultLauncher.
 */
package app.listeners2

import android.content.Intent
import android.net.Uri
import android.view.View
import app.util.GoogleSignInHelper
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.ui.activity.NewImChatActivity
import com.sollenix.salviaplus.ui.fragment.MineFragment

/**
 * “我的”页面点击监听器 第二组 — Google登录 / 问题反馈 / 在线客服
 */
class MineClickListener2(
    val fragment: MineFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (action) {
            0 -> {
                // 启动 Google 登录
                f.showLoadingDialog()
                // The helper is initialised right before client is read, because the !! assertion
                // throws if client is still null.
                GoogleSignInHelper.init(f.requireContext())
                val mGoogleSignInClient = GoogleSignInHelper.client!!
                val signInIntent = mGoogleSignInClient.signInIntent
                f.startActivityForResult(signInIntent, 1)
            }
            1 -> {
                // 问题反馈
                f.javaClass.let {
                    val intent = Intent()
                    // The intent is limited to this app's package and uses a URI built from the
                    // scheme string plus "://userquestion", so only this app can resolve it.
                    intent.`package` = fragment.activity!!.packageName
                    intent.data = Uri.parse(
                        "${fragment.requireActivity().resources.getString(R.string.scheme_scheme)}://userquestion"
                    )
                    fragment.balanceResultLauncher.launch(intent)
                }
            }
            else -> {
                // 在线客服
                f.javaClass.let {
                    NewImChatActivity.startServiceChat(
                        fragment.requireActivity(),
                        MyApplication.getInstance().userToken, "mine"
                    )
                }
            }
        }
    }
}
