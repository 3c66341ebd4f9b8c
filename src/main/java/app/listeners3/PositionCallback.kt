package app.listeners3

import api.ApiException2
import api.ApiObserver
import bus.EventBus
import com.google.gson.Gson
import com.sollenix.salviaplus.api.resp.BannerResp
import org.json.JSONException
import parser.ChatWelfareParser

/**
 * Answer of the activity request the home worker makes for a page position: when it carries
 * banners they are posted as "show_activity", which the home tab shows in its activity dialog.
 */
class PositionCallback : ApiObserver<Any>() {

    override fun onStart() {}

    override fun handleResult(result: Any) {
        val resp = try {
            ChatWelfareParser.parseBanner(Gson().toJson(result))
        } catch (e: JSONException) {
            return
        }
        val items = resp.items
        if (items != null && items.isNotEmpty()) {
            EventBus.post(resp, "show_activity", BannerResp::class.java)
        }
    }

    override fun handleError(error: ApiException2) {}
}
