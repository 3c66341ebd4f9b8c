package network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer read from its JSON text. data is the answer's "data" object when it has one,
 * otherwise the whole answer; text that is not a JSON object gives an empty data object.
 */
public class BaseResponse {
    private final JSONObject data;

    public BaseResponse(String json) {
        JSONObject body;
        try {
            body = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            body = new JSONObject();
        }
        JSONObject inner = body.optJSONObject("data");
        this.data = inner != null ? inner : body;
    }

    public JSONObject getData() {
        return data;
    }
}
