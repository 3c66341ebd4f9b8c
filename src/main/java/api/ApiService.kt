/*
 * Declares a Retrofit service in which each method describes one HTTP call. The method annotation
 * picks the verb and a path relative to the base URL. Parameter annotations place each argument in
 * the query, in a {placeholder} of the path, or in the serialized body. Every call returns an
 * RxJava Observable: most yield a Gson JsonObject, and a few yield a JsonArray or a typed class
 * filled by the converter. Nothing is sent until the observable is subscribed, and the interface
 * itself imposes no order between calls.
 */
package api

import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2
import retrofit2.http.QueryMap as u_2
import io.reactivex.rxjava3.core.Observable as d_2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sollenix.salviaplus.entity.AbuseBody
import com.sollenix.salviaplus.entity.AccidBody
import com.sollenix.salviaplus.entity.ActivityResp
import com.sollenix.salviaplus.entity.ChangePhoneBody
import com.sollenix.salviaplus.entity.ConnectBody
import com.sollenix.salviaplus.entity.DataBody
import com.sollenix.salviaplus.entity.DeepLinkBody
import com.sollenix.salviaplus.entity.DeepLinkEntity
import com.sollenix.salviaplus.entity.DeviceLoginBody
import com.sollenix.salviaplus.entity.EaseLoginBody
import com.sollenix.salviaplus.entity.FbLoginBody
import com.sollenix.salviaplus.entity.FilterMsgBody
import com.sollenix.salviaplus.entity.FollowRequestBody
import com.sollenix.salviaplus.entity.FollowingBody
import com.sollenix.salviaplus.entity.GiftOrderBody
import com.sollenix.salviaplus.entity.GoogleBindLoginBody
import com.sollenix.salviaplus.entity.GoogleIapNotifyBody
import com.sollenix.salviaplus.entity.GoogleLoginBody
import com.sollenix.salviaplus.entity.LimitBody
import com.sollenix.salviaplus.entity.LiveBody
import com.sollenix.salviaplus.entity.LiveMarkBody
import com.sollenix.salviaplus.entity.LiveOutBody
import com.sollenix.salviaplus.entity.NickNameBody
import com.sollenix.salviaplus.entity.ProblemEntity
import com.sollenix.salviaplus.entity.RechargeBody
import com.sollenix.salviaplus.entity.RecommendResp
import com.sollenix.salviaplus.entity.RecordBody
import com.sollenix.salviaplus.entity.StarBody
import com.sollenix.salviaplus.entity.UnconnectedBody
import com.sollenix.salviaplus.entity.UnconnectedBody2
import com.sollenix.salviaplus.entity.UpdateBody
import com.sollenix.salviaplus.entity.VerifyCodeBody
import com.sollenix.salviaplus.entity.VoiceCodeBody
import okhttp3.RequestBody as f0_2
import java.util.HashMap

interface ApiService {
    @f_2("me/get")
    fun getMe(): d_2<JsonObject>

    /**
     * brUid goes into the query, so a uid of abc requests ask/notAnswerTips?brUid=abc.
     */
    @f_2("ask/notAnswerTips")
    fun getNotAnswerTips(@t_2("brUid") uid: String): d_2<JsonObject>

    @o_2("account/device_login")
    fun loginDevice(@a_2 body: DeviceLoginBody): d_2<JsonObject>

    /**
     * loginWithFacebook and loginWithGoogle post to the same account/sns_login path, so on the
     * wire they differ only in the serialized fields of their body classes.
     */
    @o_2("account/sns_login")
    fun loginWithFacebook(@a_2 body: FbLoginBody): d_2<JsonObject>

    @o_2("account/sns_login")
    fun loginWithGoogle(@a_2 body: GoogleLoginBody): d_2<JsonObject>

    @o_2("account/bind_sns")
    fun bindSns(@a_2 body: GoogleBindLoginBody): d_2<JsonObject>

    @o_2("account/ease_login")
    fun loginEase(@a_2 body: EaseLoginBody): d_2<JsonObject>

