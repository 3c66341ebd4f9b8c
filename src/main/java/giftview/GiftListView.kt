package giftview

import com.sollenix.salviaplus.api.resp.CommonArrayResp
import model.LiveGiftBean

/**
 * The gift sheet as ListPresenter sees it: the gift list, an error message, and the end of the
 * request.
 */
interface GiftListView {
    fun showGifts(value: CommonArrayResp<LiveGiftBean>)

    fun showError(msg: String)

    fun onFinished()
}
