package api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import io.reactivex.rxjava3.core.Observable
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
import okhttp3.RequestBody
import java.util.HashMap

/**
 * Most calls return a raw Gson JsonObject, so callers read fields by name. The msgbox lists return
 * JsonArray, and a few calls return entity classes. Several methods share one path and differ only
 * in annotation, parameters or body type, so a path change must be repeated on each twin.
 */
interface ApiService {
    @GET("me/get")
    fun getMe(): Observable<JsonObject>

    @GET("ask/notAnswerTips")
    fun getNotAnswerTips(@Query("brUid") uid: String): Observable<JsonObject>

    @POST("account/device_login")
    fun loginDevice(@Body body: DeviceLoginBody): Observable<JsonObject>

    /**
     * Shares account/sns_login with loginWithGoogle; only the body type differs.
     */
    @POST("account/sns_login")
    fun loginWithFacebook(@Body body: FbLoginBody): Observable<JsonObject>

    /**
     * Same path as loginWithFacebook, so keep the two in step.
     */
    @POST("account/sns_login")
    fun loginWithGoogle(@Body body: GoogleLoginBody): Observable<JsonObject>

    @POST("account/bind_sns")
    fun bindSns(@Body body: GoogleBindLoginBody): Observable<JsonObject>

    @POST("account/ease_login")
    fun loginEase(@Body body: EaseLoginBody): Observable<JsonObject>

    @POST("account/change_phone")
    fun changePhone(@Body body: ChangePhoneBody): Observable<JsonObject>

    @POST("start")
    fun startSession(@Body body: JsonObject): Observable<JsonObject>

    @POST("account/send_verify_code")
    fun sendVerifyCode(@Body body: DataBody): Observable<JsonObject>

    @POST("account/send_voice_code")
    fun sendVoiceCode(@Body body: VoiceCodeBody): Observable<JsonObject>

    @POST("upload/token")
    fun getUploadToken(@Query("scope") scope: String): Observable<JsonObject>

    @GET("banner")
    fun getBanner(@Query("position") position: String): Observable<JsonObject>

    @GET("ask/coupons/today_count")
    fun getCouponsTodayCount(): Observable<JsonObject>

    @GET("shaizi/detail")
    fun getShaiziDetail(): Observable<JsonObject>

    @POST("qiyi/chat/login")
    fun loginChat(): Observable<JsonObject>

    @GET("services/share/config")
    fun getShareConfig(@Query("position") position: String): Observable<JsonObject>

    /**
     * A contact request of the given type; the answer carries status ("0" = sent) and message.
     */
    @POST("services/contact")
    fun fetchByType(@Query("type") type: String): Observable<JsonObject>

    // region Forum / user profile
    @GET("version/latest")
    fun getLatestVersion(
        @Query("v") versionCode: Int,
        @Query("manual") isManual: Int
    ): Observable<JsonObject>

    /**
     * Takes an RequestBody directly rather than an entity class, so the caller assembles the payload.
     */
    @PUT("me/update")
    fun updateMe(@Body patch: RequestBody): Observable<JsonObject>

    @PUT("forum/profile/nickname")
    fun updateNickName(@Body body: NickNameBody): Observable<JsonObject>

    @GET("forum/netease/info")
    fun getNeteaseInfo(@Query("user_id") userId: String?): Observable<JsonObject>

    @GET("forum/netease/user")
    fun getNeteaseUser(
        @Query("accid") accid: String,
        @Query("order_id") orderId: String
    ): Observable<JsonObject>

    @GET("msg-center/token")
    fun getMsgCenterToken(): Observable<JsonObject>

    @GET("msg-center/token/update")
    fun updateMsgCenterToken(): Observable<JsonObject>

    @GET("msg-center/expert_recommend_accid")
    fun getExpertRecommendAccid(): Observable<JsonObject>

    @GET("forum/chat/number")
    fun getChatNumber(@Query("chat_uid") uid: Int?): Observable<JsonObject>

    @GET("forum/auditing/status")
    fun getAuditingStatus(): Observable<JsonObject>

    @GET("forum/profile")
    fun getForumProfile(@Query("uid") uid: String): Observable<JsonObject>

    /**
     * Same path as getLiveChatReward, which adds a live_channel parameter.
     */
    @GET("ask/chat/reward")
    fun getChatReward(): Observable<JsonObject>
    // endregion

    // region Payment / diamonds
    @GET("payment/diamonds")
    fun getDiamonds(@Query("pay_type") payTypeId: Int): Observable<JsonObject>

    @GET("payment/recharge_action_record")
    fun getRechargeActionRecord(
        @Query("action") action: String,
        @Query("channel") channel: String
    ): Observable<JsonObject>

    @GET("payment/availablePayTypes")
    fun getAvailablePayTypes(@Query("region") region: String): Observable<JsonObject>

