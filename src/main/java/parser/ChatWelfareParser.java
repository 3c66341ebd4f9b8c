package parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.sollenix.salviaplus.api.resp.BannerResp;
import com.sollenix.salviaplus.api.resp.ForumInterlocutionResp;
import com.sollenix.salviaplus.api.resp.LiveUserResp;
import com.sollenix.salviaplus.api.resp.MessageBoxResp;
import com.sollenix.salviaplus.api.resp.RecommendChatListResp;
import com.sollenix.salviaplus.api.resp.SnsInfoResp;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;
import com.sollenix.salviaplus.api.resp.UploadTokenResp;
import com.sollenix.salviaplus.entity.ChatWelfareResp;
import com.sollenix.salviaplus.entity.CountryCityEntity;
import com.sollenix.salviaplus.entity.LiveMsgEntity;
import com.sollenix.salviaplus.entity.LiveQiangEntity;
import com.sollenix.salviaplus.entity.MessageBox;
import com.sollenix.salviaplus.entity.ProfileEntity;
import com.sollenix.salviaplus.entity.UserAccountInfo;
import com.sollenix.salviaplus.entity.VoiceConnectedEntity;
import com.sollenix.salviaplus.entity.VoicePrepareEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the JSON text of the server's answers into the response types. Each method reads the
 * object (or array) it is given; its keys are the field names of the type. Malformed JSON throws
 * JSONException.
 */
public class ChatWelfareParser {

    private static final Gson GSON = new Gson();

    public ChatWelfareParser() {
    }

    /**
     * Reads a JSON object text into type. A text that is not a JSON object throws JSONException.
     */
    private static <T> T readObject(String json, Type type) throws JSONException {
        JSONObject object = new JSONObject(json);
        try {
            T value = GSON.fromJson(object.toString(), type);
            if (value == null) throw new JSONException("Empty JSON for " + type);
            return value;
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Reads the elements of a JSON array text into a list of elementType.
     */
    private static <T> ArrayList<T> readArray(String json, Class<T> elementType) throws JSONException {
        JSONArray array = new JSONArray(json);
        try {
            Type type = TypeToken.getParameterized(ArrayList.class, elementType).getType();
            ArrayList<T> list = GSON.fromJson(array.toString(), type);
            return list == null ? new ArrayList<T>() : list;
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static UploadTokenResp parseUploadToken(String json) throws JSONException {
        return readObject(json, UploadTokenResp.class);
    }

    /**
     * A page of forum questions.
     */
    public static ForumInterlocutionResp parse(String json) throws JSONException {
        return readObject(json, ForumInterlocutionResp.class);
    }

    public static ForumInterlocutionResp parseInterlocution(String json) throws JSONException {
        return parse(json);
    }

    public static TarotDisabuseResp parseTarotDisabuse(String json) throws JSONException {
        return readObject(json, TarotDisabuseResp.class);
    }

    /**
     * The dice result has the shape of a tarot reading: the dice as items, with their images.
     */
    public static TarotDisabuseResp parseDiceDetail(String json) throws JSONException {
        return readObject(json, TarotDisabuseResp.class);
    }

    public static TarotDetailResp parseTarotDetail(String json) throws JSONException {
        return readObject(json, TarotDetailResp.class);
    }

    public static ChatWelfareResp parseChatWelfare(String json) throws JSONException {
        return readObject(json, ChatWelfareResp.class);
    }

    /**
     * Its callers (the live-room user callbacks) don't catch, so malformed JSON throws
     * IllegalStateException here.
     */
    public static LiveUserResp parseLiveUser(String json) {
        try {
            return readObject(json, LiveUserResp.class);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The message box answer is a JSON array of threads.
     */
    public static MessageBoxResp parseMessageBox(String json) throws JSONException {
        return new MessageBoxResp(readArray(json, MessageBox.class));
    }

    public static BannerResp parseBanner(String json) throws JSONException {
        return readObject(json, BannerResp.class);
    }

    public static SnsInfoResp parseSnsInfo(String json) throws JSONException {
        return readObject(json, SnsInfoResp.class);
    }

    /**
     * The "sns_info" array of a login answer, or its stored copy.
     */
    public static List<UserAccountInfo.SnsInfo> parseSnsInfo(JSONArray array) throws JSONException {
        return readArray(array.toString(), UserAccountInfo.SnsInfo.class);
    }

    public static List<UserAccountInfo.SnsInfo> getSnsInfo(JSONArray array) throws JSONException {
        return parseSnsInfo(array);
    }

    public static ProfileEntity parseProfile(String json) throws JSONException {
        return readObject(json, ProfileEntity.class);
    }

    public static VoicePrepareEntity parseVoicePrepare(String json) throws JSONException {
        return readObject(json, VoicePrepareEntity.class);
    }

    public static LiveQiangEntity parseLiveQiang(String json) throws JSONException {
        return readObject(json, LiveQiangEntity.class);
    }

    public static VoiceConnectedEntity parseVoiceConnected(String json) throws JSONException {
        return readObject(json, VoiceConnectedEntity.class);
    }

    /**
     * A message received on a live room's RTM channel (see LiveChatManager.toJson).
     */
    public static LiveMsgEntity parseLiveMsg(String json) throws JSONException {
        return readObject(json, LiveMsgEntity.class);
    }

    public static RecommendChatListResp.RecommendChatEntity parseChatEntity(JSONObject object) throws JSONException {
        return readObject(object.toString(), RecommendChatListResp.RecommendChatEntity.class);
    }

    /**
     * The country list under key ("hot" or "all") of the country code file; empty when the key is
     * missing.
     */
    public static List<CountryCityEntity> parse(String json, String key) throws JSONException {
        JSONArray array = new JSONObject(json).optJSONArray(key);
        if (array == null) return new ArrayList<>();
        return readArray(array.toString(), CountryCityEntity.class);
    }
}
