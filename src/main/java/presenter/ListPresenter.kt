package presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sollenix.salviaplus.api.resp.CommonArrayResp
import giftview.GiftListView
import model.LiveGiftBean

/**
 * Turns the gift list answer ({"items": [...]}) into CommonArrayResp<LiveGiftBean> for [view].
 * Nothing reaches the view once [owner] is destroyed.
 */
class ListPresenter(private val view: GiftListView, private val owner: LifecycleOwner) {

    private fun alive() = owner.lifecycle.currentState != Lifecycle.State.DESTROYED

    fun showGifts(json: String) {
        val resp: CommonArrayResp<LiveGiftBean>? = try {
            Gson().fromJson(json, object : TypeToken<CommonArrayResp<LiveGiftBean>>() {}.type)
        } catch (e: JsonSyntaxException) {
            null
        }
        // An answer that is not a list shows nothing; onFinished still follows.
        if (resp != null && alive()) view.showGifts(resp)
    }

    fun showError(message: String) {
        if (alive()) view.showError(message)
    }

    fun onFinished() {
        if (alive()) view.onFinished()
    }
}