    @POST("payment/google_iap_notify")
    fun notifyGoogleIap(@Body body: GoogleIapNotifyBody): Observable<JsonObject>
    // endregion

    // region Wallet / store
    @GET("store/wallet")
    fun getWallet(): Observable<JsonObject>

    @POST("store/wallet/recharge")
    fun rechargeWallet(@Body body: RechargeBody): Observable<JsonObject>
    // endregion

    // region Messages / msgbox
    @GET("msgbox/sys")
    fun getSysMessages(@QueryMap params: HashMap<String, Any>): Observable<JsonArray>

    /**
     * Returns JsonArray, like getSysMessages, not JsonObject.
     */
    @GET("msgbox")
    fun getMsgBox(@Query("num") num: Int): Observable<JsonArray>

    @GET("msg-center/consult/msg")
    fun getConsultMsg(@Query("consult_id") consultId: Int): Observable<JsonObject>

    @GET("msg-center/service_accid")
    fun getServiceAccid(@Query("consult") consult: Int): Observable<JsonObject>

    @DELETE("msgbox/sys/{id}")
    fun deleteSysMessage(@Path("id") id: String): Observable<JsonObject>
    // endregion

    // region Forum / following
    @GET("forum/activity")
    fun getActivity(@Query("type") type: String): Observable<ActivityResp>

    @POST("forum/batch_following")
    fun batchFollow(@Body body: FollowingBody): Observable<JsonObject>

    /**
     * followUser and updateFollowing share this path and annotation, and only the
     * FollowRequestBody tells them apart. unfollowUser uses the same path under @DELETE. Each @Path name
     * must match its {placeholder} exactly.
     */
    @POST("forum/following/{uid}")
    fun followUser(@Path("uid") uid: String): Observable<JsonObject>

    @DELETE("forum/following/{uid}")
    fun unfollowUser(@Path("uid") uid: String): Observable<JsonObject>

    @POST("forum/following/{uid}")
    fun updateFollowing(@Path("uid") uid: String, @Body body: FollowRequestBody): Observable<JsonObject>
    // endregion

    // region Live / Qiyi live (user list + gifts)
    @GET("qiyi/live/user/profile")
    fun getLiveUserProfile(
        @Query("uid") uid: Int,
        @Query("channel") channel: String
    ): Observable<JsonObject>

    @GET("qiyi/queue/list")
    fun getQueueList(@Query("channel") channel: String): Observable<JsonObject>

    @GET("ask/live/gift/list")
    fun getGiftList(): Observable<JsonObject>

    @POST("ask/live/gift/order")
    fun createGiftOrder(@Body body: GiftOrderBody): Observable<JsonObject>

    @POST("qiyi/live/filter_message")
    fun filterLiveMessage(@Body body: FilterMsgBody): Observable<JsonObject>

    /**
     * Same path as getChatReward; this variant sends live_channel.
     */
    @GET("ask/chat/reward")
    fun getLiveChatReward(@Query("live_channel") channel: String): Observable<JsonObject>

    @POST("qiyi/queue/update")
    fun updateQiyiQueue(@Body body: UpdateBody): Observable<JsonObject>

    @POST("qiyi/live/{channel}/connect")
    fun connectLive(@Path("channel") channel: String, @Body body: LiveBody): Observable<JsonObject>

    @POST("qiyi/live/{channel}/live_out")
    fun exitLive(@Path("channel") channel: String, @Body body: LiveOutBody): Observable<JsonObject>

    @POST("qiyi/live/{channel}/live_in")
    fun enterLive(@Path("channel") channel: String): Observable<JsonObject>

    /**
     * Same path as markChannelStar, carrying LiveMarkBody instead of StarBody.
     */
    @POST("qiyi/chat/{channel}/mark")
    fun markLiveChannel(@Path("channel") channel: String, @Body body: LiveMarkBody): Observable<JsonObject>
    // endregion

    // region Qiyi / chat discount + recommend
    @GET("qiyi/chat/user/discount")
    fun getChatUserDiscount(): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/connected")
    fun markChannelConnected(@Path("channel") channel: String?): Observable<JsonObject>

    @POST("qiyi/chat/connect")
    fun connectChat(@Body body: ConnectBody): Observable<JsonObject>

    /**
     * disconnectChannel2 posts to this path with UnconnectedBody2, so both must follow any path
     * change.
     */
    @POST("qiyi/chat/{channel}/disconnect")
    fun disconnectChannel(@Path("channel") channel: String?, @Body body: UnconnectedBody): Observable<JsonObject>

    /**
     * Paired the same way with markChannelUnconnected2 and UnconnectedBody2.
     */
    @POST("qiyi/chat/{channel}/unconnected")
    fun markChannelUnconnected(@Path("channel") channel: String?, @Body body: UnconnectedBody): Observable<JsonObject>

