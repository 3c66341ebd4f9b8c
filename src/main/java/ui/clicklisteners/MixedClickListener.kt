/*
 * Handles clicks for a group of unrelated screens, using kind to pick an action and casting target
 * and payload to that branch's types. The actions include starting activities, dismissing dialogs
 * and popups before running follow-up work, logging analytics events, showing confirm dialogs and
 * forwarding item clicks to a BaseQuickAdapter. Any kind that has no case of its own goes to the
 * else branch, which needs target to be an Activity and payload to be an EditText.
 */
package ui.clicklisteners

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.core.view.u0_2
import com.chad.library.adapter.base.BaseQuickAdapter as ItemClickAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.DivineDetailResp
import com.sollenix.salviaplus.entity.DivineTabEntity
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.ui.activity.DivineDetailActivity
import com.sollenix.salviaplus.ui.activity.ForumPreviewActivity
import com.sollenix.salviaplus.ui.fragment.DivineListFragment
import com.sollenix.salviaplus.ui.fragment.LiveChannelFragment
import com.sollenix.salviaplus.ui.fragment.MyPreviewItemFragment
import app.adapter.OrderAdapter
import app.adapter.RecommendAdapter
import app.callbacks.ActionDispatcher
import app.listeners2.LiveChannelEventCallback
import app.media.PictureHelper
import app.util.AppUtils
import app.util.ConfirmListener
import app.util.PermissionResultCallback

import kotlin.Pair

import dialog.ConfirmDialogHelper

import intents.IntentFactory

class MixedClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            5 -> {
                val divine = this.payload as DivineTabEntity
                val fragment = (this.target as DivineListFragment.DivineTabAdapter).activity
                // The same adapter supplies both the launching activity and the value sent as the
                // "r" extra.
                IntentFactory.startActivity(fragment, DivineDetailActivity::class.java, Pair("id", divine.id), Pair("r", (this.target as DivineListFragment.DivineTabAdapter).tag))
            }
            7 -> {
                // The user profile dialog is dismissed and hangupReason is set to 5 before
                // exitRoom runs, so the reason is already in place when the room is left with this
                // id.
                val curId = this.payload as String
                (this.target as LiveChannelFragment).userProfileDialog.dismiss()
                (this.target as LiveChannelFragment).hangupReason = 5
                (this.target as LiveChannelFragment).exitRoom(curId)
            }
            9 -> {
                // A null parameter bundle logs the event name with no extra parameters.
                FirebaseAnalytics.getInstance(this.target as Activity).logEvent("daren_win_close", null)
                (this.payload as Dialog).dismiss()
            }
            1 -> {
                val entity = this.payload as DivineDetailResp
                val activity = this.target as DivineDetailActivity
                val intent = Intent()
                intent.setClass(activity, ForumPreviewActivity::class.java)
                intent.putExtra("position", 0)
                // The preview receives a one-element list holding only this entity's image, and
                // position 0 selects that image.
                intent.putStringArrayListExtra("imgs", arrayListOf(entity.image))
                activity.startActivity(intent)
            }
            4 -> {

            }
            2 -> {
                val recommendEntity = this.payload as RecommendResp.RecommendEntity
                FirebaseAnalytics.getInstance((this.target as RecommendAdapter).context).logEvent("message_tuijian_click", null)
                // A null uri logs the analytics event but opens no deep link.
                recommendEntity.uri?.let {
                    AppUtils.openDeepLink((this.target as RecommendAdapter).context, it)
                }
            }
            3 -> {
                val token = this.payload as String
                val orderAdapter = this.target as OrderAdapter
                // Both the title and the body come from the adapter's activity resources, and the
                // token and adapter are passed to ActionDispatcher together.
                ConfirmDialogHelper.showConfirmDialog(orderAdapter.activity, orderAdapter.activity.getString(R.string.delete), orderAdapter.activity.getString(R.string.dialog_body_sure), ActionDispatcher(token, orderAdapter))
            }
            6 -> {
                val dialog = this.payload as Dialog
                (this.target as LiveChannelFragment).run {
                    // The camera result is forwarded to a LiveChannelEventCallback for this
                    // fragment with code 1. The dialog is dismissed straight after the camera
                    // opens and does not wait for that result.
                    PictureHelper.getInstance().openCamera2(requireActivity()) { LiveChannelEventCallback(this, 1).invoke(it) }
                    dialog.dismiss()
                }


            }
            10 -> {
                (this.target as PopupWindow).dismiss()
                (this.payload as PermissionResultCallback).onResult(0)
            }
            11 -> {
                (this.target as Dialog).dismiss()
                (this.payload as ConfirmListener).onConfirm()
            }
            8 -> {
                val imageView = this.payload as ImageView
                (this.target as MyPreviewItemFragment).run {
                    // The title is hidden and the fragment's itemPath is then loaded into the
                    // clicked ImageView.
                    titleText.visibility = View.GONE
                    loadImage(imageView, itemPath)
                }
            }
            0 -> {
                val adapter = this.payload as ItemClickAdapter<*, *>
                (this.target as RecyclerView.ViewHolder).run {
                    // bindingAdapterPosition is NO_POSITION (-1) while the holder is not bound to
                    // a valid adapter position. The check keeps -1 from reaching the item
                    // listener.
                    val itemPos = bindingAdapterPosition
                    if (itemPos != RecyclerView.NO_POSITION) {
                        // When the adapter has no item click listener set, the click is ignored.
                        adapter.onItemClickListener?.onItemClick(adapter, itemPos)
                    }
                }
            }
            else -> {
                (this.target as Activity).run {
                    // Inside run, this refers to the Activity, so a qualified this is needed to
                    // reach the listener's payload.
                    val contentEv = this@MixedClickListener.payload as EditText
                    // Uses warning as the title, the leave text as the body, and confirm and
                    // cancel labels, with null as the last argument.
                    ConfirmDialogHelper.showConfirmDialog(this, resources.getString(R.string.warning), resources.getString(R.string.dialog_body_sure_leave), resources.getString(R.string.dialog_body_sure), u0_2(contentEv, 21), resources.getString(R.string.dialog_body_sure_cancel), null)
                }
            }

        }
    }
}
