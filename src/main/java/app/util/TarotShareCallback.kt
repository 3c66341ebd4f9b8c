/*
 * Handles the response to a tarot share request. On success it reads share fields from the JSON
 * result and hands a Glide load of its image to a target built from the listener and the owner
 * activity's bg and iv views. On error it shows the message in a MessageDialog. Both paths check
 * the constructor's activity and then listener.owner, and stop if either is finishing.
 */
package app.util

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import api.ApiException2
import api.ApiObserver
import app.ui.MessageDialog
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.ShareEntity
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotShareImageCallback
import org.json.JSONException
import org.json.JSONObject

class TarotShareCallback(val activity: Activity, val listener: TarotDetailActivity.ShareListener) : ApiObserver<Any>() {

    override fun onStart() {}

    /**
     * The result is cast to a Gson JsonObject, so any other type throws ClassCastException. A
     * result without an img key does nothing.
     */
    override fun handleResult(o: Any) {
        val jsonObject = o as JsonObject
        if (activity.isFinishing) {
            return
        }
        if (jsonObject["img"] == null) {
            return
        }
        val types: MutableList<String?> = ArrayList()
        try {
            // The Gson tree is re-serialized and parsed as org.json, so opt* calls give defaults
            // for absent keys. Only link uses getString, so a missing link raises JSONException,
            // which is printed and ends the handler before any image load.
            val jsonObject1 = JSONObject(jsonObject.toString())
            val share = jsonObject1.optJSONArray("type")
            if (share != null) {
                for (i in 0 until share.length()) {
                    val type = share.optString(i)
                    types.add(type)
                }
            }
            val shareEntity = ShareEntity()
            shareEntity.title = jsonObject1.optString("title")
            shareEntity.description = jsonObject1.optString("desc")
            shareEntity.url = jsonObject1.getString("link")
            shareEntity.picLocUrl = jsonObject1.optString("img")
            val view = listener.owner
            if (view.isFinishing) {
                return
            }
            val iv = view.findViewById<ImageView>(R.id.iv)
            val backGround: ImageView = view.findViewById(R.id.bg)
            val glideRequest = Glide.with(view).load(shareEntity.picLocUrl)
            glideRequest.into(TarotShareImageCallback(listener, backGround, iv))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun handleError(e: ApiException2) {
        if (activity.isFinishing) {
            return
        }
        // An error with a null or empty message shows nothing.
        if (!TextUtils.isEmpty(e.message)) {
            val message = e.message
            val activity = listener.owner
            if (activity.isFinishing) {
                return
            }

            MessageDialog(activity, message!!).showDialog()

        }
    }
}