    @o_2("account/change_phone")
    fun changePhone(@a_2 body: ChangePhoneBody): d_2<JsonObject>

    /**
     * Takes a raw JsonObject instead of a body class, so whatever fields the caller puts in it are
     * serialized unchanged.
     */
    @o_2("start")
    fun startSession(@a_2 body: JsonObject): d_2<JsonObject>

    @o_2("account/send_verify_code")
    fun sendVerifyCode(@a_2 body: DataBody): d_2<JsonObject>

    @o_2("account/send_voice_code")
    fun sendVoiceCode(@a_2 body: VoiceCodeBody): d_2<JsonObject>

    /**
     * Although this is posted, it declares no body; the scope travels in the query, as in
     * upload/token?scope=x.
     */
    @o_2("upload/token")
    fun getUploadToken(@t_2("scope") scope: String): d_2<JsonObject>

    /**
     * getBanner and getShareConfig below both send a position string in the query and take no
     * other input.
     */
    @f_2("banner")
    fun getBanner(@t_2("position") position: String): d_2<JsonObject>

    @f_2("ask/coupons/today_count")
    fun getCouponsTodayCount(): d_2<JsonObject>

    @f_2("shaizi/detail")
    fun getShaiziDetail(): d_2<JsonObject>

    @o_2("qiyi/chat/login")
    fun loginChat(): d_2<JsonObject>

    @f_2("services/share/config")
    fun getShareConfig(@t_2("position") position: String): d_2<JsonObject>

    /**
     * A contact request of the given type; the answer carries status ("0" = sent) and message.
     */
    @o_2("services/contact")
    fun fetchByType(@t_2("type") type: String): d_2<JsonObject>

    // region Forum / user profile
    @f_2("version/latest")
    fun getLatestVersion(
        @t_2("v") versionCode: Int,
        @t_2("manual") isManual: Int
    ): d_2<JsonObject>

    /**
     * Takes an OkHttp RequestBody, which Retrofit sends as it is, so the caller chooses both the
     * bytes and the content type of the patch.
     */
    @p_2("me/update")
    fun updateMe(@a_2 patch: f0_2): d_2<JsonObject>

    @p_2("forum/profile/nickname")
    fun updateNickName(@a_2 body: NickNameBody): d_2<JsonObject>

    /**
     * userId may be null, and Retrofit leaves a null query value out, so the request then carries
     * no user_id parameter at all.
     */
    @f_2("forum/netease/info")
    fun getNeteaseInfo(@t_2("user_id") userId: String?): d_2<JsonObject>

    @f_2("forum/netease/user")
    fun getNeteaseUser(
        @t_2("accid") accid: String,
        @t_2("order_id") orderId: String
    ): d_2<JsonObject>

    @f_2("msg-center/token")
    fun getMsgCenterToken(): d_2<JsonObject>

    @f_2("msg-center/token/update")
    fun updateMsgCenterToken(): d_2<JsonObject>

    @f_2("msg-center/expert_recommend_accid")
    fun getExpertRecommendAccid(): d_2<JsonObject>

    /**
     * As with the user_id call above, a null uid drops chat_uid from the query rather than sending
     * an empty value.
     */
    @f_2("forum/chat/number")
    fun getChatNumber(@t_2("chat_uid") uid: Int?): d_2<JsonObject>

    @f_2("forum/auditing/status")
    fun getAuditingStatus(): d_2<JsonObject>

    @f_2("forum/profile")
    fun getForumProfile(@t_2("uid") uid: String): d_2<JsonObject>

    /**
     * Same path as getLiveChatReward, which adds a live_channel query; this variant sends no
     * parameters.
     */
    @f_2("ask/chat/reward")
    fun getChatReward(): d_2<JsonObject>
    // endregion

    // region Payment / diamonds
    @f_2("payment/diamonds")
    fun getDiamonds(@t_2("pay_type") payTypeId: Int): d_2<JsonObject>

    /**
     * Both strings are always sent, so action open and channel x give
     * payment/recharge_action_record?action=open&channel=x.
     */
    @f_2("payment/recharge_action_record")
    fun getRechargeActionRecord(
        @t_2("action") action: String,
        @t_2("channel") channel: String
    ): d_2<JsonObject>