    @GET("qiyi/chat/recommend_list")
    fun getRecommendList(
        @Query("type") type: Int,
        @Query("sort") sort: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<JsonObject>

    @GET("qiyi/chat/idle/recommend_list")
    fun getIdleRecommendList(): Observable<RecommendResp>

    @GET("qiyi/chat/follow_recommend")
    fun getFollowRecommend(): Observable<JsonObject>

    @GET("qiyi/chat/{channel}/balance/status")
    fun getBalanceStatus(@Path("channel") channel: String?): Observable<JsonObject>

    /**
     * Removal uses its own /delete path rather than another annotation on qiyi/chat/user/limit.
     */
    @POST("qiyi/chat/user/limit/delete")
    fun removeUserLimit(@Body body: AccidBody): Observable<JsonObject>

    @POST("qiyi/chat/user/limit")
    fun addUserLimit(@Body body: AccidBody): Observable<JsonObject>

    /**
     * uid and type travel as @Query values here, while setLiveUserLimit on the same path sends a
     * LimitBody.
     */
    @DELETE("ask/live/user/limit")
    fun deleteLiveUserLimit(
        @Query("uid") uid: Int,
        @Query("type") type: Int
    ): Observable<JsonObject>

    @POST("ask/live/user/limit")
    fun setLiveUserLimit(@Body body: LimitBody): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/mark")
    fun markChannelStar(@Path("channel") channel: String, @Body body: StarBody): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/disconnect")
    fun disconnectChannel2(@Path("channel") channel: String, @Body body: UnconnectedBody2): Observable<JsonObject>

    @POST("qiyi/chat/{channel}/unconnected")
    fun markChannelUnconnected2(@Path("channel") channel: String, @Body body: UnconnectedBody2): Observable<JsonObject>
    // endregion

    // region Qiyi queue / records
    @POST("qiyi/recordList")
    fun postRecordList(@Body body: RecordBody): Observable<JsonObject>

    /**
     * Same path as postRecordList, but under @GET and without a body.
     */
    @GET("qiyi/recordList")
    fun getRecordList(): Observable<JsonObject>

    @POST("forum/abuse/user/{uid}")
    fun reportAbuse(@Path("uid") uid: String, @Body body: AbuseBody): Observable<JsonObject>
    // endregion

    // region Ask / order / coupons
    @GET("ask/preinstall_list")
    fun getPreinstallList(): Observable<ProblemEntity>

    @GET("ask/chat/spread/navigation")
    fun getSpreadNavigation(): Observable<JsonObject>

    /**
     * The placeholder here is {cid}, while getSpreadLists uses {id}. The @Path name has to match
     * each one.
     */
    @GET("ask/chat/spread/{cid}/detail")
    fun getSpreadDetail(@Path("cid") cid: Int): Observable<JsonObject>

    @GET("ask/chat/spread/{id}/lists")
    fun getSpreadLists(@Path("id") id: Int): Observable<JsonObject>

    @POST("ask/coupons/rush")
    fun rushCoupons(): Observable<JsonObject>

    @GET("ask/coupons")
    fun getCoupons(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String
    ): Observable<JsonObject>

    @GET("qiyi/ask/latestList")
    fun getLatestAskList(
        @Query("limit") limit: Int,
        @Query("min_id") minId: String
    ): Observable<JsonObject>

    @GET("qiyi/ask/userQuestionList")
    fun getUserQuestionList(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<JsonObject>

    // endregion

    // region Tarot
    @GET("tarot/detail")
    fun getTarotDetail(): Observable<JsonObject>

    @GET("tarot/result")
    fun getTarotResult(): Observable<JsonObject>

    /**
     * Same path as getTarotResult, plus a limit parameter.
     */
    @GET("tarot/result")
    fun getTarotResultLimited(@Query("limit") limit: Int): Observable<JsonObject>

    @GET("tarot/sign/lists")
    fun getTarotSignLists(): Observable<JsonObject>

    @GET("tarot/sign")
    fun signTarot(): Observable<JsonObject>
    // endregion

    // region Payment / wallet
    @POST("store/wallet/rechargeAbout")
    fun getRechargeAbout(): Observable<JsonObject>

    /**
     * payTypeId fills the path, while isForeign goes as a String parameter.
     */
    @GET("payment/rechargeNote/{payTypeId}")
    fun getRechargeNote(
        @Path("payTypeId") payTypeId: Int,
        @Query("is_foreign") isForeign: String
    ): Observable<JsonObject>
    // endregion

    @POST("af/link/event")
    fun reportDeepLinkEvent(@Body body: DeepLinkBody): Observable<DeepLinkEntity>

    /**
     * Separate from sendVerifyCode, which posts a DataBody to account/send_verify_code.
     */
    @POST("account/send_verify_code_new")
    fun sendVerifyCodeNew(@Body body: VerifyCodeBody): Observable<JsonObject>
}
