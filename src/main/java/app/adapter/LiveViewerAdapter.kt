/*
 * Shows live-room viewers as avatar cells and applies or lifts mute and block restrictions on a
 * chosen viewer. The cells are bound from the viewers list. Nullable view references are held
 * here, and restrictUser and FollowCallback only read them, to restyle buttons after a server
 * reply. restrictUser picks the delete or set endpoint from the user's current flag. It runs the
 * request on the IO scheduler and handles the reply on the main thread, then reports through the
 * RestrictionListener.
 */
package app.adapter

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import listeners.RestrictionListener
import app.util.AppUtils
import app.util.ShareHelper
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonObject
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.LiveUserResp
import com.sollenix.salviaplus.entity.LimitBody
import com.sollenix.salviaplus.entity.LiveViewerEntity
import com.sollenix.salviaplus.ui.widget.MyCircleImageView

class LiveViewerAdapter(activity: FragmentActivity?, mRecycler: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dialog: Dialog? = null

    var askLabel: TextView? = null
    var ratioView: TextView? = null
    var followerCountView: TextView? = null
    var followingCountView: TextView? = null
    var signView: TextView? = null
    var ratioLayout: LinearLayout? = null

    /**
     * Read by FollowCallback, which force-unwraps it, so it must be assigned before a follow reply
     * arrives.
     */
    var followButton: Button? = null
    /**
     * Mute and block buttons restyled by restrictUser after a successful reply; the null-safe
     * calls skip the update when they are unset.
     */
    var muteButton: Button? = null
    var blockButton: Button? = null
    var avatarView: MyCircleImageView? = null

    var tagLayout: LinearLayout? = null
    var nicknameView: TextView? = null
    
    var policeIcon: ImageView? = null
    var ageView: TextView? = null
    var genderIcon: ImageView? = null
    var tagsLayout: FlexboxLayout? = null
    var divider: View? = null
    var spacer: View? = null
    var hintView: TextView? = null

    val activity: Activity? = activity
    val recyclerView: RecyclerView = mRecycler
    /**
     * Backing list for getItemCount and onBindViewHolder; callers must notify the adapter after
     * changing it.
     */
    val viewers: ArrayList<LiveViewerEntity> = ArrayList()
    /**
     * Type codes for the limit endpoints: 1 pairs with the ban flag and the mute button, 2 with
     * the black flag and the block button.
     */
    val banType: Int = 1
    val blockType: Int = 2
    var pendingRefresh: Boolean? = false
    var dialogTag: String = "livepageDialog"
    var source: String= ""
    /**
     * Receives error messages and, after each successful change, sendGiftMessage with the user id,
     * type and whether a restriction was applied.
     */
    var listener: RestrictionListener? = null

    class ViewerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: MyCircleImageView = itemView.findViewById(R.id.livefragment_headimg)
    }

    /**
     * Example: type 1 with is_ban() == 1 gives isRestricted false, so deleteLiveUserLimit runs,
     * and a "0" reply resets the mute button and sets ban to 0. With is_ban() == 0,
     * setLiveUserLimit runs instead. A type other than 1 or 2 follows the black flag, and on
     * success changes no button or flag.
     */
    fun restrictUser(userId: Int, type: Int, user: LiveUserResp) {
        var canUnban = true
        if (user.is_ban() == 1) {
            canUnban = false
        }
        var canUnblock = true
        if (user.is_black() == 1) {
            canUnblock = false
        }
        // true when the user is not yet muted/blocked for the given type, so a restriction is applied
        val isRestricted = if (type == banType) canUnban else canUnblock
        // Already restricted: lift it and return so the set request below is not also sent.
        if (!isRestricted) {
            ApiClient(0).service.deleteLiveUserLimit(userId, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<Any>() {
                    override fun onStart() {
                    }

                    override fun handleError(apiException: ApiException2) {
                        // Stops once the activity is finishing, so nothing reaches a closing
                        // screen.
                        if (activity?.isFinishing!!) {
                            return
                        }
                        listener?.handleMessage(apiException)
                    }

                    override fun handleResult(result: Any) {
                        val json = result as JsonObject
                        if (activity?.isFinishing!!) {
                            return
                        }
                        // Success is status "0"; any other status surfaces the server's msg, or a
                        // fixed fallback text when msg is empty.
                        if ("0" != json["status"].asString) {
                            if (!TextUtils.isEmpty(json["msg"].asString)) {
                                listener?.handleMessage(ApiException2(json["msg"].asString))
                            } else {
                                listener?.handleMessage(ApiException2("操作失败"))
                            }
                        } else {
                            // isRestricted is false on this path, telling the listener the
                            // restriction was lifted.
                            listener?.sendGiftMessage(userId, type, isRestricted)
                            val context = activity
                            if (type == banType) {
                                muteButton?.setTextColor(context!!.resources.getColor(R.color.live_orange))
                                muteButton?.text = "禁言"
                                // The local flag changes only after success, keeping the button
                                // and user object in step with the server.
                                user.set_ban(0)
                            } else if (type == blockType) {
                                blockButton?.setTextColor(context!!.resources.getColor(R.color.live_orange))
                                blockButton?.text = "封锁"
                                user.set_black(0)
                            }
                        }
                    }
                })
            return
        }
        // Not yet restricted: apply it with a LimitBody carrying the id and type.
        ApiClient(0).service.setLiveUserLimit(LimitBody(userId, type))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun onStart() {
                }

                override fun handleError(apiException: ApiException2) {
                    if (activity?.isFinishing!!) {
                        return
                    }
                    listener?.handleMessage(apiException)
                }

                override fun handleResult(result: Any) {
                    val json = result as JsonObject
                    if (activity?.isFinishing!!) {
                        return
                    }
                    if ("0" != json["status"].asString) {
                        if (!TextUtils.isEmpty(json["msg"].asString)) {
                            listener?.handleMessage(ApiException2(json["msg"].asString))
                        } else {
                            listener?.handleMessage(ApiException2("操作失败"))
                        }
                    } else {
                        listener?.sendGiftMessage(userId, type, isRestricted)
                        val context = activity
                        if (type == banType) {
                            muteButton?.setTextColor(context!!.resources.getColor(R.color.color_admin_name))
                            muteButton?.text = "已禁言"
                            // Setting the flag to 1 makes the next call for this user and type
                            // take the lifting path.
                            user.set_ban(1)
                        } else if (type == blockType) {
                            blockButton?.setTextColor(context!!.resources.getColor(R.color.color_admin_name))
                            blockButton?.text = "已封锁"
                            user.set_black(1)
                        }
                    }
                }
            })
    }

    override fun getItemCount(): Int {
        return viewers.size
    }

    /**
     * Avatars hosted on thirdwx.qlogo.cn are replaced by a URL that ShareHelper builds from the
     * uid, passed through appendM2Suffix. Police viewers get the bundled police drawable, and
     * everyone else loads the stored avatar URL.
     */
    override fun onBindViewHolder(iHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = iHolder as ViewerHolder
        val viewer = viewers[position]
        if (viewer.avatar.contains("thirdwx.qlogo.cn")) {
            ShareHelper.getInstance()
            val url = ShareHelper.avatarUrlFor(viewer.uid.toString())
            // Loads through the application context, so the Glide request is not bound to the
            // activity's lifecycle; nothing loads when activity is null.
            activity?.let {
                val v = holder.avatar
                if (v != null) {
                    Glide.with(it.applicationContext).load(AppUtils.appendM2Suffix(url!!)).centerCrop().into(v)
                }
            }
        } else if (viewer.isPolice) {
            // Falls back to the application context when activity is null, so the drawable can
            // still be resolved.
            holder.avatar?.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity ?: MyApplication.getInstance().applicationContext, R.drawable.live_police))
        } else {
            activity?.let {
                val v = holder.avatar
                if (v != null) {
                    Glide.with(it.applicationContext).load(viewer.avatar).centerCrop().into(v)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewerHolder(View.inflate(activity, R.layout.item_live_viewer, null))
    }
}