    @f_2("payment/availablePayTypes")
    fun getAvailablePayTypes(@t_2("region") region: String): d_2<JsonObject>

    @o_2("payment/google_iap_notify")
    fun notifyGoogleIap(@a_2 body: GoogleIapNotifyBody): d_2<JsonObject>
    // endregion

    // region Wallet / store
    @f_2("store/wallet")
    fun getWallet(): d_2<JsonObject>

    @o_2("store/wallet/recharge")
    fun rechargeWallet(@a_2 body: RechargeBody): d_2<JsonObject>
    // endregion

    // region Messages / msgbox
    @f_2("msgbox/sys")
    fun getSysMessages(@u_2 params: HashMap<String, Any>): d_2<JsonArray>

    /**
     * Like getSysMessages above it, whose map entries each become one query parameter, this yields
     * a JsonArray, so a response whose top level is an object fails to convert and the observable
     * ends with an error.
     */
    @f_2("msgbox")
    fun getMsgBox(@t_2("num") num: Int): d_2<JsonArray>

    /**
     * The Int is sent as decimal text, so 42 requests msg-center/consult/msg?consult_id=42.
     */
    @f_2("msg-center/consult/msg")
    fun getConsultMsg(@t_2("consult_id") consultId: Int): d_2<JsonObject>

    @f_2("msg-center/service_accid")
    fun getServiceAccid(@t_2("consult") consult: Int): d_2<JsonObject>

    /**
     * The id fills the {id} segment, and Retrofit URL-encodes path values, so an id containing a
     * slash becomes %2F instead of adding a segment.
     */
    @b("msgbox/sys/{id}")
    fun deleteSysMessage(@s_2("id") id: String): d_2<JsonObject>
    // endregion

    // region Forum / following
    @f_2("forum/activity")
    fun getActivity(@t_2("type") type: String): d_2<ActivityResp>

    @o_2("forum/batch_following")
    fun batchFollow(@a_2 body: FollowingBody): d_2<JsonObject>

    /**
     * followUser and updateFollowing share this path and annotation, and only the
     * FollowRequestBody tells them apart. unfollowUser uses the same path under @b. Each @s_2 name
     * must match its {placeholder} exactly.
     */
    @o_2("forum/following/{uid}")
    fun followUser(@s_2("uid") uid: String): d_2<JsonObject>

    @b("forum/following/{uid}")
    fun unfollowUser(@s_2("uid") uid: String): d_2<JsonObject>

    @o_2("forum/following/{uid}")
    fun updateFollowing(@s_2("uid") uid: String, @a_2 body: FollowRequestBody): d_2<JsonObject>
    // endregion

    // region Live / Qiyi live (user list + gifts)
    @f_2("qiyi/live/user/profile")
    fun getLiveUserProfile(
        @t_2("uid") uid: Int,
        @t_2("channel") channel: String
    ): d_2<JsonObject>

    @f_2("qiyi/queue/list")
    fun getQueueList(@t_2("channel") channel: String): d_2<JsonObject>

    @f_2("ask/live/gift/list")
    fun getGiftList(): d_2<JsonObject>

    @o_2("ask/live/gift/order")
    fun createGiftOrder(@a_2 body: GiftOrderBody): d_2<JsonObject>

    @o_2("qiyi/live/filter_message")
    fun filterLiveMessage(@a_2 body: FilterMsgBody): d_2<JsonObject>

    @f_2("ask/chat/reward")
    fun getLiveChatReward(@t_2("live_channel") channel: String): d_2<JsonObject>

    @o_2("qiyi/queue/update")
    fun updateQiyiQueue(@a_2 body: UpdateBody): d_2<JsonObject>

    /**
     * connectLive, exitLive and enterLive each address one channel through the
     * qiyi/live/{channel}/ prefix, and only enterLive sends no body.
     */
    @o_2("qiyi/live/{channel}/connect")
    fun connectLive(@s_2("channel") channel: String, @a_2 body: LiveBody): d_2<JsonObject>

