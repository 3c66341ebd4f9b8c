/*
 * Reads and writes the signed-in session and profile kept in shared preferences through
 * PrefsManager. The default store holds account, profile, live and miscellaneous flags, and the
 * named "qiniu" store holds upload tokens, one set of keys per upload type. Almost every member
 * reads or writes prefs on each call and keeps nothing in memory, so a read always reflects the
 * last write. JSON-encoded string lists are decoded with Gson and fall back to an empty list. The
 * functions near the end give getter-style access to the properties above.
 */
package app.util

import android.annotation.SuppressLint
import android.text.TextUtils
import parser.ChatWelfareParser as JsonParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sollenix.salviaplus.api.resp.UploadTokenResp
import com.sollenix.salviaplus.entity.Person
import com.sollenix.salviaplus.entity.UserAccountInfo
import org.json.JSONArray
import org.json.JSONException

object SessionStore {

    /**
     * The JSON string under home_user_uid is decoded anew on each read. An empty value or a parse
     * failure yields a new empty list, and editing the returned list does not change what is
     * stored.
     */
    @JvmStatic
    val homeUserUids: ArrayList<String>
        get() {
            try {
                val ids =
                    PrefsManager.getDefault().getString("home_user_uid")
                // The TypeToken keeps the generic element type, so Gson builds an ArrayList of
                // strings and not a raw list.
                val type = object : TypeToken<ArrayList<String?>?>() {}.type
                if (!TextUtils.isEmpty(ids)) {
                    return Gson().fromJson(ids, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList()
        }

    /**
     * Same decoding and empty-list fallback as homeUserUids, for the qa_post_id key.
     */
    @JvmStatic
    val qaPostIds: ArrayList<String>
        get() {
            try {
                val ids =
                    PrefsManager.getDefault().getString("qa_post_id")
                val type = object : TypeToken<ArrayList<String?>?>() {}.type
                if (!TextUtils.isEmpty(ids)) {
                    return Gson().fromJson(
                        ids,
                        type
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList()
        }

    /**
     * Builds a token object from the qiniu store for one upload type. Types 4 to 8 each have their
     * own suffixed keys, and any other value falls to the unsuffixed keys. Missing entries read as
     * empty strings and expiry 0. Example: type 7 reads uploadToken_forum, uploadExpires_forum,
     * uploadAction_forum and uploadUid_forum.
     */
    @JvmStatic
    fun getUploadToken(type: Int): UploadTokenResp {
        val qiniuResp = UploadTokenResp()
        when (type) {
            4 -> {
                qiniuResp.setUpload_token(PrefsManager.getNamed("qiniu").getString("uploadToken_bravatar", ""))
                qiniuResp.expires = PrefsManager.getNamed("qiniu").getLong("uploadExpires_bravatar", 0)
                qiniuResp.action = PrefsManager.getNamed("qiniu").getString("uploadAction_bravatar", "")
                qiniuResp.uid = PrefsManager.getNamed("qiniu").getString("uploadUid_bravatar", "")
            }

            5 -> {
                qiniuResp.setUpload_token(PrefsManager.getNamed("qiniu").getString("uploadToken_web", ""))
                qiniuResp.expires = PrefsManager.getNamed("qiniu").getLong("uploadExpires_web", 0)
                qiniuResp.action = PrefsManager.getNamed("qiniu").getString("uploadAction_web", "")
                qiniuResp.uid = PrefsManager.getNamed("qiniu").getString("uploadUid_web", "")
            }

            6 -> {
                qiniuResp.setUpload_token(PrefsManager.getNamed("qiniu").getString("uploadToken_anniversary", ""))
                qiniuResp.expires = PrefsManager.getNamed("qiniu").getLong("uploadExpires_anniversary", 0)
                qiniuResp.action = PrefsManager.getNamed("qiniu").getString("uploadAction_anniversary", "")
                qiniuResp.uid = PrefsManager.getNamed("qiniu").getString("uploadUid_anniversary", "")
            }

            7 -> {
                qiniuResp.setUpload_token(PrefsManager.getNamed("qiniu").getString("uploadToken_forum", ""))
                qiniuResp.expires = PrefsManager.getNamed("qiniu").getLong("uploadExpires_forum", 0)
                qiniuResp.action = PrefsManager.getNamed("qiniu").getString("uploadAction_forum", "")
                qiniuResp.uid = PrefsManager.getNamed("qiniu").getString("uploadUid_forum", "")
            }

            8 -> {
                qiniuResp.setUpload_token(PrefsManager.getNamed("qiniu").getString("uploadToken_video", ""))
                qiniuResp.expires = PrefsManager.getNamed("qiniu").getLong("uploadExpires_video", 0)
                qiniuResp.action = PrefsManager.getNamed("qiniu").getString("uploadAction_video", "")
                qiniuResp.uid = PrefsManager.getNamed("qiniu").getString("uploadUid_video", "")
            }

            else -> {

                // This matches the else branch of saveUploadToken, so every type outside 4 to 8
                // shares one cached token.
                qiniuResp.setUpload_token(PrefsManager.getNamed("qiniu").getString("uploadToken", ""))
                qiniuResp.expires = PrefsManager.getNamed("qiniu").getLong("uploadExpires", 0)
                qiniuResp.action = PrefsManager.getNamed("qiniu").getString("uploadAction", "")
                qiniuResp.uid = PrefsManager.getNamed("qiniu").getString("uploadUid", "")
            }
        }
        return qiniuResp
    }

    /**
     * Clears the default, rt, qiniu and token stores. It then writes an empty token back into the
     * default store, which must come after the clear or the clear would remove it again.
     */
    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun clearSession() {
        PrefsManager.getDefault().clear()
        PrefsManager.getNamed("rt").clear()
        PrefsManager.getNamed("qiniu").clear()
        PrefsManager.getNamed("token").clear()
        PrefsManager.getDefault().putString("token", "")
    }

    /**
     * Removes only the seven live-related keys listed below from the default store. Account,
     * profile and token data stay.
     */
    @JvmStatic
    fun clearLiveSession() {
        PrefsManager.getDefault().remove("liveChannel")
        PrefsManager.getDefault().remove("liveToken")
        PrefsManager.getDefault().remove("liveNotice")
        PrefsManager.getDefault().remove("notice")
        PrefsManager.getDefault().remove("liveMode")
        PrefsManager.getDefault().remove("liveRole")
        PrefsManager.getDefault().remove("liveUid")
    }

    /**
     * Read afresh on each access. This string also prefixes the chat free-time flag and names the
     * log copies.
     */
    @JvmStatic
    val uid: String
        get() {
            return PrefsManager.getDefault().getString("uid")
        }

    /**
     * Unlike the two lists above, no emptiness check comes before decoding. Any exception from
     * Gson is swallowed and the empty list is returned.
     */
    val myRoles: ArrayList<String>
        get() {
            val role = PrefsManager.getDefault().getString("my_role")
            var roles = ArrayList<String>()
            try {
                val type = object : TypeToken<ArrayList<String?>?>() {}.type
                roles = Gson().fromJson(
                    role,
                    type
                )
            } catch (ignored: Exception) {
            }
            return roles
        }

    @JvmStatic
    val action: String?
        get() {
            return PrefsManager.getDefault().getString("action")
        }

    /**
     * The key is prefixed with the current uid in the chat store, so each account on the device
     * keeps its own flag.
     */
    @JvmStatic
    fun setShowUseFreeTime(boolean: Boolean) {
        PrefsManager.getNamed("chat")
            .putBoolean(uid + "isShowUseFreeTime", boolean)
    }

    /**
     * True when the flag has never been written.
     */
    @JvmStatic
    val isFirstCharge: Boolean
        get() = PrefsManager.getDefault().getBoolean("isFirstCharge", true)

    /**
     * Stores whether the total is zero. A total of 0 keeps first charge true, and a total of 3
     * makes it false.
     */
    @JvmStatic
    fun setFirstCharge(total: Int) {
        PrefsManager.getDefault().putBoolean("isFirstCharge", total == 0)
    }

    @JvmStatic
    fun setAction(action: String) {
        PrefsManager.getDefault().putString("action", action)
    }

    @JvmStatic
    val localeLanguage: String
        get() {
            // Falls back to en_US when no locale has been saved.
            return PrefsManager.getDefault().getString("localeLanguage", "en_US")
        }


    /**
     * This is the mirror of getUploadToken, and both must get the same type or the token is
     * written under keys the reader never checks. Note that PrefsManager.putLong and putInt take
     * the value before the key, unlike putString.
     */
    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun saveUploadToken(qiniuResp: UploadTokenResp, type: Int) {
        when (type) {
            4 -> {
                PrefsManager.getNamed("qiniu").putString("uploadToken_bravatar", qiniuResp.uploadToken)
                PrefsManager.getNamed("qiniu").putLong(qiniuResp.expires, "uploadExpires_bravatar")
                PrefsManager.getNamed("qiniu").putString("uploadAction_bravatar", qiniuResp.action)
                PrefsManager.getNamed("qiniu").putString("uploadUid_bravatar", qiniuResp.uid)
            }

            5 -> {
                PrefsManager.getNamed("qiniu")
                    .putString("uploadToken_web", qiniuResp.getUploadToken())
                PrefsManager.getNamed("qiniu")
                    .putLong(qiniuResp.getExpires(), "uploadExpires_web")
                PrefsManager.getNamed("qiniu")
                    .putString("uploadAction_web", qiniuResp.getAction())
                PrefsManager.getNamed("qiniu").putString("uploadUid_web", qiniuResp.getUid())
            }

            6 -> {
                PrefsManager.getNamed("qiniu")
                    .putString("uploadToken_anniversary", qiniuResp.getUploadToken())
                PrefsManager.getNamed("qiniu")
                    .putLong(qiniuResp.getExpires(), "uploadExpires_anniversary")
                PrefsManager.getNamed("qiniu")
                    .putString("uploadAction_anniversary", qiniuResp.getAction())
                PrefsManager.getNamed("qiniu")
                    .putString("uploadUid_anniversary", qiniuResp.getUid())
            }

            7 -> {
                PrefsManager.getNamed("qiniu")
                    .putString("uploadToken_forum", qiniuResp.getUploadToken())
                PrefsManager.getNamed("qiniu")
                    .putLong(qiniuResp.getExpires(), "uploadExpires_forum")
                PrefsManager.getNamed("qiniu").putString("uploadAction_forum", qiniuResp.getAction())
                PrefsManager.getNamed("qiniu").putString("uploadUid_forum", qiniuResp.getUid())
            }

            8 -> {
                PrefsManager.getNamed("qiniu")
                    .putString("uploadToken_video", qiniuResp.getUploadToken())
                PrefsManager.getNamed("qiniu")
                    .putLong(qiniuResp.getExpires(), "uploadExpires_video")
                PrefsManager.getNamed("qiniu").putString("uploadAction_video", qiniuResp.getAction())
                PrefsManager.getNamed("qiniu").putString("uploadUid_video", qiniuResp.getUid())
            }

            else -> {
                PrefsManager.getNamed("qiniu").putString("uploadToken", qiniuResp.getUploadToken())
                PrefsManager.getNamed("qiniu").putLong(qiniuResp.getExpires(), "uploadExpires")
                PrefsManager.getNamed("qiniu").putString("uploadAction", qiniuResp.getAction())
                PrefsManager.getNamed("qiniu").putString("uploadUid", qiniuResp.getUid())
            }
        }
    }

    /**
     * Builds a new account object from the default store on every call, with empty strings, 0 or
     * false for entries never written.
     */
    @JvmStatic
    fun getUserAccountInfo(): UserAccountInfo {
        val info = UserAccountInfo()
        info.token = PrefsManager.getDefault().getString("token", "")
        info.login = PrefsManager.getDefault().getString("email", "")
        info.centerBg = PrefsManager.getDefault().getString("centerbg", "")
        info.emailVerified = PrefsManager.getDefault().getInt("emailVerified", 0)
        info.setPhone(PrefsManager.getDefault().getString("phone", ""))
        info.hashedPassword = PrefsManager.getDefault().getString("pwd", "")
        info.modify = PrefsManager.getDefault().getBoolean("modify", false)
        info.hasSquareInfo = PrefsManager.getDefault().getInt("hasSquareInfo", 0)
        val snsJson = PrefsManager.getDefault().getString("snsJson", "")
        // The SNS list is set only when the stored JSON array parses to a non-empty result.
        // Malformed JSON is printed and leaves the object's own default in place.
        if (!TextUtils.isEmpty(snsJson)) {
            try {
                val snsInfo = JsonParser.getSnsInfo(JSONArray(snsJson))
                if (snsInfo.isNotEmpty()) {
                    info.snsInfo = snsInfo
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val uid = PrefsManager.getDefault().getString("uid", "")
        // The uid is stored as text and parsed to Int here. When it is empty, the object keeps its
        // own default uid.
        if (!TextUtils.isEmpty(uid)) {
            info.uid = uid.toInt()
        }
        info.phoneVerified = PrefsManager.getDefault().getInt("phoneVerified", 0)
        return info
    }

    @JvmStatic
    val deepLinkValue: String
        get() {
            return PrefsManager.getDefault()
                .getString("deep_link_value")
        }

    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun getPerson(): Person {
        val person = Person()
        person.nickName = PrefsManager.getDefault().getString("nickName")
        person.name = PrefsManager.getDefault().getString("name")
        // The photo is stored under the key picp, the same key savePerson writes.
        person.photo = PrefsManager.getDefault().getString("picp")
        person.year = PrefsManager.getDefault().getInt("year", -1)
        person.month = PrefsManager.getDefault().getInt("month", -1)
        person.day = PrefsManager.getDefault().getInt("day", -1)
        person.setIsLunar(PrefsManager.getDefault().getInt("is_lunar", -1))
        person.gender = PrefsManager.getDefault().getInt("gender", -1)
        person.note = PrefsManager.getDefault().getString("note")
        person.time = PrefsManager.getDefault().getInt("time", -1)
        person.address = PrefsManager.getDefault().getString("address")
        return person
    }

    @JvmStatic
    val lastTarotMessage: String?
        get() {
            return PrefsManager.getDefault().getString("lasttarotmsg", "")
        }

    @JvmStatic
    fun setLastTarotMessage(msg: String) {
        PrefsManager.getDefault().putString("lasttarotmsg", msg)
    }

    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun savePerson(person: Person?) {
        if (person == null) {
            return
        }
        PrefsManager.getDefault().putString("name", person.name)
        PrefsManager.getDefault().putString("nickName", person.nickName)
        PrefsManager.getDefault().putString("picp", person.photo)
        PrefsManager.getDefault().putInt(person.year, "year")
        PrefsManager.getDefault().putInt(person.month, "month")
        PrefsManager.getDefault().putInt(person.day, "day")
        PrefsManager.getDefault().putInt(person.is_lunar, "is_lunar")
        PrefsManager.getDefault().putInt(person.gender, "gender")
        PrefsManager.getDefault().putString("note", person.note)
        // values above a day's minutes are stored divided by 60
        if (person.time > 1440) {
            PrefsManager.getDefault().putInt(person.time / 60, "time")
        } else {
            PrefsManager.getDefault().putInt(person.time, "time")
        }
        PrefsManager.getDefault().putBoolean("modify", true)
        PrefsManager.getDefault().putString("address", person.address)
    }

    // Kotlin callers read the values above through their getter names as well.
    @JvmName("homeUserUidsOf") fun getHomeUserUids(): ArrayList<String> = homeUserUids
    @JvmName("qaPostIdsOf") fun getQaPostIds(): ArrayList<String> = qaPostIds
    @JvmName("uidOf") fun getUid(): String = uid
    @JvmName("actionOf") fun getAction(): String? = action
    @JvmName("firstChargeOf") fun isFirstCharge(): Boolean = isFirstCharge
    @JvmName("localeLanguageOf") fun getLocaleLanguage(): String = localeLanguage
    @JvmName("deepLinkValueOf") fun getDeepLinkValue(): String = deepLinkValue
    @JvmName("lastTarotMessageOf") fun getLastTarotMessage(): String? = lastTarotMessage
    /**
     * Each read builds a new object from prefs, and changes to it are not written back.
     */
    val userAccountInfo: UserAccountInfo
        @JvmName("userAccountInfoOf") get() = getUserAccountInfo()
    /**
     * Each read builds a new Person, and edits are stored only when passed through savePerson.
     */
    val person: Person
        @JvmName("personOf") get() = getPerson()

    /** The test switch (the "test" prefs HeaderInitializer sends as APP-TEST) shows debug indicators. */
    @JvmStatic
    fun isIndicatorEnabled(): Boolean = PrefsManager.getInstance("test").getBoolean("test", false)
}