    @o_2("qiyi/live/{channel}/live_out")
    fun exitLive(@s_2("channel") channel: String, @a_2 body: LiveOutBody): d_2<JsonObject>

    @o_2("qiyi/live/{channel}/live_in")
    fun enterLive(@s_2("channel") channel: String): d_2<JsonObject>

    /**
     * Shares the qiyi/chat/{channel}/mark path and verb with markChannelStar; the two differ only
     * in the body class, LiveMarkBody versus StarBody.
     */
    @o_2("qiyi/chat/{channel}/mark")
    fun markLiveChannel(@s_2("channel") channel: String, @a_2 body: LiveMarkBody): d_2<JsonObject>
    // endregion

    // region Qiyi / chat discount + recommend
    @f_2("qiyi/chat/user/discount")
    fun getChatUserDiscount(): d_2<JsonObject>

    /**
     * channel is nullable, but Retrofit rejects a null path value with an IllegalArgumentException
     * instead of leaving the segment empty, and the same holds for the other String? path
     * parameters below.
     */
    @o_2("qiyi/chat/{channel}/connected")
    fun markChannelConnected(@s_2("channel") channel: String?): d_2<JsonObject>

    @o_2("qiyi/chat/connect")
    fun connectChat(@a_2 body: ConnectBody): d_2<JsonObject>

    /**
     * disconnectChannel2 and markChannelUnconnected2 further down reuse this path and the next
     * one, with a non-null channel and an UnconnectedBody2 in place of an UnconnectedBody.
     */
    @o_2("qiyi/chat/{channel}/disconnect")
    fun disconnectChannel(@s_2("channel") channel: String?, @a_2 body: UnconnectedBody): d_2<JsonObject>

    @o_2("qiyi/chat/{channel}/unconnected")
    fun markChannelUnconnected(@s_2("channel") channel: String?, @a_2 body: UnconnectedBody): d_2<JsonObject>

    /**
     * Query values are appended in parameter order, so type 1, sort 0, page 2 and limit 20 request
     * qiyi/chat/recommend_list?type=1&sort=0&page=2&limit=20.
     */
    @f_2("qiyi/chat/recommend_list")
    fun getRecommendList(
        @t_2("type") type: Int,
        @t_2("sort") sort: Int,
        @t_2("page") page: Int,
        @t_2("limit") limit: Int
    ): d_2<JsonObject>

    /**
     * Returns a RecommendResp, so the converter maps the body onto that class instead of handing
     * back a raw JsonObject.
     */
    @f_2("qiyi/chat/idle/recommend_list")
    fun getIdleRecommendList(): d_2<RecommendResp>

    @f_2("qiyi/chat/follow_recommend")
    fun getFollowRecommend(): d_2<JsonObject>

    @f_2("qiyi/chat/{channel}/balance/status")
    fun getBalanceStatus(@s_2("channel") channel: String?): d_2<JsonObject>

    /**
     * Removal is a post to a separate limit/delete path rather than a delete on
     * qiyi/chat/user/limit, and both calls take the same AccidBody.
     */
    @o_2("qiyi/chat/user/limit/delete")
    fun removeUserLimit(@a_2 body: AccidBody): d_2<JsonObject>

    @o_2("qiyi/chat/user/limit")
    fun addUserLimit(@a_2 body: AccidBody): d_2<JsonObject>

    /**
     * uid and type travel as @t_2 values here, while setLiveUserLimit on the same path sends a
     * LimitBody.
     */
    @b("ask/live/user/limit")
    fun deleteLiveUserLimit(
        @t_2("uid") uid: Int,
        @t_2("type") type: Int
    ): d_2<JsonObject>

    @o_2("ask/live/user/limit")
    fun setLiveUserLimit(@a_2 body: LimitBody): d_2<JsonObject>

    @o_2("qiyi/chat/{channel}/mark")
    fun markChannelStar(@s_2("channel") channel: String, @a_2 body: StarBody): d_2<JsonObject>

    @o_2("qiyi/chat/{channel}/disconnect")
    fun disconnectChannel2(@s_2("channel") channel: String, @a_2 body: UnconnectedBody2): d_2<JsonObject>

    @o_2("qiyi/chat/{channel}/unconnected")
    fun markChannelUnconnected2(@s_2("channel") channel: String, @a_2 body: UnconnectedBody2): d_2<JsonObject>
    // endregion

    // region Qiyi queue / records
    @o_2("qiyi/recordList")
    fun postRecordList(@a_2 body: RecordBody): d_2<JsonObject>

    /**
     * Same path as postRecordList, but under @f_2 and without a body.
     */
    @f_2("qiyi/recordList")
    fun getRecordList(): d_2<JsonObject>

    /**
     * uid names the target in the path, while everything else travels in the AbuseBody.
     */
    @o_2("forum/abuse/user/{uid}")
    fun reportAbuse(@s_2("uid") uid: String, @a_2 body: AbuseBody): d_2<JsonObject>
    // endregion

    // region Ask / order / coupons
    @f_2("ask/preinstall_list")
    fun getPreinstallList(): d_2<ProblemEntity>

    @f_2("ask/chat/spread/navigation")
    fun getSpreadNavigation(): d_2<JsonObject>

    /**
     * The placeholder here is {cid}, while getSpreadLists uses {id}. The @s_2 name has to match
     * each one.
     */
    @f_2("ask/chat/spread/{cid}/detail")
    fun getSpreadDetail(@s_2("cid") cid: Int): d_2<JsonObject>

    @f_2("ask/chat/spread/{id}/lists")
    fun getSpreadLists(@s_2("id") id: Int): d_2<JsonObject>

    @o_2("ask/coupons/rush")
    fun rushCoupons(): d_2<JsonObject>

    @f_2("ask/coupons")
    fun getCoupons(
        @t_2("page") page: Int,
        @t_2("limit") limit: Int,
        @t_2("type") type: String
    ): d_2<JsonObject>

    /**
     * Pages by a limit and a min_id string rather than by the page number that getUserQuestionList
     * below takes.
     */
    @f_2("qiyi/ask/latestList")
    fun getLatestAskList(
        @t_2("limit") limit: Int,
        @t_2("min_id") minId: String
    ): d_2<JsonObject>

    @f_2("qiyi/ask/userQuestionList")
    fun getUserQuestionList(
        @t_2("page") page: Int,
        @t_2("limit") limit: Int
    ): d_2<JsonObject>

    // endregion

    // region Tarot
    @f_2("tarot/detail")
    fun getTarotDetail(): d_2<JsonObject>

    /**
     * getTarotResult and getTarotResultLimited hit the same path; only the second adds a query, so
     * limit 5 gives tarot/result?limit=5.
     */
    @f_2("tarot/result")
    fun getTarotResult(): d_2<JsonObject>

    @f_2("tarot/result")
    fun getTarotResultLimited(@t_2("limit") limit: Int): d_2<JsonObject>

    @f_2("tarot/sign/lists")
    fun getTarotSignLists(): d_2<JsonObject>

    @f_2("tarot/sign")
    fun signTarot(): d_2<JsonObject>
    // endregion

    // region Payment / wallet
    @o_2("store/wallet/rechargeAbout")
    fun getRechargeAbout(): d_2<JsonObject>

    /**
     * payTypeId fills the path and is_foreign goes in the query, so 3 and "1" give
     * payment/rechargeNote/3?is_foreign=1.
     */
    @f_2("payment/rechargeNote/{payTypeId}")
    fun getRechargeNote(
        @s_2("payTypeId") payTypeId: Int,
        @t_2("is_foreign") isForeign: String
    ): d_2<JsonObject>
    // endregion

    @o_2("af/link/event")
    fun reportDeepLinkEvent(@a_2 body: DeepLinkBody): d_2<DeepLinkEntity>

    /**
     * Uses a path and body class of its own, separate from sendVerifyCode and its DataBody.
     */
    @o_2("account/send_verify_code_new")
    fun sendVerifyCodeNew(@a_2 body: VerifyCodeBody): d_2<JsonObject>
}
